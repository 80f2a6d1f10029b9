/*
 * Observer base with empty reset and event hooks, so subclasses override only the ones they need;
 * CoreWrapper.setClient accepts it.
 */
package unnamed;

import com.uc.webview.export.WebView;

public class WebViewObserver {
    public void onReset() {
    }

    public void onEvent(final WebView view, final int n, final Object o) {
    }
}
