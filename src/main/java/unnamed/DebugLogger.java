package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * 调试日志：log 按格式串拼好参数后输出，e 带上异常输出，都到 android.util.Log
 */
public class DebugLogger {

    public static void log(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(Locale.US, format, args));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
