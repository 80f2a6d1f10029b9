/*
 * Holds start-service timeout tasks whose handling was put off while the WebView was hidden, and
 * runs them when it becomes visible while a service is active. The lock and webViewVisible flag
 * are shared with BaseServiceTimeoutTask.run, so a task that times out while hidden is handled
 * here if it is still registered.
 */
package unnamed;

import java.util.HashSet;

public final class ServiceMonitorRegistry {
    private static HashSet<ServiceTimeoutTask> pendingMonitors;
    static final Object lock = new Object();
    static boolean webViewVisible;

    public static void onWebViewVisible(boolean visible) {
        // The unlocked checks avoid the lock on the common path; the flag is tested again under
        // the lock before it is set.
        if (ServiceConfig.isServiceActive() && !webViewVisible && visible) {
            synchronized (lock) {
                if (!webViewVisible) {
                    webViewVisible = true;
                    if (pendingMonitors != null && !pendingMonitors.isEmpty()) {
                        DebugLog.log("ServiceMonitor", ".\n. WebView becomes visible\n.");
                        for (ServiceTimeoutTask monitor : pendingMonitors) {
                            if (monitor.isTimeoutHandled()) {
                                DebugLog.log(monitor.toString(), ".\n. Start processing start service timeout\n.");
                                // onTimeout runs while the lock is held, so it must not wait on
                                // another thread that needs this lock.
                                monitor.onTimeout();
                            }
                        }
                        // Dropping the set also discards monitors that had not timed out; if they
                        // time out later, run sees the WebView visible and handles itself.
                        pendingMonitors = null;
                    }
                }
            }
        }
    }

    public static void register(ServiceTimeoutTask monitor) {
        synchronized (lock) {
            if (pendingMonitors == null) {
                pendingMonitors = new HashSet<>();
            }
            pendingMonitors.add(monitor);
        }
    }

    public static void unregister(ServiceTimeoutTask monitor) {
        synchronized (lock) {
            if (pendingMonitors == null) {
                return;
            }
            // A monitor that timed out while hidden and then started is only logged, and its
            // deferred handling is dropped with it.
            if (monitor.isTimeoutHandled()) {
                DebugLog.log(monitor.toString(), ".\n. Despite timeout (WebView is not visible) service started successfully\n.");
            }
            pendingMonitors.remove(monitor);
        }
    }
}
