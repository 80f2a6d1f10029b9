package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 内核状态表（u4-core-* 等）：put 只记下最新值；reportValue 记下并作为一对统计值交给 UcStats
 */
public class StatsReporter {

    static final Map<String, String> sValues = new ConcurrentHashMap<>();

    public static void put(String key, String value) {
        sValues.put(key, value);
    }

    public static void reportValue(String key, String value) {
        sValues.put(key, value);
        UcStats.recordPair(key, value);
    }
}
