/*
 * Static entry points that forward setup, settings, path and event requests to registries, loaders
 * and the shared WebViewManager.core. Most core calls first check WebView.getCoreType() and that
 * the core is non-null, then dispatch by type. Type 1 goes through reflection with a CoreEvent,
 * type 3 through the core's invoke methods, and other types get null or no action. The path
 * helpers build versioned directories from a file's absolute path, size and modification time, so
 * a changed file yields a new directory.
 */
package unnamed;

import android.content.Context;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;
import com.uc.webview.export.cyclone.UCCyclone;
import com.uc.webview.export.internal.setup.UCSetupException;
import com.uc.webview.export.internal.utility.l;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

public class CoreFacade {
    public interface ThrowingFunction<V, T> {
        V apply(T param) throws Exception;
    }

    /**
     * Stores the argument in SetupConfig slot 9 only when it is a Context and otherwise clears
     * that slot, then asks the registry to create the provider.
     */
    public static ResultHandler createProvider(final String s, final Object o) {
        if (o instanceof Context) {
            SetupConfig.set(9, o);
        } else {
            SetupConfig.set(9, null);
        }
        return ProviderRegistry.getInstance().create(s, o);
    }

    /**
     * Only registers the callable under the key; the context is not used.
     */
    public static void initCore(final Context context, final String s, final Callable<Boolean> callable) throws UCSetupException {
        ProviderRegistry.getInstance().register(s, callable);
    }

    /**
     * Same as initCoreWithListeners with a null listener map.
     */
    public static void initCoreWithDefaults(final Context context, final String s, final Callable<Boolean> callable) throws UCSetupException {
        initCoreWithListeners(context, s, callable, null);
    }

    public static void initCoreWithListeners(final Context context, final String s, final Callable<Boolean> callable, final Map<String, ValueCallback> map) throws UCSetupException {
        CycloneLoader.setup(context, s, callable, map);
    }

    /**
     * Errors from onDestroy are swallowed, so teardown never throws; with no core it does nothing.
     */
    public static void destroyCore() {
        if (WebViewManager.core != null) {
            try {
                WebViewManager.core.onDestroy();
            } catch (Throwable t) {}
        }
    }

    /**
     * The flag is passed both as the switch and as the first option, followed by TRUE, null and
     * the two "[all]" entries.
     */
    public static void setLogEnabled(final boolean b) {
        SdkLog.init(b,
                new Object[] { b,
                        Boolean.TRUE,
                        null,
                        "[all]",
                        "[all]" });
    }

    /**
     * Skipped entirely for core type 2; otherwise forwarded only when a core exists.
     */
    public static void bindListeners(final MessageHandler messageHandler, final HandlerInfo handlerInfo) {
        if (WebView.getCoreType() == 2) {
            return;
        }
        if (WebViewManager.core != null) {
            WebViewManager.core.setHandler(messageHandler, handlerInfo);
        }
    }

    /**
     * Requires WebViewManager.core to be set before the call, because it is dereferenced directly.
     */
    public static void setCoreDelegate(final StatListener statListener) {
        WebViewManager.core.setStatListener(statListener);
    }

    public static boolean extractCore(final Context context, final String s, final String s2, final String s3, final boolean b) throws UCSetupException {
        // Trace marks 20 and 21 bracket the extraction, and mark 19 records the result as "1" or
        // "0".
        Trace.mark(20);
        final boolean a = UCCyclone.a(context, s2, new File(s), new File(s3), null, b);
        Trace.mark(21);
        Trace.markValue(19, a ? "1" : "0");
        return a;
    }

    public static void setUpdateCallback(final ValueCallback<String> updateCallback) {
        WebViewManager.updateCallback = updateCallback;
    }

    public static void setCachePath(final String s) {
        WebViewRuntime.setCachePath(s);
    }

    public static String getCachePath(final String s) {
        return WebViewRuntime.getCachePath(s);
    }

