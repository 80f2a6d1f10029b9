/*
 * Stand-in for the core SDK's com.uc.webkit.CoreWebView (the web-view core and its renderer are not
 * served), with only the members the glue calls. It stands on an android.webkit.WebView beside it: what
 * the glue asks of the core goes to that view, which Robolectric records (loaded urls, reloads,
 * scripts, settings of its clients), and the requests the system view keeps no record of (post,
 * stop, find, suspend, ...) are recorded on the provider. The system view's client events come back
 * to the glue's clients as the core's own events (page started, finished, resource, errors,
 * progress, title, icon, downloads).
 */
package com.uc.webkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Picture;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BaseCallbacks;
import unnamed.DefaultWebCallbacks;
import unnamed.DownloadStartCallback;
import unnamed.ImmutableResourceResponse;
import unnamed.NamedGroup;
import unnamed.NamedItem;
import unnamed.PromptInfo;
import unnamed.ResourceRequest;
import unnamed.WebViewCallbacks;

public class CoreWebView extends View {

    /** Process-wide state of the core that the glue's statics set. */
    public static boolean highFlag;
    public static int usageFlag;
    public static boolean corePaused;
    public static long coreCounter;
    public static boolean debuggingEnabled;
    public static String debuggingHost;
    public static int debuggingPort;
    public static String[] hostList;
    public static Map<String, ImmutableResourceResponse> coreSettings;
    public static final List<Integer> hooks = new ArrayList<>();
    public static final List<Integer> scripts = new ArrayList<>();

    private static final Factory FACTORY = new Factory();

    /** The system web view this core stands on. */
    public final WebView system;
    public final Provider provider = new Provider();
    public boolean suspended;
    public int suspendState;
    public FindListenerDistributor findListenerDistributor;
    public RenderListener renderListener;
    public WebViewCallbacks webViewClient;
    public DefaultWebCallbacks webViewCallbacks;
    public boolean stopped;
    public int refreshes;
    private final WebSettings settings = new WebSettings();

    public CoreWebView(Context context) {
        super(context);
        system = new WebView(context);
        coreCounter++;
    }

    /** The core is single-threaded: a call off the thread that made the view is refused. */
    public void checkThread() {
        if (getHandler() != null && getHandler().getLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("core web view called off its thread");
        }
    }

    public void destroy() {
        system.destroy();
    }

    public float getScale() {
        return system.getScale();
    }

    public String getUrl() {
        return system.getUrl();
    }

    public Bitmap getFavicon() {
        return system.getFavicon();
    }

    public void clearMatches() {
        system.clearMatches();
    }

    public WebSettings getSettings() {
        return settings;
    }

    /** The history of the system view is kept by that view; the core hands out none of its own. */
    public HistoryState getHistoryState() {
        return null;
    }

    public void stop() {
        system.stopLoading();
        stopped = true;
    }

    /** Refreshes the view's navigation state (the manager's refreshNavigation). */
    public void n() {
        refreshes++;
    }

    /** Registers a progressive resource decoder for url with the renderer. */
    public void a(String url, String format, String path, String[] depended, String extension, int headerLength,
            boolean progressive) {
        provider.decoders.add(url + " " + path);
    }

    /** The core's client events: the system view's client events translated into them. */
    public void setWebViewClient(final WebViewCallbacks client) {
        webViewClient = client;
        system.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                client.onFavicon(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                client.onUrlChanged(url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                client.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                client.onPageEvent(errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, final WebResourceRequest request, final WebResourceError error) {
                client.onRequest(new ResourceRequest() {
                    public Uri getUrl() {
                        return request.getUrl();
                    }

                    public boolean isMainFrame() {
                        return request.isForMainFrame();
                    }

                    public boolean hasGesture() {
                        return request.hasGesture();
                    }

                    public String getMethod() {
                        return request.getMethod();
                    }

                    public Map<String, String> getRequestHeaders() {
                        return request.getRequestHeaders();
                    }
                }, new PromptInfo() {
                    public int getCode() {
                        return error.getErrorCode();
                    }

                    public CharSequence getMessage() {
                        return error.getDescription();
                    }
                });
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                client.onLoadingChanged(url, isReload);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return client.onKeyEvent(event);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                client.onScroll(oldScale, newScale);
            }
        });
    }

    public void setWebViewCallbacks(DefaultWebCallbacks callbacks) {
        webViewCallbacks = callbacks;
    }

    public static void enableHighFlag() {
        highFlag = true;
    }

    public static void setUsageFlag(int flag) {
        usageFlag = flag;
    }

    public static long getCoreCounter() {
        return coreCounter;
    }

    public static void pauseCore() {
        corePaused = true;
    }

    public static void resumeCore() {
        corePaused = false;
    }

