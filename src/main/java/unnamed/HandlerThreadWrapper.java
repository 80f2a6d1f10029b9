package unnamed;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * 一个带 Looper 的线程：给了现成的 HandlerThread（如预启动胶水的启动线程）就用它，否则按名字和优先级新建
 */
public class HandlerThreadWrapper {

    private final HandlerThread mThread;

    public HandlerThreadWrapper(HandlerThread thread, String name, int priority) {
        mThread = thread != null ? thread : new HandlerThread(name, priority);
    }

    /**
     * 已在运行的线程不再启动
     */
    public void start() {
        if (!mThread.isAlive()) {
            mThread.start();
        }
    }

    public Looper getLooper() {
        return mThread.getLooper();
    }
}
