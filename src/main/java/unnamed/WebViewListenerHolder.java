package unnamed;

import com.uc.webview.export.WebView;

/**
 * Holds the pair given at construction; both fields are final and never reassigned.
 */
public final class WebViewListenerHolder extends com.uc.webkit.bb.h {
   final com.uc.sdk_glue.af sdkListener;
   final WebView.f callback;

   public WebViewListenerHolder(com.uc.sdk_glue.af sdkListener, WebView.f callback) {
      this.sdkListener = sdkListener;
      this.callback = callback;
   }
}
