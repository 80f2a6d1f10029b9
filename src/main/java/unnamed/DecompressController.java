package unnamed;

import android.util.Pair;
import android.webkit.ValueCallback;

import com.uc.webview.export.business.setup.CallbackMap;
import com.uc.webview.export.business.setup.ErrorStatsMap;
import com.uc.webview.export.business.setup.NewDexInitMap;
import com.uc.webview.export.business.setup.NewZipInitMap;
import com.uc.webview.export.business.setup.OldDexInitMap;
import com.uc.webview.export.business.setup.ResultMessageMap;
import com.uc.webview.export.business.setup.SetupStatsMap;
import com.uc.webview.export.business.setup.ShareCoreInitMap;
import com.uc.webview.export.business.setup.SystemWebViewInitMap;
import com.uc.webview.export.cyclone.UCCyclone;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务层的内核装载（bo_* 选项）：装载方式（新压缩包、新 dex 目录、旧 dex 目录、共享内核、系统 WebView）、
 * 各事件的回调、内核状态位、耗时和计数统计。handleResult 统计一个事件后把它交给该事件的业务回调；start 开始装载
 */
public class DecompressController extends ChainableParams<DecompressController, DecompressController> {

    private static final String TAG = "DecompressController";

    /** 耗时：从开始计时，setup 时记下文字 */
    public static class Timings {
        public final ElapsedTimer timer = new ElapsedTimer();
        public String millisText;
        public String threadMillisText;
    }

    /** 一个计数 */
    public static class Stat {
        public long value;
    }

    /** 出错统计：装载次数、异常次数、成功次数，各带本次的值 */
    public static class ErrorStats {
        public String ic = "0";
        public String icC = "0";
        public String sec = "0";
        public String secC = "0";
        public String suc = "0";
        public String sucC = "0";
    }

    final BitFlags coreState = new BitFlags();
    final Timings timings = new Timings();
    final ErrorStats errorStats = new ErrorStats();
    final Stat initStart = new Stat();
    final Stat incremental = new Stat();
    final Stat newCore = new Stat();
    final Stat oldCore = new Stat();
    final Stat initProcess = new Stat();
    final ValueCallback exceptionCallback = new ExceptionCallback(this);
    final ValueCallback dieCallback = new DieDelegateCallback(this);
    final ValueCallback setupCallback = new NewCoreDecompressCallback(this);
    final ValueCallback deleteFileCallback = new DeleteFileCallback(this);
    final ValueCallback<ChainableParams> initSuccessCallback = result -> handleResult(this, "be_init_success", result);

    static String getTag() {
        return TAG;
    }

    public Object getOption(String key) {
        return getValue(key);
    }

    public static Object getOption(DecompressController owner, String key) {
        return owner.getOption(key);
    }

    public static BitFlags getCoreState(DecompressController owner) {
        return owner.coreState;
    }

    public static Timings getTimings(DecompressController owner) {
        return owner.timings;
    }

    public static ErrorStats getErrorStats(DecompressController owner) {
        return owner.errorStats;
    }

    public static Stat getInitStartStat(DecompressController owner) {
        return owner.initStart;
    }

    public static Stat getIncrementalStat(DecompressController owner) {
        return owner.incremental;
    }

    public static Stat getNewCoreStat(DecompressController owner) {
        return owner.newCore;
    }

    public static Stat getOldCoreStat(DecompressController owner) {
        return owner.oldCore;
    }

    public static Stat getInitProcessStat(DecompressController owner) {
        return owner.initProcess;
    }

    public static ValueCallback getExceptionCallback(DecompressController owner) {
        return owner.exceptionCallback;
    }

    public static ValueCallback getDieCallback(DecompressController owner) {
        return owner.dieCallback;
    }

    public static ValueCallback getInitSuccessCallback(DecompressController owner) {
        return owner.initSuccessCallback;
    }

    public static ValueCallback getSetupCallback(DecompressController owner) {
        return owner.setupCallback;
    }

    public static ValueCallback getDeleteFileCallback(DecompressController owner) {
        return owner.deleteFileCallback;
    }

