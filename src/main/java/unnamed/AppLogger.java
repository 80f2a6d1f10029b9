package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * 应用日志，输出到 android.util.Log。
 */
public class AppLogger {

    private static final String TAG = "AppLogger";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * 随意见反馈上报日志。日志服务在应用之外，这里只记到本地日志。
     */
    public static void uploadLog(Context context, String content) {
        Log.i(TAG, "uploadLog " + context.getPackageName() + ": " + content);
    }
}