    public static Object notifyCoreEvent(final int n, final Object o) {
        boolean b = false;
        // Returns null early unless a core exists and the type is 1 or 3.
        if ((WebView.getCoreType() == 1 && WebViewManager.core != null) ||
                (WebView.getCoreType() == 3 && WebViewManager.core != null)) {
            b = true;
        }
        if (!b) {
            return null;
        }
        // Type 1 is reached reflectively: notifyCoreEvent is looked up on the core with a
        // CoreInvocable parameter and given a CoreEvent that wraps the id and payload; any failure
        // is logged and yields null.
        if (WebView.getCoreType() == 1 && WebViewManager.core != null) {
            SdkLog.debug("notifyCoreEvent", "notifyCoreEvent");
            try {
                return ReflectUtil.invokeInstance(WebViewManager.core, "notifyCoreEvent", new Class[] { CoreInvocable.class }, new Object[] { new CoreEvent(n, o) });
            } catch (Throwable t) {
                SdkLog.error("notifyCoreEvent", "notifyCoreEvent", t);
                return null;
            }
        }
        // Type 3 calls invokeSync directly; exceptions are logged and yield null.
        if (WebView.getCoreType() == 3 && WebViewManager.core != null) {
            try {
                return WebViewManager.core.invokeSync(n, o);
            } catch (Exception ex) {
                SdkLog.error("notifyCoreEvent", "notifyCoreEvent error=", ex);
                return null;
            }
        }
        return null;
    }

    public static Object notifyCoreEventWithCallback(final int n, final Object o, final ValueCallback<Object> valueCallback) {
        // Only type 3 supports the asynchronous form; for other types, or on an exception, null is
        // returned and the callback is not invoked here.
        if (WebView.getCoreType() == 3 && WebViewManager.core != null) {
            try {
                return WebViewManager.core.invokeAsync(n, o, valueCallback);
            } catch (Exception ex) {
                SdkLog.error("notifyCoreEvent", "notifyCoreEvent error=", ex);
            }
        }
        return null;
    }

    /**
     * Example: a file under baseDir maps to baseDir/<part from its absolute path>/<part from its
     * size and time>, returned as an absolute path.
     */
    public static String versionedPath(String baseDir, String path) {
        File file = new File(path);
        String fileName = file.getAbsolutePath();
        String versionPart = UCCyclone.b(fileName);
        long fileSize = file.length();
        long lastModified = file.lastModified();
        String versionDir = UCCyclone.a(fileSize, lastModified);
        File combined = new File(baseDir, versionPart + "/" + versionDir);
        return combined.getAbsolutePath();
    }

    /**
     * Combines the decompresses2 directory with versionedPath for the given file.
     */
    public static String decompressPathFor(Context context, String path) {
        File decompresses2 = l.a(context, "decompresses2");
        String basePath = decompresses2.getAbsolutePath();
        return CoreFacade.versionedPath(basePath, path);
    }

    public static String decompressDir(final Context context) {
        File decompresses2 = l.a(context, "decompresses2");
        return decompresses2.getAbsolutePath();
    }

    public static String odexPathFor(final Context context, final String s) {
        File dalvikCache = l.a(context, "odexs");
        File arch = l.b(context, s);
        String archName = l.e(arch);
        File target = l.b(dalvikCache, archName);
        return target.getAbsolutePath();
    }

    public static boolean putSetting(final String s, final Object o) {
        return SettingsStore.getInstance().put(s, o);
    }

    public static Object getSetting(final String s) {
        return SettingsStore.getInstance().get(s);
    }

    public static void syncSettings(final Map<String, WebViewInstance> map, final Map<String, String> map2) {
        // Forwarded as call 103 only for core type 3; an AbstractMethodError from a core without
        // invoke2 is ignored, so the call does nothing.
        if (WebView.getCoreType() == 3 && WebViewManager.core != null) {
            try {
                WebViewManager.core.invoke2(103, new Object[] { map, map2 });
            } catch (AbstractMethodError abstractMethodError) {}
        }
    }

    /**
     * Same guard as syncSettings, using call 104.
     */
    public static void setBlockedUrls(final String[] array) {
        if (WebView.getCoreType() == 3 && WebViewManager.core != null) {
            try {
                WebViewManager.core.invoke2(104, new Object[] { array });
            } catch (AbstractMethodError abstractMethodError) {}
        }
    }

    public static Object invokeCoreMethod(final int n, final Context context, final Object[] array) {
        return CoreInvoker.invoke(n, context, array);
    }
}
