package unnamed;

import android.content.Context;

import java.io.File;

/**
 * 装载内核的 native 库：prepare 确定 so 目录（没有选中的内核时用应用自己的 native 库目录），loadLibraries 依次
 * 加载 ChromiumConfig 列出的库，finishLoading 把装好的 UC 内核定为 SDK 当前的内核
 */
public class KernelLoader {

    static String sLibraryDir;

    public static void prepare(Context context) {
        if (sLibraryDir == null) {
            sLibraryDir = context.getApplicationInfo().nativeLibraryDir;
        }
    }

    public static void loadLibraries() {
        for (String name : ChromiumConfig.webViewLibraryNames) {
            System.load(new File(sLibraryDir, "lib" + name + ".so").getAbsolutePath());
        }
    }

    public static void finishLoading() {
        WebViewManager.core = WebViewCoreManager.initInstance(SetupConfig.context);
        WebViewManager.setMode(3);
    }
}
