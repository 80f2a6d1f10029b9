package unnamed;

import android.util.Log;

/**
 * 日志，输出到 android.util.Log
 */
public class Log3 {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
