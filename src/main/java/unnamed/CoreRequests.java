/*
 * Sends detection requests to the core and relays the results to a ResultListener. Status values
 * arrive through IntCallback and detections through BundleCallback. Requests go out only for core
 * type 3 with a core present; otherwise the listener receives status 3.
 */
package unnamed;

import com.uc.webview.export.WebView;

public class CoreRequests {
    public interface ResultListener extends CoreInvocable {
        void onStatus(int status);
        void onDetected(String url, String format, int result);
    }

    public static class RequestParams {
        public String url = "";
        public String format = "";
        public String name = "";
        public String[] names = null;
        public String extra = "";
        public int flags = 0;
        public boolean enabled = true;
    }

    public static void postRequest(RequestParams params, ResultListener listener) {
        // Without a listener there is nowhere to report, so the request is dropped.
        if (listener == null) {
            return;
        }
        boolean available = false;
        if (WebView.getCoreType() == 3 && WebViewManager.core != null) {
            available = true;
        }
        if (!available) {
            listener.onStatus(3);
            return;
        }
        try {
            WebViewManager.core.invoke2(105, new Object[] { params, new IntCallback(listener), new BundleCallback(listener) });
        } catch (AbstractMethodError e) {
            return;
        }
    }

    /**
     * Sends call 106 with no arguments under the same core guard and otherwise does nothing.
     */
    public static void cancelPending() {
        boolean available = false;
        if (WebView.getCoreType() == 3 && WebViewManager.core != null) {
            available = true;
        }
        if (!available) {
            return;
        }
        try {
            WebViewManager.core.invoke2(106, null);
        } catch (AbstractMethodError e) {
            return;
        }
    }
}
