package unnamed;

import android.util.Log;

/**
 * 把内核各处捕获而不抛出的异常报给崩溃日志（CrashLogger 背后的崩溃 SDK），同时写 android.util.Log
 */
public class CrashReporter {

    private static final String TAG = "CrashReporter";

    public static void report(Throwable t) {
        Log.w(TAG, "caught", t);
        StringBuffer buffer = new StringBuffer(Log.getStackTraceString(t));
        CrashLogger.writeCustomLog(buffer, "caught_exception", null);
    }

    /**
     * 关闭资源时的异常挂到原异常上，不丢失也不替换原异常
     */
    public static void addSuppressed(Throwable error, Throwable suppressed) {
        error.addSuppressed(suppressed);
    }
}
