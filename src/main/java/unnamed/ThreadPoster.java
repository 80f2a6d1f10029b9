package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务交给主线程（UI 线程）执行，并检查当前是否在主线程
 */
public class ThreadPoster {

    private static Handler sUiHandler;

    private static synchronized Handler getUiHandler() {
        if (sUiHandler == null) {
            sUiHandler = new Handler(Looper.getMainLooper());
        }
        return sUiHandler;
    }

    public static boolean isOnUiThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void assertOnUiThread() {
        assert isOnUiThread() : "Must be called on the UI thread";
    }

    /**
     * 总是排队到主线程，即使当前已在主线程
     */
    public static void post(Runnable task) {
        getUiHandler().post(task);
    }

    public static void postOnUiThread(Runnable task) {
        getUiHandler().post(task);
    }

    public static void postOnUiThreadDelayed(Runnable task, long delayMs) {
        getUiHandler().postDelayed(task, delayMs);
    }

    /**
     * 已在主线程时立即执行，否则排队到主线程
     */
    public static void runOnUiThread(Runnable task) {
        if (isOnUiThread()) {
            task.run();
        } else {
            getUiHandler().post(task);
        }
    }
}
