package unnamed;

/**
 * 一个追踪事件：begin 开始一段系统追踪（可带开始、结束的打点编号），close 或 end 结束它
 */
public class TraceEvent {

    private final int mEndMark;

    private TraceEvent(int endMark) {
        mEndMark = endMark;
    }

    public static TraceEvent begin(String name) {
        android.os.Trace.beginSection(name);
        return new TraceEvent(-1);
    }

    public static TraceEvent begin(String name, int beginMark, int endMark) {
        Trace.mark(beginMark);
        android.os.Trace.beginSection(name);
        return new TraceEvent(endMark);
    }

    public static void end(String name) {
        android.os.Trace.endSection();
    }

    public void close() {
        android.os.Trace.endSection();
        if (mEndMark >= 0) {
            Trace.mark(mEndMark);
        }
    }
}
