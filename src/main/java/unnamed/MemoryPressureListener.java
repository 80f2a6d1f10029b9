/*
 * Callback that receives each pressure level dispatched by MemoryPressureMonitor.
 */
package unnamed;

@FunctionalInterface
public interface MemoryPressureListener {
    void onMemoryPressure(int pressure);
}
