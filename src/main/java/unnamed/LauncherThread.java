/*
 * Owns one started handler thread for process launching and posts work to it through a shared
 * Handler; isOnLauncherThread compares that handler's looper with the caller's.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import org.chromium.base.annotations.JNINamespace;

@JNINamespace("content::android")
public final class LauncherThread {
    private static final HandlerThreadWrapper thread = new HandlerThreadWrapper(PreStartupBridge.getLauncherThread(), "Chrome_ProcessLauncherThread", 0);
    private static final Handler defaultHandler;
    private static Handler handler;

    static {
        // The thread is started before its looper is read, so the Handler has a looper to bind to.
        thread.start();
        defaultHandler = new Handler(thread.getLooper());
        handler = defaultHandler;
    }

    public static void postTask(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postTaskDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static boolean isOnLauncherThread() {
        return handler.getLooper() == Looper.myLooper();
    }

    public static Handler getHandler() {
        return handler;
    }
}
