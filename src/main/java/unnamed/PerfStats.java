package unnamed;

import android.os.SystemClock;

/**
 * 启动耗时：now 取开机以来的毫秒数，record 把某个编号的耗时记进启动打点（Trace 的文字值）
 */
public class PerfStats {

    public static long now() {
        return SystemClock.elapsedRealtime();
    }

    public static void record(int id, long durationMillis) {
        Trace.markValue(id, String.valueOf(durationMillis));
    }
}
