package unnamed;

import android.util.Log;

/**
 * SdkLog 的输出端：每个级别（"d" "i" "w" "e"）一个实例，写到 android.util.Log。
 * configure 收到五项设置：[0] 是否开启，[1] 是否写到 logcat，[2] 不读，[3] 允许的级别，[4] 允许的 tag；
 * 级别和 tag 写成 "[d][i]"、"[SDKWaStat]" 这样的列表，"[all]" 表示全部
 */
public class LogBackend {

    private static volatile boolean sEnabled;
    private static volatile boolean sToLogcat;
    private static volatile String sLevels = "";
    private static volatile String sTags = "";

    private final String mLevel;

    private LogBackend(String level) {
        mLevel = level;
    }

    public static void configure(Object[] options) {
        sEnabled = Boolean.TRUE.equals(options[0]);
        sToLogcat = Boolean.TRUE.equals(options[1]);
        sLevels = options[3] == null ? "" : (String) options[3];
        sTags = options[4] == null ? "" : (String) options[4];
    }

    public static LogBackend create(String level) {
        return new LogBackend(level);
    }

    public static boolean isLoggable(String level, String tag) {
        return sEnabled && matches(sLevels, level) && matches(sTags, tag);
    }

    private static boolean matches(String filter, String name) {
        return filter.contains("[all]") || filter.contains("[" + name + "]");
    }

    public static void print(String level, String tag, String msg, Throwable t) {
        Log.println(priority(level), tag, t == null ? msg : msg + "\n" + Log.getStackTraceString(t));
    }

    private static int priority(String level) {
        switch (level) {
            case "d":
                return Log.DEBUG;
            case "w":
                return Log.WARN;
            case "e":
                return Log.ERROR;
            default:
                return Log.INFO;
        }
    }

    /**
     * 只用第一个异常；没有异常时传空数组
     */
    public void log(String tag, String msg, Throwable[] t) {
        if (sToLogcat) {
            print(mLevel, tag, msg, t.length > 0 ? t[0] : null);
        }
    }
}
