/*
 * Stand-in for the web core SDK's exported WebView (com.uc.webview.export.WebView, not served), in
 * its system-WebView mode: the view wraps a WebViewAndroid (an android.webkit.WebView) as its core
 * view and hands the host's delegates to the core view through the project's glue
 * (ChromeClientForwarder, DownloadListenerAdapter2, WebSettingsAdapter2, FindListenerAdapter,
 * WebViewVisualStateCallback), as the SDK does. Nested types keep the SDK's obfuscated names:
 * d is the new-window transport, a the find-result listener, f the visual-state callback.
 */
package com.uc.webview.export;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.webview.export.internal.android.WebViewAndroid;

import unnamed.ChromeClientDelegate;
import unnamed.ChromeClientForwarder;
import unnamed.DownloadDelegate;
import unnamed.DownloadListenerAdapter2;
import unnamed.FindListenerAdapter;
import unnamed.WebSettingsAdapter2;
import unnamed.WebViewVisualStateCallback;

public class WebView extends FrameLayout {

    private final WebViewAndroid mCoreView;
    private WebSettings mSettings;

    public WebView(Context context) {
        super(context);
        mCoreView = new WebViewAndroid(context);
        addView(mCoreView);
    }

    public View getCoreView() {
        return mCoreView;
    }

    public void loadUrl(String url) {
        mCoreView.loadUrl(url);
    }

    public void setWebChromeClient(ChromeClientDelegate client) {
        mCoreView.setWebChromeClient(new ChromeClientForwarder(this, client));
    }

    public void setDownloadListener(DownloadDelegate listener) {
        mCoreView.setDownloadListener(new DownloadListenerAdapter2(listener));
    }

    public WebSettings getSettings() {
        if (mSettings == null) {
            mSettings = new WebSettingsAdapter2(mCoreView.getSettings());
        }
        return mSettings;
    }

    public void setFindListener(a listener) {
        mCoreView.setFindListener(new FindListenerAdapter(mCoreView, listener));
    }

    public void postVisualStateCallback(long requestId, f callback) {
        mCoreView.postVisualStateCallback(requestId, new WebViewVisualStateCallback(mCoreView, callback));
    }

    /** The new-window transport: the host puts the WebView it opened for the page into it. */
    public class d {
        private WebView mWebView;

        public WebView a() {
            return mWebView;
        }

        public void a(WebView webView) {
            mWebView = webView;
        }
    }

    /** Find-in-page result: active match ordinal, number of matches, whether counting is done. */
    public interface a {
        void a(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting);
    }

    /** Visual-state callback of postVisualStateCallback. */
    public interface f {
    }
}
