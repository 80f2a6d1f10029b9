/*
 * Runs when WebViewDetector sees a non-visible update while in mode 1. It scans the detector's
 * listeners, and if no view has a visible window, it flushes WaStat statistics and drops the mode
 * back to 0.
 */
package unnamed;

import android.view.View;

import java.util.Iterator;

final class VisibilityCheckTask implements Runnable {
    final WebViewDetector owner;

    VisibilityCheckTask(WebViewDetector owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Iterator<HubListener> items = this.owner.listeners.iterator();
        boolean hasVisibleWebView = false;

        while (items.hasNext()) {
            // Stops at the first visible window, because one visible view is enough to keep mode 1
            // and skip the flush.
            if (items.next().getView().getWindowVisibility() == View.VISIBLE) {
                hasVisibleWebView = true;
                break;
            }
        }

        if (!hasVisibleWebView && this.owner.lastMode == 1) {
            if (WaStatApi.WaStat.isDebug()) {
                SdkLog.debug("SDKWaStat", "WebViewDetector:onPause");
            }

            WaStatApi.WaStat.flush();
            this.owner.lastMode = 0;
        }
    }
}
