/*
 * Stand-in for Alibaba WindVane's WVWebViewClient (WindVane is not served by any registry): the
 * client of a WVWebView, here android.webkit.WebViewClient.
 */
package android.taobao.windvane.webview;

import android.content.Context;
import android.webkit.WebViewClient;

public class WVWebViewClient extends WebViewClient {

    public WVWebViewClient(Context context) {
    }
}
