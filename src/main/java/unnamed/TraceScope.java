package unnamed;

/**
 * 一段追踪：begin 开始一段系统追踪（可带开始、结束的打点编号），close 或 end 结束它
 */
public class TraceScope {

    private final int mEndMark;

    private TraceScope(int endMark) {
        mEndMark = endMark;
    }

    public static TraceScope begin(String name) {
        android.os.Trace.beginSection(name);
        return new TraceScope(-1);
    }

    public static TraceScope begin(String name, int beginMark, int endMark) {
        Trace.mark(beginMark);
        android.os.Trace.beginSection(name);
        return new TraceScope(endMark);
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
