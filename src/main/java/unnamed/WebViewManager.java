package unnamed;

import com.uc.webview.export.WebView;

/**
 * The SDK's hub for the loaded core: the core's entry object once one is loaded, its type, the
 * core's config store, and whether setup has initialized the SDK.
 */
public final class WebViewManager {
    public static WebViewCore core;
    private static boolean sInitialized;

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static boolean isCoreLoaded() {
        return core != null;
    }

    /**
     * The type of the core the SDK runs on (WebView.getCoreType: 2 the system web view, 3 the UC
     * core).
     */
    public static int getCoreType() {
        return WebView.getCoreType();
    }

    public static ConfigStore getConfigStore() {
        return GlobalSettingsAdapter.getInstance();
    }
}
