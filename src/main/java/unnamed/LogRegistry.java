package unnamed;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 日志出口登记处：info 写给每个登记的 LogSink，没有登记时写 android.util.Log
 */
public class LogRegistry {

    private static final LogRegistry sInstance = new LogRegistry();
    private final List<LogSink> mSinks = new CopyOnWriteArrayList<>();

    public static LogRegistry getInstance() {
        return sInstance;
    }

    public void register(LogSink sink) {
        mSinks.add(sink);
    }

    public static void info(String tag, String msg) {
        List<LogSink> sinks = sInstance.mSinks;
        if (sinks.isEmpty()) {
            Log.i(tag, msg);
            return;
        }
        for (LogSink sink : sinks) {
            sink.log(tag, msg);
        }
    }
}
