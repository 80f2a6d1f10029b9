/*
 * Tracks a static warm-up view through an int state and, when onWebViewCreated reports a new
 * CoreWebView, replays stored render events to its listener and stops the warm-up view.
 * releaseWarmUp and the task posted by onWebViewCreated both move state to 4, after which
 * onWebViewCreated returns without posting anything. renderStatus and renderReady hold what the
 * new view's render listener is sent on replay.
 */
package unnamed;

public final class WarmUpWebViewManager {
    private static com.uc.webkit.CoreWebView warmUpView;
    private static int state;
    private static int renderStatus;
    private static boolean renderReady;

    /**
     * Only states 0 and 1 move to 4; any other state, including 3, is left unchanged.
     */
    public static void releaseWarmUp() {
        switch (state) {
            case 0:
                Log3.log("sandbox.WarmUpWebView", "No longer needed");
                state = 4;
                break;
            case 1:
                Log3.log("sandbox.WarmUpWebView", "No longer needed, stop startup");
                state = 4;
                break;
        }
    }

    public static void onWebViewCreated(com.uc.webkit.CoreWebView webView) {
        // Outside state 3 the new view gets no replay and the warm-up view is left running.
        if (state != 3) {
            return;
        }
        ThreadPoster.post(() -> {
            // State is checked again because it can change between posting and running this task.
            if (state == 3 && webView.renderListener != null) {

                // A negative renderStatus means none was stored; the static initializer starts it
                // at -1, so nothing is replayed until a value of 0 or more is set.
                if (renderStatus >= 0) {
                    Log3.log("sandbox.WarmUpWebView", "Compensate the WarmUp status message of the Render process");

                    webView.renderListener.onWarmUpStatus(renderStatus);
                }
                if (renderReady) {
                    Log3.log("sandbox.WarmUpWebView", "Compensate the RenderProcessReady message");
                    webView.renderListener.onRenderProcessReady();
                }
            }
            Log3.log("sandbox.WarmUpWebView", "APP has created WebView, this WarmUpWebView can be released");
            // Set to 4 even when the state or listener check above failed, so any later
            // onWebViewCreated call returns early.
            state = 4;
            if (warmUpView != null) {
                warmUpView.stop();
                warmUpView = null;
                Log3.log("sandbox.WarmUpWebView", "stop");
            }
        });
    }

    static  {
        renderStatus = -1;
    }
}
