package unnamed;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;

import com.uc.webview.export.WebView;

/**
 * The SDK's web view client: the app subclasses it and overrides the page events it wants.
 * WebViewClientAdapter hands the core's events to it with the wrapping WebView. Every event does
 * nothing by default, and key events are left to the page.
 */
public class WebViewClientDelegate {
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onLoadResource(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedError(WebView view, ResourceError request, ErrorInfo error) {
    }

    public void onReceivedHttpError(WebView view, ResourceError request, WebViewInstance errorResponse) {
    }

    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        dontResend.sendToTarget();
    }

    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    }

    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return false;
    }

    public void onScaleChanged(WebView view, float oldScale, float newScale) {
    }

    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
    }
}
