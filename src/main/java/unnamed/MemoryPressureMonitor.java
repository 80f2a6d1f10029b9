/*
 * Turns system memory trim callbacks into pressure levels and forwards them to a listener, at most
 * once per throttle interval. register attaches MemoryTrimCallbacks, which feeds reportPressure.
 * Outside a throttle window a level is dispatched at once and opens a window; inside one, only a
 * single pending level is kept. When the window closes, a pending level that differs from the last
 * dispatched one is sent and opens a new window. The state is not synchronised, and the public
 * methods assert that they run on the UI thread.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.os.Build;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import org.chromium.base.SysUtils;

public class MemoryPressureMonitor {
    /**
     * Shared instance with a throttle interval of 60,000 ms.
     */
    public final static MemoryPressureMonitor INSTANCE = new MemoryPressureMonitor(60000);

    private static final Histograms.ElapsedTimeHistogram successTimer =
            new Histograms.ElapsedTimeHistogram("Android.MemoryPressureMonitor.GetMyMemoryState.Succeeded.Time");

    private static final Histograms.ElapsedTimeHistogram failureTimer =
            new Histograms.ElapsedTimeHistogram("Android.MemoryPressureMonitor.GetMyMemoryState.Failed.Time");

    private final static long throttleTimeoutMs = computeThrottleInterval() * 2L / 3L;

    /**
     * Level to send when the current window ends; null when none has arrived.
     */
    private Integer pendingPressure;

    private boolean throttling;

    private final Runnable throttleEndTask = () -> onThrottleEnd();

    private final int throttleIntervalMs;

    private int pressureLevel = 0;

    private boolean needsRetry;

    /**
     * Source for retryPressure, reading the current trim level through ActivityManager.
     */
    private ValueSupplier<Integer> pressureSupplier = () -> queryMemoryState();

    /**
     * By default, dispatched levels go to ImportanceRegistry.notifyMemoryPressure.
     */
    private MemoryPressureListener listener = ImportanceRegistry::notifyMemoryPressure;

    protected MemoryPressureMonitor(int throttle) {
        throttleIntervalMs = throttle;
    }

    public void register() {
        ThreadPoster.assertOnUiThread();
        MemoryTrimCallbacks memListener = new MemoryTrimCallbacks(this);
        ProcessUtils.getApplicationContext().registerComponentCallbacks(memListener);
    }

    public void reportPressure(int pressure) {
        ThreadPoster.assertOnUiThread();
        if (throttling) {
            // Inside a window, a 0 always replaces the pending value; any other level replaces it
            // only if it is at least as high: 1 then 2 keeps 2, 2 then 1 keeps 2, and 2 then 0
            // keeps 0.
            if (pressure == 0 || pendingPressure == null || pressure >= pendingPressure) {
                pendingPressure = pressure;
            }
            return;
        } else {
            dispatchPressure(pressure);
        }
    }

    public int getPressureLevel() {
        ThreadPoster.assertOnUiThread();
        return pressureLevel;
    }

    private void dispatchPressure(int pressure) {
        assert !throttling : "Can't report pressure when throttling.";
        // The window opens before the listener runs, so a report made from inside the listener is
        // queued instead of dispatched recursively.
        startThrottle();
        pressureLevel = pressure;
        listener.onMemoryPressure(pressure);
    }

    private void onThrottleEnd() {
        throttling = false;
        // With nothing new, or the same level as last dispatched, no window opens; a retry happens
        // only when needsRetry is set and the last level was 2.
        if (pendingPressure == null || pressureLevel == pendingPressure) {
            if (needsRetry && pressureLevel == 2) retryPressure();
            return;
        }

        // Unboxes and clears the pending value before dispatching, which opens the next window.
        int pressure = pendingPressure;
        pendingPressure = null;
        dispatchPressure(pressure);
    }

    private void retryPressure() {
        Integer pressure = pressureSupplier.get();
        // An unsupported or failed query gives null, which leaves throttling off.
        if (pressure == null)
            return;
        dispatchPressure(pressure);
    }

    private void startThrottle() {
        // The post and the flag are both set on the UI thread, so the end task cannot run between
        // them.
        ThreadPoster.postOnUiThreadDelayed(throttleEndTask, throttleIntervalMs);
        throttling = true;
    }

    private static Integer queryMemoryState() {
        // getMyMemoryState is not called below Jelly Bean; null means there is no reading.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return null;
        }
        long startNanos = elapsedNanos();
        try {
            ActivityManager.RunningAppProcessInfo state = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(state);
            // Time spent in the query is recorded in microseconds, into successTimer or
            // failureTimer.
            recordElapsed(successTimer, startNanos);
            return trimLevelToPressure(state.lastTrimLevel);
        } catch (Exception e) {
            recordElapsed(failureTimer, startNanos);
            return null;
        }
    }

    private static void recordElapsed(Histograms.ElapsedTimeHistogram histogram, long start) {
        long duration = elapsedNanos() - start;
        // Clamped to Integer.MAX_VALUE before the int cast, so very long durations do not wrap to
        // negative values.
        histogram.record((int) Math.min(TimeUnit.NANOSECONDS.toMicros(duration), 2147483647L));
    }

    private static long elapsedNanos() {
        // Before Jelly Bean MR1 only millisecond elapsedRealtime is used, so it is scaled to
        // nanoseconds.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? SystemClock.elapsedRealtimeNanos() : SystemClock.elapsedRealtime() * 1000000L;
    }

    // Returns 2 for critical pressure, 1 for moderate pressure, null for none.
    public static Integer trimLevelToPressure(int trimLevel) {
        // COMPLETE and above, or RUNNING_CRITICAL, give 2, and FeatureFlags.forceOverride lowers
        // only RUNNING_CRITICAL to 1. BACKGROUND up to below COMPLETE, RUNNING_LOW and
        // RUNNING_MODERATE give 1, while UI_HIDDEN and unknown values give null.
        if (trimLevel >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE
                || trimLevel == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            if (trimLevel == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL && FeatureFlags.forceOverride) {
                return 1;
            }
            return 2;
        } else if (trimLevel >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            return 1;
        } else if (trimLevel == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                || trimLevel == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE) {
            return 1;
        }
        return null;
    }

    private static long computeThrottleInterval() {
        // Takes the smaller of 16 * 1024 or 128 * 1024, chosen by SysUtils.a(), and a quarter of
        // SysUtils.b(): with 128 * 1024 and SysUtils.b() of 200000 the result is 50000.
        long deviceAdjustment = SysUtils.a() ? 16 * 1024 : 128 * 1024;
        long minInKb = Math.min(deviceAdjustment, SysUtils.b() / 4);
        return minInKb;
    }
}
