/*
 * Keeps process-wide startup settings in static fields and manages a small persisted store,
 * "u4sdk_svc", that decides when multi-process mode may be retried. Setters accept values only
 * inside fixed ranges and otherwise keep the current value. resetStaleConfig clears the store when
 * the recorded core stamp differs from the built-in one or a day has passed since failures were
 * first recorded, and markForbiddenTime writes that first failure time. isServiceActive asks the
 * process manager whether a service process has started.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import org.chromium.base.global_settings.GlobalSettings;

public final class ServiceConfig {
    public static boolean disableFallback;
    public static int startupTimeout = 5000;
    public static int startupTimeoutLimit = 5000;
    /**
     * -1 means not yet loaded; getGpuProcInitTimeout fills it lazily.
     */
    private static int gpuProcInitTimeout = -1;
    private static int gpuWarmUpTime = 3000;
    public static boolean forbidden;
    public static boolean retryMultiProcess;

    public static String describe() {
        return String.format(Locale.getDefault(),
                "disable fallback: %b, startup timeout: %d/%d, gpu warm up time: %d, gpu proc init timeout: %d",
                new Object[] {Boolean.valueOf(disableFallback),
                Integer.valueOf(startupTimeout),
                Integer.valueOf(startupTimeoutLimit),
                Integer.valueOf(gpuWarmUpTime),
                Integer.valueOf(gpuProcInitTimeout)
        });
    }

    public static int getGpuWarmUpTime() {
        return gpuWarmUpTime;
    }

    public static void setGpuWarmUpTime(int gpuTime) {
        // Only an upper bound is enforced, so zero or negative values are stored.
        if (gpuTime <= 20000)
            gpuWarmUpTime = gpuTime;
    }

    public static int getGpuProcInitTimeout() {
        // Loaded from global settings once; a rejected value leaves -1 and the 20000 ms default
        // applies below. Example: 5 becomes 5000, fails the range check and yields 20000, while 15
        // becomes 15000 and is kept.
        if (gpuProcInitTimeout == -1)
            setGpuProcInitTimeout(GlobalSettings.getInstance().getGpuProcInitTimeout());
        if (gpuProcInitTimeout == -1)
            gpuProcInitTimeout = 20000;
        return gpuProcInitTimeout;
    }

    public static void setGpuProcInitTimeout(int timeout) {
        if (timeout <= 0)
            return;
        // Small values are taken as seconds.
        if (timeout < 100)
            timeout *= 1000;
        if (timeout >= 10000 && timeout <= 30000)
            gpuProcInitTimeout = timeout;
    }

    public static boolean isDisableFallback() {
        return disableFallback;
    }

    public static void setDisableFallback(boolean disableFallback) {
        ServiceConfig.disableFallback = disableFallback;
    }

    public static void setStartupTimeoutLimit(int limit) {
        // Out-of-range values are ignored rather than clamped; 2000 leaves the limit at its last
        // accepted value.
        if (limit >= 3000 && limit <= 20000)
            startupTimeoutLimit = limit;
    }

    public static void setStartupTimeout(int timeout) {
        if (timeout >= 3000 && timeout <= 20000)
            startupTimeout = timeout;
    }

    // Clears the stored service config when the core stamp changed or the forbidden period has passed.
    public static void resetStaleConfig() {
        String currentStamp = ContextUtils.getString("u4sdk_svc", "core_stamp", "");
        boolean retryAllowed = false;
        int prevRetryCount = 0;

        // An empty stored stamp, as in a fresh store, does not trigger a retry; only a different
        // non-empty stamp does.
        if (!TextUtils.isEmpty(currentStamp) && !currentStamp.equals("201206155404")) {
            retryAllowed = true;
            retryMultiProcess = true;
            Log2.log(Log.WARN, "ServiceConfig", String.format(".\n. time to retry multi process(core timestamp changed - %s <- %s)\n.", new Object[] {
                "201206155404", currentStamp
            }), null);
        }

        if (!retryAllowed) {
            // The day-long check runs only while the persisted retry count is zero or less, so
            // after a reset through this path writes a count it is skipped until a stamp-change
            // reset clears the store.
            prevRetryCount = ContextUtils.getInt("u4sdk_svc", "retry", 0);
            if (prevRetryCount <= 0) {
                int nowTime = (int) (System.currentTimeMillis() / 1000L);
                int forbiddenTime = ContextUtils.getInt("u4sdk_svc", "forbidden_time", 0);

                // With no stored time the window starts now, so the day counts from whichever of
                // this and markForbiddenTime writes first.
                if (forbiddenTime == 0) {
                    ContextUtils.putInt("u4sdk_svc", "forbidden_time", nowTime);
                    forbiddenTime = nowTime;
                }

                // Times are seconds since the epoch; example: stored 1000 and now 87401 give
                // 86401, which is over 86400 and allows the retry.
                if (nowTime - forbiddenTime > 86400) {
                    forbidden = true;
                    retryAllowed = true;
                    Log2.log(Log.WARN, "ServiceConfig", ".\n. time to retry multi process(forbidden time >= 1 day)\n.", null);
                }
            }
        }

        if (retryAllowed) {
            try {
                // Clearing drops forbidden_time too, so a new window starts after the reset.
                ContextUtils.clear("u4sdk_svc");
                ContextUtils.putString("u4sdk_svc", "core_stamp", "201206155404");
                // retry is written only when forbidden is set, which makes later calls skip the
                // time check.
                if (forbidden)
                    ContextUtils.putInt("u4sdk_svc", "retry", prevRetryCount + 1);
            } catch (Throwable th) {
                Log2.logError("ServiceConfig", "clear config failure", th);
            }
        }
    }

    public static void markForbiddenTime(String state, int errorCode) {
        boolean needMark = false;

        // All three keys share the threshold of 3; any other key leaves the store untouched.
        switch (state) {
            case "lsc":
                if (errorCode >= 3) {
                    needMark = true;
                }
                break;
            case "bfc":
                if (errorCode >= 3) {
                    needMark = true;
                }
                break;
            case "sgc":
                if (errorCode >= 3) {
                    needMark = true;
                }
                break;
        }

        if (needMark) {
            // Only the first failure time is kept, so repeated failures do not push the window
            // back.
            if (ContextUtils.getInt("u4sdk_svc", "forbidden_time", 0) == 0) {
                ContextUtils.putInt("u4sdk_svc", "forbidden_time", (int) (System.currentTimeMillis() / 1000L));
            }
        }
    }

    public static boolean isServiceActive() {
        MultiProcessManager.ServiceProcess mainProcess = MultiProcessManager.getPrimaryProcess();
        // Any positive primary state counts, while the GPU process counts only in state 2.
        if (mainProcess != null && mainProcess.state > 0)
            return true;
        MultiProcessManager.ServiceProcess gpuProc = MultiProcessManager.getProcess(1);
        return gpuProc != null && gpuProc.state == 2;
    }
}
