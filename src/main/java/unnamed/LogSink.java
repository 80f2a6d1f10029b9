package unnamed;

/**
 * 日志出口：普通日志按 tag/消息写出；错误日志带分组、标签、名字和异常
 */
public interface LogSink {

    void log(String tag, String msg);

    void logError(String group, String hashtag, String name, Throwable throwable);
}
