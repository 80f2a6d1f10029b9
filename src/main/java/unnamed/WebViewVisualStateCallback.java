/*
 * Android WebView.VisualStateCallback subclass that keeps the WebViewAndroid and WebView.f
 * callback passed to its constructor.
 */
package unnamed;

import android.webkit.WebView;

import com.uc.webview.export.internal.android.WebViewAndroid;

public final class WebViewVisualStateCallback extends WebView.VisualStateCallback {
    final WebViewAndroid webViewAndroid;
    final com.uc.webview.export.WebView.f callback;

    public WebViewVisualStateCallback(WebViewAndroid webViewAndroid, com.uc.webview.export.WebView.f callback) {
        this.webViewAndroid = webViewAndroid;
        this.callback = callback;
    }

    @Override
    public final void onComplete(long requestId) {
    }
}
