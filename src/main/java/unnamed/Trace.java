package unnamed;

import android.os.SystemClock;
import android.util.Pair;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 启动打点：mark 记下某个编号的时刻（开机以来毫秒，当前线程 CPU 毫秒），markValue 记下某个编号的文字值。
 * 宿主通过 ServiceRegistry 的 9103 号服务把这两张表交给内核统计启动耗时
 */
public class Trace {

    private static final Map<Integer, Pair<Long, Long>> sTimings = new ConcurrentHashMap<>();
    private static final Map<Integer, String> sValues = new ConcurrentHashMap<>();

    public static void mark(int id) {
        sTimings.put(id, new Pair<>(SystemClock.uptimeMillis(), SystemClock.currentThreadTimeMillis()));
    }

    public static void markValue(int id, String value) {
        sValues.put(id, value);
    }

    static Pair<Map<Integer, Pair<Long, Long>>, Map<Integer, String>> getData() {
        return new Pair<>(sTimings, sValues);
    }
}