    public static String getNewDexPath(DecompressController owner) {
        return (String) owner.getOption("bo_new_dex_dp");
    }

    public static Map<String, Object> getNewZipOptions(DecompressController owner) {
        return owner.options;
    }

    public static Map<String, Object> getOldDexOptions(DecompressController owner) {
        return owner.options;
    }

    public static void setInitType(DecompressController owner, String initType) {
        owner.setValue("bo_init_type", initType);
    }

    public static void resetState(DecompressController owner) {
        owner.coreState.flags = 0;
        owner.setValue("bo_init_type", null);
    }

    /**
     * 按 bo_* 选项选装载方式：bo_new_ucm_zf 新压缩包，bo_new_dex_dp 新 dex 目录（这两种计入新内核次数），
     * bo_old_dex_dp 旧 dex 目录（计入旧内核次数），都没有时 bo_init_type 为 int_share_core 用共享内核，否则系统
     * WebView；计入开始次数。该方式的选项交给装载任务（CoreLoadTask），任务的事件交给 CallbackMap 的回调
     * （ResultMessageMap 给出 be_init_success、die_delegate 在任务里的事件名 success、die），setup 之后接着装载
     */
    public void start() {
        initStart.value++;
        HashMap<String, Object> init;
        if (getOption("bo_new_ucm_zf") != null || getOption("bo_new_dex_dp") != null) {
            newCore.value++;
            init = getOption("bo_new_ucm_zf") != null ? new NewZipInitMap(this) : new NewDexInitMap(this);
        } else if (getOption("bo_old_dex_dp") != null) {
            oldCore.value++;
            init = new OldDexInitMap(this);
        } else {
            init = "int_share_core".equals(getInitType()) ? new ShareCoreInitMap(this) : new SystemWebViewInitMap(this);
        }
        CoreLoadTask task = new CoreLoadTask();
        task.setOptions(options);
        for (Map.Entry<String, Object> option : init.entrySet()) {
            task.setOption(option.getKey(), option.getValue());
        }
        ResultMessageMap events = new ResultMessageMap(this);
        for (Map.Entry<String, Pair<ValueCallback<ChainableParams>, ValueCallback<ChainableParams>>> callback : new CallbackMap(this).entrySet()) {
            task.setCallback(events.getOrDefault(callback.getKey(), callback.getKey()), callback.getValue().second);
        }
        task.setCallback("setup", value -> ((LoadResult) value).resume());
        task.start();
    }

    /**
     * 删除解压时留下的临时目录（temp_dec_*）
     */
    public static void cleanup() {
        File[] temps = new File(CoreFacade.decompressDir(SetupConfig.context)).listFiles(new TempDecFilter());
        if (temps != null) {
            for (File temp : temps) {
                UCCyclone.a(temp, true, null);
            }
        }
    }

    public static void cleanOldDex(DecompressController owner) {
        String oldDex = (String) getOldDexOptions(owner).get("bo_old_dex_dp");
        if (oldDex != null) {
            UCCyclone.a(new File(oldDex), true, null);
        }
    }

    /**
     * 成功和异常各自计数并上报统计，然后交给宿主为该事件登记的业务回调
     */
    public static void handleResult(DecompressController owner, String event, ChainableParams result) {
        owner.errorStats.ic = String.valueOf(Integer.parseInt(owner.errorStats.ic) + 1);
        if ("exception".equals(event)) {
            owner.errorStats.sec = String.valueOf(Integer.parseInt(owner.errorStats.sec) + 1);
            owner.errorStats.secC = String.valueOf(result.getError() != null ? result.getError().errCode() : 0);
            WaStatApi.WaStat.statMap(new Pair<>("bs_e", new HashMap<>(new ErrorStatsMap(owner, event))));
        } else if ("be_init_success".equals(event)) {
            owner.errorStats.suc = String.valueOf(Integer.parseInt(owner.errorStats.suc) + 1);
            WaStatApi.WaStat.statMap(new Pair<>("bs_i", new HashMap<>(new SetupStatsMap(owner))));
        }
        ValueCallback callback = owner.callbacks.get(event);
        if (callback != null) {
            callback.onReceiveValue(owner);
        }
    }
}