    public static Object invokeHookWithArg(int hook, Object arg) {
        hooks.add(hook);
        return arg;
    }

    public static boolean invokeHook(int hook) {
        hooks.add(hook);
        return true;
    }

    public static void applyCoreSettings(Map<String, ImmutableResourceResponse> settings, int maxAge, boolean ignoreQuery) {
        coreSettings = settings;
    }

    public static void applyHostList(String[] hosts) {
        hostList = hosts;
    }

    public static void evaluateScript(int id, ValueCallback<Object> callback) {
        scripts.add(id);
    }

    public static void setVerticalScrollbarOverlay() {
    }

    /** Turns the core's remote debugging on or off. */
    public static void a(boolean enabled) {
        debuggingEnabled = enabled;
    }

    /** Points the core's remote debugging at host:port. */
    public static void a(String host, int port) {
        debuggingHost = host;
        debuggingPort = port;
    }

    public static Factory getFactory() {
        return FACTORY;
    }

    /** The core's factory, with the process-wide statics. */
    public static final class Factory {
        private final Statics statics = new Statics();

        public Statics getStatics() {
            return statics;
        }
    }

    public static final class Statics {
        public String[] hostList;

        public void applyHostList(String[] hosts) {
            hostList = hosts;
        }
    }

    /** Listens for find results. */
    public interface FindListener {
    }

    /** The one find listener the core calls; it passes results on to its current listener. */
    public class FindListenerDistributor implements WebView.FindListener {
        public FindListener listener;

