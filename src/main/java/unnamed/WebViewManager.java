package unnamed;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's hub for the loaded core: the core's entry object once one is loaded, its type, the
 * core's config store, and whether setup has initialized the SDK; the class loader of the core's
 * code, the SDK's setup stats (stats; record ORs the update steps reached into sdk_upd) and the
 * host's callback told the folder of a newly installed core.
 */
public final class WebViewManager {
    public static WebViewCore core;
    private static boolean sInitialized;
    public static ClassLoader classLoader;
    public static final Map<String, Integer> stats = new ConcurrentHashMap<>();
    public static ValueCallback<String> updateCallback;

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * Setup switched the SDK to a core: 2 the system web view, 3 the UC core.
     */
    public static void setMode(int mode) {
        WebView.coreType = mode;
        sInitialized = true;
    }

    public static void record(Long flag) {
        stats.merge("sdk_upd", flag.intValue(), (a, b) -> a | b);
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

    /**
     * The posted cleanup (ContextCleanupTask): deletes the SD-card core (ucore/core.zip in the
     * app's external files folder) and the folder it was extracted into.
     */
    static void access$3500(Context context) {
        SdCoreFiles.cleanUp(context);
    }
}
