/*
 * Holds a WebViewAdapter and a WebView.f callback together as a CoreWebView.h; both are final and
 * set once at construction.
 */
package unnamed;

import com.uc.webview.export.WebView;

public final class WebViewListenerHolder extends com.uc.webkit.CoreWebView.h {
   final com.uc.sdk_glue.WebViewAdapter sdkListener;
   final WebView.f callback;

   public WebViewListenerHolder(com.uc.sdk_glue.WebViewAdapter sdkListener, WebView.f callback) {
      this.sdkListener = sdkListener;
      this.callback = callback;
   }
}
