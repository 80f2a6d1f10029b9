package unnamed;

import android.os.Looper;

/**
 * The UI thread: its looper, and whether the caller runs on it.
 */
public final class ThreadUtils {
    public static Looper getUiThreadLooper() {
        return Looper.getMainLooper();
    }

    public static boolean runningOnUiThread() {
        return Looper.myLooper() == getUiThreadLooper();
    }
}
