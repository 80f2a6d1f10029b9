package unnamed;

import android.util.Log;

/**
 * 日志接收者：DebugLog 把要上报的记录以 key/value 交给登记的 Logger；静态方法直接写 android.util.Log
 */
public interface Logger {

    void stat(String key, String value);

    static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
