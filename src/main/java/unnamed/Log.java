package unnamed;

/**
 * 日志（内核子进程、嵌入渲染用），输出到 android.util.Log
 */
public class Log {

    /**
     * 有参数时按 String.format 拼进消息
     */
    public static void debug(String tag, String msg, Object... args) {
        android.util.Log.d(tag, args.length == 0 ? msg : String.format(msg, args));
    }

    public static void info(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
