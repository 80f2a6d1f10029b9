package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程的 Handler
 */
public class MainThreadHandler {

    private static Handler sHandler;

    public static synchronized Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }
}
