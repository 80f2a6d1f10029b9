/*
 * Stand-in for the core SDK's com.uc.webkit.BrowserWebView (the renderer's web view; not served):
 * a view whose delegate is a WebViewHost holding the page contents (AwContents stand-ins) the
 * back-forward cache switches it between. The web view's navigation goes through its
 * WebViewNavigationManager: loads (falling back to the shown contents when the manager does not
 * take the load), back, forward, offsets, the url, and saving and restoring the history. Its other
 * delegate calls are not part of the stand-in renderer and answer as an empty page would.
 */
package com.uc.webkit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.print.PrintDocumentAdapter;
import android.util.SparseArray;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStructure;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.autofill.AutofillValue;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import com.uc.webkit.impl.WebViewNavigationManager;

import org.chromium.content_public.browser.LoadUrlParams;

import java.util.Map;

import unnamed.BaseCallbacks;
import unnamed.ContentsClientImpl;
import unnamed.ContentsHandler;
import unnamed.DefaultWebCallbacks;
import unnamed.DownloadStartCallback;
import unnamed.NamedGroup;
import unnamed.NamedItem;
import unnamed.WebViewCallbacks;
import unnamed.WebViewHost;

public class BrowserWebView extends FrameLayout {
    public final Host delegate = new Host();
    public boolean destroyed;

    /**
     * A web view whose page events go to client; it starts on an empty contents of its own.
     */
    public BrowserWebView(Context context, ContentsHandler client) {
        super(context);
        delegate.webView = this;
        delegate.contentsClient = client;
        delegate.client = delegate;
        delegate.contents = delegate.createContents(new ContentsClientImpl(client, this));
    }

    public class Host extends WebViewHost {
        private WebViewNavigationManager manager() {
            return WebViewNavigationManager.fromWebView(BrowserWebView.this);
        }

        public void clearTextSelection() {
        }

        public void pageDown() {
        }

        public void pageUp() {
        }

        public void clearMatches() {
        }

        public int getScrollY() {
            return 0;
        }

        public int getContentHeight() {
            return 0;
        }

        public int getProgress() {
            return contents.l();
        }

        public Bitmap getFavicon() {
            return null;
        }

        public Picture capturePicture() {
            return null;
        }

        public String getOriginalUrl() {
            return contents.w();
        }

        public String getUrl() {
            return manager().getUrl();
        }

        public String getTitle() {
            return contents.y();
        }

        public void resumeTimers() {
        }

        public void pauseTimers() {
        }

        public boolean overlapsRange(long start, long end) {
            return false;
        }

        public void requestHitTestAsync(long requestId, com.uc.webkit.CoreWebView.VisualStateCallback callback) {
        }

        public boolean canGoToOffset(int steps) {
            return manager().canGoToOffset(steps);
        }

        public boolean setAllowContentAccess(boolean allow) {
            return false;
        }

        public void scrollTo(int leftEdge, int topEdge) {
        }

        public void findAllAsync(String searchText) {
        }

        public boolean downloadFile(String url, String userAgent, String contentDisposition, String[] match, String mimetype, int background, boolean foreground) {
            return false;
        }

        public boolean zoomBy(float factor) {
            return false;
        }

        public boolean canGoForward() {
            return manager().canGoToOffset(1);
        }

        public boolean setDomStorageEnabled(boolean enabled) {
            return false;
        }

        public void destroy() {
            WebViewNavigationManager.releaseWebView(BrowserWebView.this);
            destroyed = true;
        }

        public void requestImageRef(Message message) {
        }

        public void requestFocus(Message message) {
        }

        public void requestFocusNodeHref(Message message) {
        }

        public void clearFocus() {
        }

        public void loadData(String data, String mimeType, String encoding) {
        }

        public PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
            return null;
        }

        public boolean canGoBack() {
            return manager().canGoToOffset(-1);
        }

        public SslCertificate getCertificate() {
            return null;
        }

        public void clearHistory() {
        }

        public HistoryState restoreState(Bundle inState) {
            return manager().restoreState(inState);
        }

        public HistoryState saveState(Bundle outState) {
            return manager().saveState(outState);
        }

        public HistoryState getBackForwardList() {
            return manager().buildState();
        }

        public void stopLoading() {
            contents.q();
        }

        public void setNightMode(boolean enabled) {
        }

        public void getStorageValue(String type, boolean localStorage, ValueCallback<String> cb) {
        }

        public void postData(String postAddress, byte[] bytes) {
        }

        public void goForward() {
            manager().goForward();
        }

        public void goBack() {
            manager().goBack();
        }

        public void reload() {
            contents.r();
        }

        public void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding) {
        }

        public void postUrlWithHeaders(String postAddress, String postPayload, String postFileParamName, String postFilename, String postFileUrl) {
        }

        public void clearCache() {
        }

        public void onPause() {
        }

        public void onResume() {
        }

        public WebSettings getSettings() {
            return null;
        }

        public boolean isDestroyed() {
            return destroyed;
        }

        public boolean isPaused() {
            return false;
        }

        public void setLayerEnabled(boolean enabled) {
        }

        public void setAudioMuted(boolean muted) {
        }

        public void setScrollBarsEnabled(boolean enabled) {
        }

        public void setOverScrollMode(int overScrollMode) {
        }

        public void setTextZoom(int textZoom) {
        }

        public void setCacheEnabled(boolean enabled) {
        }

        public void setUserAgent(String userAgentString) {
        }

        public void setCustomViewListener(BaseCallbacks callbacks) {
        }

        public void setWebViewClient(WebViewCallbacks webViewCallbacks) {
        }

        public void setDownloadCallback(DownloadStartCallback downloadCallback) {
        }

        public void setWebEventListener(com.uc.webkit.CoreWebView.WebEventListener eventListener) {
        }

        public void setBlockedUrls(String[] blocked) {
        }

        public void setFindListener(DefaultWebCallbacks findListener) {
        }

        public void setInitialScale(int initialScale) {
        }

        public void evaluateJavascript(ValueCallback<String> valueCallback) {
        }

        public void evaluateScript(String script, ValueCallback<String> callback) {
        }

        public void loadResources(NamedGroup resources, Uri base) {
        }

        public void loadUrl(String url) {
            LoadUrlParams params = new LoadUrlParams(url);
            if (!manager().loadUrl(params)) {
                contents.a(params);
            }
        }

        public void loadUrlWithHeaders(String url, Map<String,String> additionalHttpHeaders) {
        }

        public float getScale() {
            return 0f;
        }

        public boolean isAudioMuted() {
            return false;
        }

        public void addJavascriptInterface(Object object, String name) {
        }

        public void removeJavascriptInterface(String name) {
        }

        public String[] getCookiesFor(String domain, String path) {
            return null;
        }

        public boolean isLoading() {
            return false;
        }

        public NamedItem[] getChildFrames() {
            return null;
        }

        public com.uc.webkit.CoreWebView.HitTestResult getHitTestResult() {
            return null;
        }

        public ViewDelegate getViewDelegate() {
            return null;
        }

        public ScrollDelegate getScrollDelegate() {
            return null;
        }
    }
}
