/*
 * Client callback base with do-nothing defaults; WebViewDelegate.setWebViewClient takes one, and
 * subclasses override only the events they need.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;

public class WebViewCallbacks {
    public void onResourceResponse(ResourceRequest resourceRequest, ImmutableResourceResponse imutableResourceResponse) {
    }

    public void onLoadingChanged(String url, boolean started) {
    }

    public void onUrlChanged(String url) {
    }

    public void onFavicon(String url, Bitmap bitmap) {
    }

    public boolean onKeyEvent(KeyEvent keyEvent) {
        return false;
    }

    public void onScroll(float x, float y) {
    }

    public void onRequest(ResourceRequest resourceRequest, PromptInfo promptInfo) {
        // Requests for other frames are ignored, so onPageEvent only sees main-frame events.
        if (resourceRequest.isMainFrame()) {
            // getMessage and getUrl must return non-null values, since both are converted with
            // toString.
            onPageEvent(promptInfo.getCode(), promptInfo.getMessage().toString(), resourceRequest.getUrl().toString());
        }
    }

    @Deprecated
    public void onPageEvent(int code, String msg, String url) {
    }

    public void onPageFinished(String url) {
    }

    public void onSubmit(String url, String method, String payload) {
    }

    public void dispatchMessage(Message msg, Message delayMsg) {
        // Sends msg to its target Handler immediately.
        msg.sendToTarget();
    }
}
