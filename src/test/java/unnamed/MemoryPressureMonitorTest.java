package unnamed;

import android.app.Application;
import android.content.ComponentCallbacks2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/**
 * The system's trim calls reach the registered listeners as pressure levels, at most one dispatch
 * a minute: what arrives meanwhile collapses into one pending level, sent when the minute is up.
 */
@RunWith(RobolectricTestRunner.class)
public class MemoryPressureMonitorTest {

    @Test
    public void trimCallsAreThrottledAndReported() {
        List<Integer> levels = new ArrayList<>();
        MemoryPressureListener listener = levels::add;
        ImportanceRegistry.register(listener);
        MemoryPressureMonitor.INSTANCE.register();
        Application app = RuntimeEnvironment.getApplication();

        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);   // no pressure: ignored
        assertEquals(List.of(2), levels);

        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(List.of(2, 1), levels);

        app.onLowMemory();              // critical, but inside the new minute
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(List.of(2, 1), levels);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(List.of(2, 1, 2), levels);
        assertEquals(2, MemoryPressureMonitor.INSTANCE.getPressureLevel());
        ImportanceRegistry.unregister(listener);
    }
}
