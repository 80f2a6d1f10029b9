/*
 * Contract for the engine-side object behind a CoreWebView; WebViewFactoryProvider.createWebView
 * builds one from the parent view and its PrivateAccess. The top-level methods cover navigation,
 * loading, history, settings, scripting, cookies and listener registration, while getViewDelegate
 * and getScrollDelegate hand out the two nested interfaces for view hooks and scroll metrics.
 * Clients install WebViewCallbacks, DownloadStartCallback and the other listeners through the
 * setters.
 */
package unnamed;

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

import com.uc.webkit.HistoryState;
import com.uc.webkit.WebSettings;

import java.util.Map;

public interface WebViewDelegate {
    /**
     * View-level hooks whose signatures mirror Android View and ViewGroup callbacks; the measure,
     * layout, draw, key, touch, hover, drag, focus, autofill and accessibility methods take the
     * same platform types those callbacks receive.
     */
    interface ViewDelegate {
        void setActivated(boolean activated);

        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);

        boolean isPressed();

        void onScrollChanged(int newX, int newY, int oldX, int oldY);

        void onConfigurationChanged(Configuration configuration);

        boolean onDragEvent(DragEvent event);

        boolean onKeyDown(int keyCode, KeyEvent event);

        boolean onKeyUp(int i, KeyEvent event);

        boolean onKeyMultiple(int i, int repeatCount, KeyEvent event);

        boolean onKeyLongPress(int i, KeyEvent event);

        boolean onKeyPreIme(KeyEvent event);

        void onWindowFocusGained();

        boolean requestFocusInRect(int direction, Rect previouslyFocusedRect);

        InputConnection onCreateInputConnection(EditorInfo outAttrs);

        void onVisibilityChanged();

        boolean isLayoutRequested();

        void onWindowVisibility(int visibility);

