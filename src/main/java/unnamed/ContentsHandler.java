package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * The client of one page contents: the renderer's page events (start, progress, title, icon,
 * finish, stop), history changes and back-forward cache restores, delivered on the looper it is
 * bound to. Every event does nothing by default.
 */
public abstract class ContentsHandler extends Handler {
    /**
     * A request a page contents makes of its client.
     */
    public static class ClientEvent {
    }

    /**
     * A notice a page contents gives its client about a request.
     */
    public static class ClientNotice {
    }

    protected ContentsHandler(Looper looper) {
        super(looper);
    }

    public void onPageStarted(String url) {
    }

    public void onProgressChanged(int progress) {
    }

    public void onReceivedTitle(String title) {
    }

    public void onReceivedIcon(Bitmap icon) {
    }

    public void onPageFinished(String url) {
    }

    public void onLoadStopped() {
    }

    public void resetLoadState() {
    }

    public void updateNavigationState() {
    }

    public void onHistoryChanged(Copyable item) {
    }

    public void onHistoryChanged(Copyable item, int index) {
    }

    public void onRestoreStarted() {
    }

    public void onRestoredFromCache() {
    }
}