        @Override
        public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
        }
    }

    /** What lies under a touch: its type and extra (url or text). */
    public static final class HitTestData {
        public int type;
        public String extra;
    }

    public static class HitTestResult {
    }

    public static final class PrivateAccess {
    }

    public interface VisualStateCallback {
    }

    public interface WebEventListener {
    }

    /** The renderer's warm-up events. */
    public interface RenderListener {
        void onWarmUpStatus(int status);

        void onRenderProcessReady();
    }

    /** Base of the callbacks the SDK registers with the core under an id. */
    public static class h {
    }

    /** The core's engine side of one view. */
    public class Provider {
        public String postUrl;
        public byte[] postData;
        public int stops;
        public String findText;
        public Boolean findForward;
        public NamedGroup postedMessage;
        public Uri postedMessageOrigin;
        public final List<h> callbacks = new ArrayList<>();
        public final List<String> decoders = new ArrayList<>();
        public DownloadStartCallback downloadListener;
        public BaseCallbacks chromeClient;
        public ValueCallback hookCallback;
        public boolean suspended;
        public int suspendState;
        public int requestInfoAdjustments;
        public String[] hostList;
        public boolean urlLoaded;
        public int pendingCancels;
        public long traffic;

        public void registerCallback(long id, h callback) {
            callbacks.add(callback);
        }

        public boolean pageDown(boolean bottom) {
            return system.pageDown(bottom);
        }

        public boolean pageUp(boolean top) {
            return system.pageUp(top);
        }

        public void pauseTimers() {
            system.pauseTimers();
        }

        public void resumeTimers() {
            system.resumeTimers();
        }

        public void postUrl(String url, byte[] data) {
            postUrl = url;
            postData = data;
            system.postUrl(url, data);
        }

        public void reload() {
            system.reload();
        }

        public void loadUrl(String url) {
            system.loadUrl(url);
        }

        public void loadUrl(String url, Map<String, String> headers) {
            system.loadUrl(url, headers);
        }

        public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            system.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }

        public void loadData(String data, String mimeType, String encoding) {
            system.loadData(data, mimeType, encoding);
        }

        public void invokeZoomPicker() {
            system.invokeZoomPicker();
        }

        public void goForward() {
            system.goForward();
        }

        public void goBack() {
            system.goBack();
        }

        public void goBackOrForward(int steps) {
            system.goBackOrForward(steps);
        }

        public boolean canGoForward() {
            return system.canGoForward();
        }

        public boolean canGoBack() {
            return system.canGoBack();
        }

        public boolean canGoBackOrForward(int steps) {
            return system.canGoBackOrForward(steps);
        }

        public String getTitle() {
            return system.getTitle();
        }

        public int getProgress() {
            return system.getProgress();
        }

        public String getOriginalUrl() {
            return system.getOriginalUrl();
        }

        public String[] getHttpAuthUsernamePassword(String host, String realm) {
            return system.getHttpAuthUsernamePassword(host, realm);
        }

        public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
            system.setHttpAuthUsernamePassword(host, realm, username, password);
        }

        public int getContentHeight() {
            return system.getContentHeight();
        }

        /** The stand-in lays its content out at the view's width. */
        public int getContentWidth() {
            return system.getWidth();
        }

        public SslCertificate getCertificate() {
            return system.getCertificate();
        }

        public void flingScroll(int vx, int vy) {
            system.flingScroll(vx, vy);
        }

        public void findAllAsync(String text) {
            findText = text;
            system.findAllAsync(text);
        }

        public void findNext(boolean forward) {
            findForward = forward;
            system.findNext(forward);
        }

        public void documentHasImages(Message response) {
            system.documentHasImages(response);
        }

        public void clearSslPreferences() {
            system.clearSslPreferences();
        }

        public void clearHistory() {
            system.clearHistory();
        }

        public void clearFormData() {
            system.clearFormData();
        }

        public void clearCache(boolean includeDiskFiles) {
            system.clearCache(includeDiskFiles);
        }

        public Picture capturePicture() {
            return system.capturePicture();
        }

        public void addJavascriptInterface(Object object, String name) {
            system.addJavascriptInterface(object, name);
        }

        public void removeJavascriptInterface(String name) {
            system.removeJavascriptInterface(name);
        }

        /** Opens a channel of two ports. */
        public NamedItem[] createMessageChannel() {
            return new NamedItem[] {new NamedItem(), new NamedItem()};
        }

        public void postMessage(NamedGroup message, Uri targetOrigin) {
            postedMessage = message;
            postedMessageOrigin = targetOrigin;
        }

        public void requestImageRef(Message msg) {
            system.requestImageRef(msg);
        }

        public void requestFocusNodeHref(Message msg) {
            system.requestFocusNodeHref(msg);
        }

        public void setNetworkAvailable(boolean available) {
            system.setNetworkAvailable(available);
        }

        /** Downloads the system view starts reach the glue's listener. */
        public void setDownloadListener(final DownloadStartCallback listener) {
            downloadListener = listener;
            system.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                    listener.onDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength));
        }

        public void setInitialScale(int scaleInPercent) {
            system.setInitialScale(scaleInPercent);
        }

        public void saveWebArchive(String filename) {
            system.saveWebArchive(filename);
        }

        public void saveWebArchive(String basename, boolean autoname, ValueCallback<String> callback) {
            system.saveWebArchive(basename, autoname, callback);
        }

        public void stopLoading() {
            stops++;
            system.stopLoading();
        }

        public boolean zoomIn() {
            return system.zoomIn();
        }

        public boolean zoomOut() {
            return system.zoomOut();
        }

        public void zoomBy(float factor) {
            system.zoomBy(factor);
        }

        /** The system view's chrome events (progress, title, icon) reach the glue's chrome client. */
        public void setWebChromeClient(final BaseCallbacks client) {
            chromeClient = client;
            system.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    client.onProgressChanged(CoreWebView.this, newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    client.onTitleReceived(CoreWebView.this, title);
                }

                @Override
                public void onReceivedIcon(WebView view, Bitmap icon) {
                    client.onIconReceived(CoreWebView.this, icon);
                }
            });
        }

        public void setFindListener(FindListenerDistributor distributor) {
            system.setFindListener(distributor);
        }

        public void onPause() {
            system.onPause();
        }

        public void onResume() {
            system.onResume();
        }

        public void setSuspended(boolean value) {
            suspended = value;
        }

        public void setSuspendState(int state) {
            suspendState = state;
        }

        public HitTestData getHitTestResult() {
            WebView.HitTestResult result = system.getHitTestResult();
            if (result == null) {
                return null;
            }
            HitTestData data = new HitTestData();
            data.type = result.getType();
            data.extra = result.getExtra();
            return data;
        }

        /** The system view saves its history into the bundle; the core hands out no history of its own. */
        public HistoryState saveState(Bundle outState) {
            system.saveState(outState);
            return null;
        }

        public HistoryState restoreState(Bundle inState) {
            system.restoreState(inState);
            return null;
        }

        public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
            system.evaluateJavascript(script, resultCallback);
        }

        public Object getPreviousTraffic() {
            return traffic;
        }

        /** The stand-in core keeps no named values. */
        public Object queryValue(String name) {
            return null;
        }

        public void applyHostList(String[] hosts) {
            hostList = hosts;
        }

        public boolean queryFrameState(Long frameId, Long requestId) {
            return false;
        }

        public void adjustRequestInfo() {
            requestInfoAdjustments++;
        }

        public void setHookCallback(ValueCallback callback) {
            hookCallback = callback;
        }

        /** Marks whether a url has been loaded in any view before this one (the manager's refresh). */
        public void g(boolean noUrlLoadedBefore) {
            urlLoaded = !noUrlLoadedBefore;
        }

        /** Cancels the pending progressive decoders; true when there were some. */
        public boolean L() {
            pendingCancels++;
            boolean had = !decoders.isEmpty();
            decoders.clear();
            return had;
        }
    }
}