        void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect);

        void onChildVisibility(View child, int newChildVisibility);

        void onDraw(Canvas canvas);

        void onSizeChanged(int w, int h, int oldw, int oldh);

        void onLayout(boolean changed, int l, int t, int r, int b);

        void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

        AccessibilityNodeProvider getAccessibilityNodeProvider();

        void setOverScrollStyle(int overScrollStyle);

        void autofill(SparseArray<AutofillValue> values);

        void setVisibilityMode(int visibilityMode);

        boolean requestChildRectangle(View child, Rect r, boolean isFocused);

        boolean onHoverEvent(MotionEvent event);

        boolean onGenericMotionEvent(MotionEvent event);

        boolean onTouchEvent(MotionEvent event);

        void setLayoutParams(ViewGroup.LayoutParams layoutParams);

        void onProvideVirtualStructure(ViewStructure structure, int autofillFlags);

        void onStartTemporaryDetach();

        void onFinishTemporaryDetach();

        void setLayerPaint(int layerType, Paint paint);

        void setSystemUiVisibility(int visibility);

        void onProvideStructure(ViewStructure structure);

        Handler attachHandler(Handler handler);

        View wrapView(View view);
    }

    /**
     * Scroll position and content size queries as ints, plus clearOverScroll; reached through
     * getScrollDelegate.
     */
    interface ScrollDelegate {
        int getScrollYOffset();

        int getScrollX();

        int getContentWidth();

        int getContentHeightOffset();

        int getVisibleHeight();

        void clearOverScroll();
    }

    void clearTextSelection();

    void pageDown();

    void pageUp();

    void clearMatches();

    int getScrollY();

    int getContentHeight();

    int getProgress();

    Bitmap getFavicon();

    Picture capturePicture();

    String getOriginalUrl();

    String getUrl();

    String getTitle();

    void resumeTimers();

    void pauseTimers();

    boolean overlapsRange(long start, long end);

    /**
     * Returns nothing; the answer comes back later through the VisualStateCallback.
     */
    void requestHitTestAsync(long requestId, com.uc.webkit.CoreWebView.VisualStateCallback callback);

    boolean canGoToOffset(int steps);

    boolean setAllowContentAccess(boolean allow);
    
    void scrollTo(int leftEdge, int topEdge);

    void findAllAsync(String searchText);

    boolean downloadFile(String url, String userAgent, String contentDisposition,
                         String[] match, String mimetype, int background, boolean foreground);

    boolean zoomBy(float factor);

    boolean canGoForward();

    boolean setDomStorageEnabled(boolean enabled);

    void destroy();

    void requestImageRef(Message message);

    void requestFocus(Message message);

    void requestFocusNodeHref(Message message);

    void clearFocus();

    void loadData(String data, String mimeType, String encoding);

    PrintDocumentAdapter createPrintDocumentAdapter(String documentName);

    boolean canGoBack();

    SslCertificate getCertificate();

    void clearHistory();

    /**
     * restoreState takes an incoming Bundle and saveState an outgoing one; both return a
     * HistoryState, as does getBackForwardList.
     */
    HistoryState restoreState(Bundle inState);

    HistoryState saveState(Bundle outState);

    HistoryState getBackForwardList();

    void stopLoading();

    void setNightMode(boolean enabled);

    /**
     * Delivers its String result through cb rather than as a return value.
     */
    void getStorageValue(String type, boolean localStorage, ValueCallback<String> cb);

    void postData(String postAddress, byte[] bytes);

    void goForward();

    void goBack();

    void reload();

    void loadDataWithBaseUrl(String baseUrl, String data, String mimeType, String encoding);

    void postUrlWithHeaders(String postAddress, String postPayload, String postFileParamName, String postFilename, String postFileUrl);

    void clearCache();

    void onPause();

    void onResume();

    WebSettings getSettings();

    boolean isDestroyed();

    boolean isPaused();

    void setLayerEnabled(boolean enabled);

    void setAudioMuted(boolean muted);

    void setScrollBarsEnabled(boolean enabled);

    void setOverScrollMode(int overScrollMode);

    void setTextZoom(int textZoom);

    void setCacheEnabled(boolean enabled);

    void setUserAgent(String userAgentString);

    void setCustomViewListener(BaseCallbacks callbacks);

    /**
     * The WebViewCallbacks given here get main-frame request events through onRequest, which
     * passes them on to onPageEvent.
     */
    void setWebViewClient(WebViewCallbacks webViewCallbacks);

    void setDownloadCallback(DownloadStartCallback downloadCallback);

    void setWebEventListener(com.uc.webkit.CoreWebView.WebEventListener eventListener);

    void setBlockedUrls(String[] blocked);

    void setFindListener(DefaultWebCallbacks findListener);

    void setInitialScale(int initialScale);

    /**
     * Takes only a callback and no script text, unlike evaluateScript below, which takes both the
     * script and a callback for its String result.
     */
    void evaluateJavascript(ValueCallback<String> valueCallback);

    void evaluateScript(String script, ValueCallback<String> callback);

    /**
     * Takes a NamedGroup of NamedItem entries alongside a base Uri.
     */
    void loadResources(NamedGroup resources, Uri base);

    void loadUrl(String url);

    /**
     * additionalHttpHeaders maps header names to values for this load.
     */
    void loadUrlWithHeaders(String url, Map<String,String> additionalHttpHeaders);

    float getScale();

    boolean isAudioMuted();

    /**
     * The object is registered under name; removeJavascriptInterface takes that same name.
     */
    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String name);

    /**
     * Results come back as a String array for the given domain and path.
     */
    String[] getCookiesFor(String domain, String path);

    boolean isLoading();

    /**
     * Returns the same NamedItem type that NamedGroup holds.
     */
    NamedItem[] getChildFrames();

    com.uc.webkit.CoreWebView.HitTestResult getHitTestResult();

    /**
     * Accessors for the nested ViewDelegate and ScrollDelegate interfaces declared above.
     */
    ViewDelegate getViewDelegate();
    ScrollDelegate getScrollDelegate();
}
