/*
 * Shared logger that forwards log calls to a DefaultLogSink and stat calls to an optional
 * listener; it registers itself with LogRegistry once, on first creation.
 */
package unnamed;

public class LogDelegator implements Logger, LogSink {
  private static volatile LogDelegator instance;
  private LogSink sink = null;
  public StatListener listener = null;
  private int limit = 10;
  private boolean enabled = false;

  public static LogDelegator getInstance() {
    if (instance == null) {
      synchronized (LogDelegator.class) {
        if (instance == null) {
          instance = new LogDelegator();
          LogRegistry.getInstance().register((LogSink) instance);
        }
      }
    }
    return instance;
  }

  private LogDelegator() {
    this.sink = new DefaultLogSink();
  }
  
  public void stat(String key, String value) {
    // Read into a local once, so listener becoming null after the check cannot reach the call;
    // with no listener the stat is dropped.
    StatListener writer = this.listener;
    if (writer != null) {
      writer.onStat(key, value);
    }
  }
  
  public void log(String folder, String fileName) {
    sink.log(folder, fileName);
  }
  
  public void logError(String group, String hashtag, String name, Throwable throwable) {
    sink.logError(group, hashtag, name, throwable);
  }
}
