package unnamed;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 从选项装载内核：先解压内核压缩包（ucmZipFile）到它的解压目录，发出 setup；再按校验策略（VERIFY_POLICY）
 * 检查内核目录（KernelSetupTask）；最后装载 native 库并把它定为 SDK 的内核，依次发出 load、init、switch、success。
 * 宿主给的条件（ucmCondition）不成立时任务不装载，发出 die；任一步失败发出 exception（解压 3001、检查 4001、装载 5001）。
 * 选项 SYSTEM_WEBVIEW 为 true 时改用系统 WebView（SystemSetupTask，其事件同样交给这个任务的回调）
 */
public class CoreLoadTask extends SetupTask {

    public void setParent(LoadResult owner) {
        parent = owner;
    }

    public void setPending(Runnable work) {
        pending = work;
    }

    public void setOptions(Map<String, Object> values) {
        options.putAll(values);
    }

    public void setOption(String key, Object value) {
        setValue(key, value);
    }

    /**
     * 在调用者的线程上执行
     */
    public void start() {
        run();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        Context context = getContext();
        if (!SetupConfig.isInitialized()) {
            SetupConfig.set(9, context);
        }
        try {
            Callable<Boolean> condition = (Callable<Boolean>) getOption("ucmCondition");
            if (condition != null && !condition.call()) {
                fireEvent("die");
                return;
            }
            if (Boolean.TRUE.equals(getOption("SYSTEM_WEBVIEW"))) {
                SystemSetupTask system = new SystemSetupTask();
                system.parent = this;
                system.setAll(options);
                system.run();
                complete();
                return;
            }
            String coreDir = (String) getOption("dexFilePath");
            String zip = (String) getOption("ucmZipFile");
            if (zip != null) {
                coreDir = CoreFacade.decompressPathFor(context, zip);
                CoreFacade.extractCore(context, zip, null, coreDir, false);
            }
            String dir = coreDir;
            fireSetup(() -> verifyAndLoad(dir));
        } catch (Throwable t) {
            fail(3001, t);
        }
    }

    private void verifyAndLoad(String coreDir) {
        KernelSetupTask verify = new KernelSetupTask();
        verify.setAll(options);
        verify.setValue("ucmSpecifiedDir", coreDir);
        verify.setValue("dexFilePath", coreDir);
        verify.setValue("soFilePath", coreDir);
        verify.run();
        if (verify.getError() != null) {
            fail(4001, verify.getError());
            return;
        }
        try {
            new CleanupTask(this).call();
            new StartupTask(this).call();
        } catch (Throwable t) {
            fail(5001, t);
            return;
        }
        setParams(new SetupParams(this, coreDir, KernelLoader.sLibraryDir, coreDir, false, false, WebViewManager.classLoader, 3,
                getOption("VERIFY_POLICY") != null, 0));
        fireEvent("load");
        fireEvent("init");
        fireEvent("switch");
        fireEvent("success");
        complete();
    }
}
