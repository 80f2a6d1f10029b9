/*
 * Factory contract for the engine: createWebView builds the WebViewDelegate behind a CoreWebView,
 * forContext returns a WebViewAdapter, and the other getters supply statistics, cookie, bridge and
 * tracker objects. CookieManager, StatisticsReporter and WebViewAdapter fetch their instances by
 * calling the method of the same name on WebViewFactory.getProvider(). EngineCallbacks groups
 * lifecycle, loading and command hooks and is obtained through getCallbacks.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public interface WebViewFactoryProvider {
    StatisticsReporter getStatistics();
    CookieManager getCookieManager();
    BaseWebAction getBridge();
    LocationProvider getTracker();

    WebViewDelegate createWebView(com.uc.webkit.CoreWebView parent, com.uc.webkit.CoreWebView.PrivateAccess privateAccess);

    public interface EngineCallbacks {
        void onStatusChanged(String url, int state);
        void onResourcesLoaded(Map<String,ImmutableResourceResponse> map, int errorCode, boolean timedOut);
        void onPrefetchUrls(String[] urls);
        void onBlockedUrls(String[] urls);
        void onStart();
        void onStop();
        void onDestroy();
        long getTimestamp();
        Object invokeCommand(int code, Object arg);

        boolean isFeatureSupported(int feature);
        void setActive(boolean active);
    }

    public abstract WebViewAdapter forContext(Context context);

    public abstract EngineCallbacks getCallbacks();
}
