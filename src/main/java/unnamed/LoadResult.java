package unnamed;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.setup.UCSetupException;

/**
 * 内核装载的一个子任务：由上级任务启动，事件（setup、load、init、switch、success、exception、die）
 * 交给自己登记的回调，没有则交给上级的，回调收到的值是这个子任务。setup 事件有回调时任务在此等待，
 * 直到回调 resume
 */
public abstract class LoadResult extends ChainableParams<LoadResult, LoadResult> implements Runnable {

    LoadResult parent;
    SetupParams params;
    private Runnable mResume;

    public Object getOption(String key) {
        return getValue(key);
    }

    public LoadResult getOwner() {
        return parent;
    }

    public void setParams(SetupParams setupParams) {
        params = setupParams;
    }

    /**
     * setup 之后停下的部分接着执行
     */
    public void resume() {
        Runnable next = mResume;
        mResume = null;
        if (next != null) {
            next.run();
        }
    }

    protected void fireEvent(String event) {
        ValueCallback callback = findCallback(event);
        if (callback != null) {
            callback.onReceiveValue(this);
        }
    }

    /**
     * 发出 setup：有回调时 next 等回调 resume 再执行，否则立即执行
     */
    void fireSetup(Runnable next) {
        if (findCallback("setup") == null) {
            next.run();
            return;
        }
        mResume = next;
        fireEvent("setup");
    }

    /**
     * 以给定的错误码失败：记下异常，发出 exception
     */
    void fail(int code, Throwable cause) {
        error = cause instanceof UCSetupException ? (UCSetupException) cause : new UCSetupException(code, cause);
        SdkLog.error("LoadResult", getClass().getSimpleName() + " failed", error);
        fireEvent("exception");
    }

    private ValueCallback findCallback(String event) {
        for (LoadResult task = this; task != null; task = task.parent) {
            ValueCallback callback = task.callbacks.get(event);
            if (callback != null) {
                return callback;
            }
        }
        return null;
    }
}
