package unnamed;

import android.util.Log;

/**
 * 默认日志出口：写到 android.util.Log
 */
public class DefaultLogSink implements LogSink {

    @Override
    public void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void logError(String group, String hashtag, String name, Throwable throwable) {
        Log.e(group, hashtag + " " + name, throwable);
    }
}
