/*
 * Records both clocks once, when the object is created, and answers each query with the current
 * reading minus that start.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Measures wall-clock and thread time elapsed since creation.
 */
public class ElapsedTimer {
    private long startMillis = wallClockMillis();
    private long startThreadMillis = threadClockMillis();

    public long elapsedMillis() {
        return wallClockMillis() - startMillis;
    }

    /**
     * Meaningful only on the thread that created the timer, because the start value is that
     * thread's CPU time.
     */
    public long elapsedThreadMillis() {
        return threadClockMillis() - startThreadMillis;
    }

    @Override
    public String toString() {
        // Each number is left-aligned in six columns, e.g. "milis: 42    , 7     ".
        return String.format("milis: %-6d, %-6d", elapsedMillis(), elapsedThreadMillis());
    }

    public static long wallClockMillis() {
        return System.currentTimeMillis();
    }

    public static long threadClockMillis() {
        return SystemClock.currentThreadTimeMillis();
    }
}
