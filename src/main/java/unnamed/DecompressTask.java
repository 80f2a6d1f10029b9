package unnamed;

import android.webkit.ValueCallback;

import java.io.File;
import java.util.Map;

/**
 * 宿主的内核装载任务：按自己的选项起一个 CoreLoadTask（解压、校验、装载），子任务的事件转给宿主登记的回调，
 * 回调收到的是这个任务；exception 和 die 先记进状态（state），再以这个任务的结果交给宿主
 */
public class DecompressTask extends ResultHandler {

    private static final String TAG = "DecompressTask";
    final BitFlags state = new BitFlags();
    private CoreLoadTask mLoad;

    static String getTag() {
        return TAG;
    }

    @Override
    public void run() {
        state.addFlags(BitFlags.StateFlags.BIT_0);
        mLoad = new CoreLoadTask();
        mLoad.setOptions(options);
        for (Map.Entry<String, ValueCallback> entry : callbacks.entrySet()) {
            if (!"exception".equals(entry.getKey()) && !"die".equals(entry.getKey())) {
                mLoad.setCallback(entry.getKey(), new CallbackDispatcher(this, entry));
            }
        }
        mLoad.setCallback("exception", new FailureCallback(this));
        mLoad.setCallback("die", new DieCallback(this));
        mLoad.setPending(() -> state.addFlags(BitFlags.StateFlags.BIT_1));
        mLoad.start();
    }

    /**
     * 宿主在 setup 回调里让装载继续
     */
    @Override
    public void resume() {
        if (mLoad != null) {
            mLoad.resume();
        }
    }

    /**
     * 子任务结束（出错或放弃）：记下它的异常，以 exception（有异常）或 die 交给宿主
     */
    static void handleLoadResult(DecompressTask owner, LoadResult result) {
        owner.error = result.getError();
        ValueCallback callback = owner.callbacks.get(owner.error != null ? "exception" : "die");
        if (callback != null) {
            callback.onReceiveValue(owner);
        }
    }

    /**
     * 新内核压缩包移到解压根目录下，替换那里的同名包
     */
    static void replaceZipFile(String decRootPath, String newZipFile) {
        File zip = new File(newZipFile);
        File target = new File(decRootPath, zip.getName());
        target.delete();
        zip.renameTo(target);
    }
}
