/*
 * Stand-in for the web core SDK's WebViewAndroid (not served): the platform android.webkit.WebView
 * that is the core view of an exported WebView in system-WebView mode.
 */
package com.uc.webview.export.internal.android;

import android.content.Context;

public class WebViewAndroid extends android.webkit.WebView {

    public WebViewAndroid(Context context) {
        super(context);
    }
}
