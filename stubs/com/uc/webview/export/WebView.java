/*
 * Stand-in for the web core SDK's exported WebView (com.uc.webview.export.WebView, not served), the
 * view an app places. As in the SDK it runs on one of two cores:
 * - system-WebView mode: the view wraps a WebViewAndroid (an android.webkit.WebView) as its core
 *   view and hands the host's delegates to it through the project's glue (ChromeClientForwarder,
 *   DownloadListenerAdapter2, WebSettingsAdapter2, FindListenerAdapter, WebViewVisualStateCallback);
 * - core mode, when the UC core is loaded (getCoreType() 3) and the system view is not forced: the
 *   view makes its core through the glue's adapter (com.uc.sdk_glue.WebViewAdapter, reached as
 *   WebViewInterface), shows the core's view and takes over the core view's View hooks
 *   (WebViewOverride), handing each back to the core's *Inner method; the host's calls go to the
 *   core as WebViewInterface calls.
 * Nested types keep the SDK's obfuscated names: d is the new-window transport, a the find-result
 * listener, f the visual-state callback (also the type of callbacks registered with the core).
 */
package com.uc.webview.export;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.uc.webview.export.internal.android.WebViewAndroid;

import unnamed.ChromeClientDelegate;
import unnamed.ChromeClientForwarder;
import unnamed.DownloadDelegate;
import unnamed.DownloadListenerAdapter2;
import unnamed.FindListenerAdapter;
import unnamed.WebSettingsAdapter2;
import unnamed.WebViewClientDelegate;
import unnamed.WebViewInterface;
import unnamed.WebViewOverride;
import unnamed.WebViewVisualStateCallback;

public class WebView extends FrameLayout implements WebViewOverride {

    /** The core loaded: 2 the system web view (no UC core), 3 the UC core, 0 none valid. */
    public static int coreType = 2;

    private final WebViewAndroid mCoreView;
    /** The UC core behind this view in core mode, else null. */
    public final WebViewInterface core;
    private WebSettings mSettings;

    public WebView(Context context) {
        this(context, getCoreType() != 3);
    }

    public WebView(Context context, boolean forceUseSystemWebView) {
        super(context);
        if (forceUseSystemWebView) {
            mCoreView = new WebViewAndroid(context);
            core = null;
            addView(mCoreView);
        } else {
            mCoreView = null;
            core = new com.uc.sdk_glue.WebViewAdapter(context);
            core.setOverrideObject(this);
            addView(core.getView());
        }
    }

    public static int getCoreType() {
        return coreType;
    }

    public View getCoreView() {
        return core != null ? core.getView() : mCoreView;
    }

    public void loadUrl(String url) {
        if (core != null) {
            core.loadUrl(url);
        } else {
            mCoreView.loadUrl(url);
        }
    }

    public void setWebViewClient(WebViewClientDelegate client) {
        core.setWebViewClient(client);
    }

    public void setWebChromeClient(ChromeClientDelegate client) {
        if (core != null) {
            core.setWebChromeClient(client);
        } else {
            mCoreView.setWebChromeClient(new ChromeClientForwarder(this, client));
        }
    }

    public void setDownloadListener(DownloadDelegate listener) {
        if (core != null) {
            core.setDownloadListener(listener);
        } else {
            mCoreView.setDownloadListener(new DownloadListenerAdapter2(listener));
        }
    }

    public WebSettings getSettings() {
        if (core != null) {
            return core.getSettingsInner();
        }
        if (mSettings == null) {
            mSettings = new WebSettingsAdapter2(mCoreView.getSettings());
        }
        return mSettings;
    }

    public void setFindListener(a listener) {
        if (core != null) {
            core.setFindListener(listener);
        } else {
            mCoreView.setFindListener(new FindListenerAdapter(mCoreView, listener));
        }
    }

    public void postVisualStateCallback(long requestId, f callback) {
        mCoreView.postVisualStateCallback(requestId, new WebViewVisualStateCallback(mCoreView, callback));
    }

    public void coreComputeScroll() {
        core.computeScrollInner();
    }

    public void coreOnConfigurationChanged(Configuration configuration) {
        core.dispatchConfigurationChanged(configuration);
    }

    public void coreOnVisibilityChanged(View view, int visibility) {
        core.dispatchVisibilityChanged(view, visibility);
    }

    public void coreOnScrollChanged(int x, int y, int oldX, int oldY) {
        core.dispatchScrollChanged(x, y, oldX, oldY);
    }

    public boolean coreDispatchTouchEvent(MotionEvent event) {
        return core.dispatchTouchEvent2(event);
    }

    public void coreDraw(Canvas canvas) {
        core.drawInner(canvas);
    }

    public void coreDestroy() {
        core.releaseView();
    }

    public void coreSetVisibility(int visibility) {
        core.setVisibilityInner(visibility);
    }

    public void coreRequestLayout() {
        core.requestLayoutInner();
    }

    public boolean coreOverScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return core.overScrollByInner(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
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

    /** Visual-state callback of postVisualStateCallback; also what the app registers with the core. */
    public interface f {
    }
}
