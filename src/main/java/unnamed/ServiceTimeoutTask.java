/*
 * Defines a runnable start-service timeout whose handling depends on WebView visibility.
 * BaseServiceTimeoutTask.run records the timeout under ServiceMonitorRegistry's lock and, if the
 * WebView is visible, calls onTimeout after leaving the lock; otherwise the registry calls
 * onTimeout once the WebView shows.
 */
package unnamed;

public interface ServiceTimeoutTask
    extends Runnable {
    public abstract boolean isTimeoutHandled();

    public abstract void onTimeout();

    abstract class BaseServiceTimeoutTask implements ServiceTimeoutTask {
        public BaseServiceTimeoutTask(String s) {
            tag = s + ".ServiceMonitor";
        }

        @Override
        public boolean isTimeoutHandled() {
            return timedOut;
        }

        @Override
        public void run() {
            synchronized (ServiceMonitorRegistry.lock) {
                timedOut = true;
                // While the WebView is hidden, handling waits until it becomes visible.
                if (!ServiceMonitorRegistry.webViewVisible) {
                    DebugLog.log(tag, ".\n. Delayed processing timed out because WebView is not visible\n.");
                    return;
                }
            }
            onTimeout();
        }

        @Override
        public String toString() {
            return tag;
        }

        /**
         * Written under the registry lock, and read by the registry while it holds that lock.
         */
        private boolean timedOut;
        private final String tag;
    }
}
