package unnamed;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 内核调试日志：log/logMessage 只写 android.util.Log；write/record 另外把记录交给 init 之后登记的 Logger
 */
public class DebugLog {

    private static final String TAG = "DebugLog";
    private static final DebugLog sInstance = new DebugLog();
    private static volatile boolean sInitialized;
    private static final List<Logger> sLoggers = new CopyOnWriteArrayList<>();

    public static DebugLog getInstance() {
        return sInstance;
    }

    public static void init() {
        sInitialized = true;
    }

    public static void addLogger(Logger logger) {
        if (!sLoggers.contains(logger)) {
            sLoggers.add(logger);
        }
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logMessage(String msg) {
        Log.i(TAG, msg);
    }

    public static void write(String tag, String msg) {
        Log.i(tag, msg);
        dispatch(tag, msg);
    }

    public static void record(String tag, String msg) {
        Log.w(tag, msg);
        dispatch(tag, msg);
    }

    /**
     * init 之前的记录只留在 android.util.Log 里
     */
    private static void dispatch(String tag, String msg) {
        if (!sInitialized) {
            return;
        }
        for (Logger logger : sLoggers) {
            logger.stat(tag, msg);
        }
    }

    public void log(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }
}
