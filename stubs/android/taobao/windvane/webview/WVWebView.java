/*
 * Stand-in for Alibaba WindVane's WVWebView (WindVane is not served by any registry). WindVane's
 * web view is a WebView with its JS bridge; this one is android.webkit.WebView with JavaScript on.
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebView;

public class WVWebView extends WebView {

    public WVWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
