/*
 * Watches WebView visibility through ListenerHub callbacks to decide when to flush statistics. A
 * visible update (0, View.VISIBLE) sets lastMode to 1; a non-visible update while in mode 1 posts
 * VisibilityCheckTask. Removing the last listener saves with upload enabled.
 */
package unnamed;

public final class WebViewDetector extends ListenerHub {
    Runnable visibilityCheckTask;

    public WebViewDetector() {
        super();
        this.visibilityCheckTask = new VisibilityCheckTask(this);
    }

    @Override
    public final void onItemUpdated(HubListener item, int visibility) {
        if (visibility == 0) {
            if (this.lastMode != 1) {
                this.lastMode = 1;
                return;
            }
        }
        else if (this.lastMode == 1) {
            // Removing before posting keeps at most one pending check, so a burst of hide events
            // leads to a single scan.
            this.mainHandler.removeCallbacks(this.visibilityCheckTask);
            this.mainHandler.post(this.visibilityCheckTask);
        }

    }

    @Override
    public final void onItemRemoved(HubListener item) {
        this.listeners.remove(item);
        if (this.listeners.isEmpty()) {
            if (WaStatApi.WaStat.isDebug()) {
                SdkLog.debug("SDKWaStat", "WebViewDetector:destroy");
            }

            WaStatApi.WaStat.setUploadEnabled(true);
        }
    }
}
