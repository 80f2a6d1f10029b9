package unnamed;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import java.util.Map;

/**
 * The core side of a web view as the SDK's WebView sees it: navigation, content, clients and the
 * *Inner hooks the WebView calls back through when it overrides the core view's own View methods.
 * com.uc.sdk_glue.WebViewAdapter implements it over a CoreWebView.
 */
public interface WebViewInterface {
    /**
     * What the core reports about the node under a touch: its type and the url or text it holds.
     */
    interface HitTestResult {
        int getHitType();

        String getExtraData();
    }

    View getView();

    void setOverrideObject(WebViewOverride webView);

    void registerCallback(long id, WebView.f callback);

    void destroy();

    void computeScrollInner();

    void dispatchConfigurationChanged(Configuration configuration);

    void dispatchVisibilityChanged(View view, int visibility);

    void dispatchScrollChanged(int x, int y, int oldX, int oldY);

    boolean dispatchTouchEvent2(MotionEvent event);

    void drawInner(Canvas canvas);

    void releaseView();

    void setVisibilityInner(int visibility);

    void requestLayoutInner();

    boolean overScrollByInner(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);

    float getScale();

    boolean pageDown(boolean bottom);

    boolean pageUp(boolean top);

    void pauseTimers();

    void postUrl(String url, byte[] postData);

    void reload();

    void loadUrl(String url);

    void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void loadData(String data, String mimeType, String encoding);

    void invokeZoomPicker();

    void goForward();

    void goBackOrForward(int steps);

    void goBack();

    String getUrl();

    String getTitle();

    int getProgress();

    String getOriginalUrl();

    String[] getHttpAuthUsernamePassword(String host, String realm);

    Bitmap getFavicon();

    int getContentHeight();

    SslCertificate getCertificate();

    void flingScroll(int vx, int vy);

    void findNext(boolean forward);

    void documentHasImages(Message message);

    boolean dispatchKeyEvent(KeyEvent event);

    void clearSslPreferences();

    void clearMatches();

    void clearHistory();

    void clearFormData();

    void clearCache(boolean includeDiskFiles);

    Picture capturePicture();

    boolean canGoForward();

    boolean canGoBackOrForward(int steps);

    boolean canGoBack();

    void addJavascriptInterface(Object object, String name);

    void removeJavascriptInterface(String name);

    Object createMessageChannel();

    void loadResource(MessageContent mc, Uri uri);

    void setHorizontalScrollBarEnabled(boolean enabled);

    void setVerticalScrollBarEnabled(boolean enabled);

    void loadUrl(String url, Map<String, String> headers);

    InputConnection onCreateInputConnection(EditorInfo editorInfo);

    void resumeTimers();

    void requestImageRef(Message msg);

    void requestFocusNodeHref(Message hrefMsg);

    void setBackgroundColor(int color);

    void setNetworkAvailable(boolean available);

    void setDownloadListener(DownloadDelegate listener);

    void setHttpAuthUsernamePassword(String host, String realm, String username, String password);

    void setInitialScale(int scaleInPercent);

    void setScrollBarStyle(int style);

    void setVerticalScrollbarOverlay(boolean overlay);

    void setOverScrollMode(int mode);

    void saveWebArchive(String filename);

    void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback);

    void stopLoading();

    boolean zoomIn();

    boolean zoomOut();

    void setWebChromeClient(ChromeClientDelegate client);

    void setWebViewClient(WebViewClientDelegate client);

    void setFindListener(WebView.a listener);

    void onPause();

    void onResume();

    void setSuspended(boolean suspended);

    WebSettings getSettingsInner();

    WebViewInterface.HitTestResult getHitTestResultInner();

    void findAllAsync(String text);

    BackForwardListWrapper getBackForwardList();

    BackForwardListWrapper restoreState(Bundle bundle);

    BackForwardListWrapper saveState(Bundle bundle);

    void setOnLongClickListener(View.OnLongClickListener listener);

    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    boolean isHorizontalScrollBarEnabled();

    boolean isVerticalScrollBarEnabled();

    void setOnTouchListener(View.OnTouchListener listener);

    void setOnKeyListener(View.OnKeyListener listener);

    WebViewExtension getUCExtension();
}
