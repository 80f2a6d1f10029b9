package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * 多进程部分的日志：按级别输出到 android.util.Log；dispatch 把带编号的事件交给 ServiceRegistry 中登记的服务
 */
public class Log2 {

    /**
     * @param priority android.util.Log 的级别（2 VERBOSE ... 6 ERROR）
     */
    public static void log(int priority, String tag, String msg, Throwable t) {
        Log.println(priority, tag, t == null ? msg : msg + "\n" + Log.getStackTraceString(t));
    }

    /**
     * 格式串按 String.format 拼上参数后以 DEBUG 输出；多出的参数被忽略
     */
    public static void log(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(Locale.US, format, args));
    }

    public static void logMessage(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    /**
     * 事件 id 连同参数交给 ServiceRegistry，由登记了该 id 的服务处理；没有服务处理时只记日志
     */
    public static void dispatch(int id, Object[] args) {
        if (ServiceRegistry.getService(id, args) == null) {
            Log.d("Log2", "dispatch " + id + " - no service");
        }
    }
}
