/*
 * Adapter registered by MemoryPressureMonitor.register that turns ComponentCallbacks2 events into
 * reportPressure calls on its owner.
 */
package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

class MemoryTrimCallbacks implements ComponentCallbacks2 {
    final MemoryPressureMonitor owner;

    MemoryTrimCallbacks(MemoryPressureMonitor owner) {
        this.owner = owner;
    }

    @Override
    public void onLowMemory() {
        // Critical pressure.
        owner.reportPressure(2);
    }

    @Override
    public void onTrimMemory(int level) {
        // Levels that map to no pressure, such as UI_HIDDEN, are dropped before reaching the
        // monitor.
        Integer pressure = MemoryPressureMonitor.trimLevelToPressure(level);
        if (pressure == null) {
            return;
        }
        owner.reportPressure(pressure);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
