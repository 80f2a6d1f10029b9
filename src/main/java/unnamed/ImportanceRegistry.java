package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 内存压力的收听者登记处：MemoryPressureMonitor 发出的压力级别转给每个登记的收听者
 */
public class ImportanceRegistry {

    private static final List<MemoryPressureListener> sListeners = new CopyOnWriteArrayList<>();

    public static void register(MemoryPressureListener listener) {
        sListeners.add(listener);
    }

    public static void unregister(MemoryPressureListener listener) {
        sListeners.remove(listener);
    }

    public static void notifyMemoryPressure(int pressure) {
        for (MemoryPressureListener listener : sListeners) {
            listener.onMemoryPressure(pressure);
        }
    }
}
