/*
 * Process-wide core manager that the host reaches through initInstance and getInstance; it keeps
 * the host Context and the list of live tabs. Lifecycle calls fan out over the tabs, skipping null
 * entries, and then call static hooks on the WebViewAdapter class. sendMessage either clears
 * cached data chosen by bit flags or stores any other key as a setting. The invoke methods route
 * numbered events to the core, the WPK bridge or the image decoder registry, and pass unknown ids
 * to other handlers. Methods that read tabs need an instance made by initInstance, since tabs is
 * only set there.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.chromium.android_webview.AwContentsStatics;
import org.chromium.base.ThreadWatchdog;
import org.chromium.base.global_settings.GlobalSettings;
import org.chromium.net.ThirdPartyNetworkTransaction;
import org.json.JSONObject;

public class WebViewCoreManager implements WebViewCore {
    public static boolean sdkReady;
    public static boolean cookiesEnabled = true;
    public static boolean cacheEnabled = true;
    public static long lastResumeTime;
    public static long lastPauseTime;
    public static boolean debugMode;
    public static boolean testMode;
    public static boolean webviewReady;
    /**
     * May hold null entries; every loop here skips them, and several use only the first non-null
     * one.
     */
    public ArrayList<com.uc.sdk_glue.WebViewAdapter> tabs;
    private Context context;
    /**
     * Volatile, and accessed under the class lock in hasInstance, initInstance and getInstance.
     */
    private static volatile WebViewCoreManager instance;
    private static boolean initDone;
    private static boolean forceLoad;
    private static int sdkFlags = -1;
    private static String processName = "";
    private static String pendingUrl = "";
    private static boolean checked;
    private static boolean started;

    public static synchronized boolean hasInstance() {
        return instance != null;
    }

    /**
     * Makes the process's manager for the host's context, with no tabs yet; later calls keep the
     * first one.
     */
    public static synchronized WebViewCoreManager initInstance(Context context) {
        if (instance == null) {
            WebViewCoreManager manager = new WebViewCoreManager();
            manager.context = context;
            manager.tabs = new ArrayList<>();
            instance = manager;
        }
        return instance;
    }

    /**
     * Throws rather than creating, since the Context must come from initInstance; callers that may
     * run earlier check hasInstance first.
     */
    public static synchronized WebViewCoreManager getInstance() {
        if (instance != null) {
            return instance;
        } else {
            throw new IllegalStateException("Not initialize the instance yet, call initInstance first.");
        }
    }

    @Override
    public void onCreate() {
        // Each non-null tab is paused before the static high flag and the watchdog call; onDestroy
        // keeps the same order.
        for (com.uc.sdk_glue.WebViewAdapter tab : this.tabs) {
            if (tab != null) {
                tab.onPause();
            }
        }

        com.uc.sdk_glue.WebViewAdapter.enableHighFlag();
        ThreadWatchdog.g();
    }

    @Override
    public void onStart() {
        com.uc.sdk_glue.WebViewAdapter.setUsageFlagHigh();
    }

    @Override
    public void onResume() {
        // reserveSlotG is static, so it runs once per non-null tab without receiving the tab;
        // onPause does the same with reserveSlotH.
        for (com.uc.sdk_glue.WebViewAdapter tab : this.tabs) {
            if (tab != null) {
                com.uc.sdk_glue.WebViewAdapter.reserveSlotG();
            }
        }

        com.uc.sdk_glue.WebViewAdapter.setUsageFlagLow();
    }

    @Override
    public void onPause() {
        for (com.uc.sdk_glue.WebViewAdapter tab : this.tabs) {
            if (tab != null) {
                com.uc.sdk_glue.WebViewAdapter.reserveSlotH();
            }
        }

        com.uc.sdk_glue.WebViewAdapter.reserveSlotL();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        for (com.uc.sdk_glue.WebViewAdapter tab : this.tabs) {
            if (tab != null) {
                tab.onPause();
            }
        }

        com.uc.sdk_glue.WebViewAdapter.reserveSlotJ();
        ThreadWatchdog.h();
    }

    public void refreshNavigation() {
        // Stays true until a tab with a URL is seen, and is passed to provider.g before that tab's
        // check, e.g. tabs [no URL, URL, any] get true, true, false.
        boolean noUrlLoaded = true;

        for (com.uc.sdk_glue.WebViewAdapter tab : this.tabs) {
            if (tab != null) {
                com.uc.webkit.CoreWebView coreView = tab.coreView;
                coreView.n();
                coreView.provider.g(noUrlLoaded);
                if (tab.getUrl() != null && noUrlLoaded) {
                    noUrlLoaded = false;
                }
            }
        }

        // Also runs when tabs is empty or holds only nulls.
        if (noUrlLoaded) {
            com.uc.webkit.bk.b().a().d();
        }

    }

    @Override
    public void setConfig(ClientConfig config) {
        LocationRegistry registry;
        (registry = LocationRegistry.getInstance()).settings = config;
        LocationProvider.getInstance().register(registry);
    }

    @Override
    public void sendMessage(int what, int arg, String key, Object value) {
        // key must be non-null or this throws NullPointerException.
        if (key.equals("SETTING_CLEAR_RECORD")) {
            com.uc.sdk_glue.WebViewAdapter firstTab = null;
            // Finds the first non-null tab for the cache and form-data paths; it may stay null.
            Iterator<com.uc.sdk_glue.WebViewAdapter> iterator = this.tabs.iterator();

            while (iterator.hasNext()) {
                com.uc.sdk_glue.WebViewAdapter tab;
                if ((tab = iterator.next()) != null) {
                    firstTab = tab;
                    break;
                }
            }

            // bit flags: 1 cache, 2 cookies, 4 form data, 16 core data
            int flags = Integer.valueOf((String) value);
            // value must be a decimal string, else ClassCastException or NumberFormatException
            // escapes, e.g. "3" clears cache and cookies only and "20" clears form data and core
            // data.
            boolean clearCookies = (flags & 2) != 0;
            boolean clearFormData = (flags & 4) != 0;
            boolean clearCoreData = (flags & 16) != 0;
            boolean clearCache = (flags & 1) != 0;
            // Clearing goes through the first tab if any, else pauses the core; either way
            // statistics are flushed and the core resumed.
            if (clearCache) {
                if (firstTab != null) {
                    firstTab.clearCache(true);
                } else {
                    com.uc.sdk_glue.WebViewAdapter.pauseCore();
                }

                WpkServiceHolder.getInstance().flushService();
                com.uc.sdk_glue.WebViewAdapter.resumeCore();
            }

            if (clearCookies) {
                // Passes no callback and removes all cookies from the store.
                CookieManagerProxy.getInstance().setAcceptCookie(null);
            }

            if (clearFormData) {
                if (firstTab != null) {
                    firstTab.clearFormData();
                } else {
                    FormDataStore.getInstance(this.context);
                }

                // The shared FormDataStore is cleared in both branches, after the tab's own
                // clearFormData when a tab exists.
                FormDataStore.getInstance(this.context).clear();
            }

            if (clearCoreData) {
                CoreServiceHolder.getInstance().flushCore();
            }

            CoreInvokeDispatcher dispatcher;
            // After all clearing, the delegate registered through invoke2 id 101 gets the full
            // flags with id 201, whichever bits were set.
            if ((dispatcher = CoreInvokeDispatcher.getInstance()).delegate != null) {
                dispatcher.delegate.invoke2(201, new Object[]{Integer.valueOf(flags)});
            }
        } else {
            // Any other key is written into the shared SettingsStore as an object.
            GlobalSettingsAdapter.getInstance().settings.setObject(key, value);
        }

    }

    @Override
    public void setStatListener(StatListener listener) {
        LogDelegator delegator = LogDelegator.getInstance();
        // A null listener is ignored and leaves any earlier one in place; a non-null one also
        // initializes DebugLog and adds the delegator as a logger.
        if (listener != null) {
            delegator.listener = listener;
            DebugLog.init();
            DebugLog.addLogger((Logger) delegator);
        }

    }

    @Override
    public void setHandler(MessageHandler handler, HandlerInfo info) {
        ThirdPartyRequestHandler requestHandler;
        (requestHandler = ThirdPartyRequestHandler.getInstance()).handler = handler;
        ThirdPartyNetworkTransaction.setEngine(requestHandler);
        ThirdPartyInfoHandler infoHandler;
        (infoHandler = ThirdPartyInfoHandler.getInstance()).handlerInfo = info;
        ThirdPartyNetworkTransaction.setDelegate(infoHandler);
    }

    @Override
    public Object invokeSync(int event, Object arg) {
        // Ids 0 and 3 resume and pause the core, 1 returns the core counter and 4 reports a named
        // event; any id without a case goes to invokeHookWithArg. Only 1, 20 and unlisted ids can
        // return a value.
        switch (event) {
            case 0:
                com.uc.sdk_glue.WebViewAdapter.resumeCore();
                break;
            case 1:
                return com.uc.sdk_glue.WebViewAdapter.getCoreCounter();
            case 3:
                com.uc.sdk_glue.WebViewAdapter.pauseCore();
                break;
            case 4:
                String eventName = (String) arg;
                StatisticsReporter.getInstance().reportEvent(eventName);
                break;
            case 11:
                this.refreshNavigation();
                break;
            case 13:
                // The WPK calls in ids 13 to 16 log any exception and return null instead of
                // throwing.
                try {
                    WpkBridge.init((Map) arg);
                } catch (Exception e) {
                    Log.e("WPKDebugLog", "CORE_EVENT_INIT_WPK exception:" + e.toString());
                }
                break;
            case 14:
                try {
                    // Maps callback names to WPK ids, e.g. an entry local_decode calls
                    // setCallback(3, cb); unknown names are logged and skipped, while an exception
                    // stops the remaining entries.
                    HashMap keyIds = new HashMap();
                    keyIds.put("local_encode", Integer.valueOf(2));
                    keyIds.put("local_decode", Integer.valueOf(3));
                    keyIds.put("upload_encode", Integer.valueOf(0));
                    keyIds.put("log_upload_callback", Integer.valueOf(9));
                    Map callbacks = (Map) arg;
                    Iterator iterator = callbacks.entrySet().iterator();

                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        ValueCallback callback = (ValueCallback) entry.getValue();
                        String name = (String) entry.getKey();
                        if (keyIds.containsKey(entry.getKey())) {
                            WpkBridge.setCallback(((Integer) keyIds.get(name)).intValue(), callback);
                        } else {
                            Log.e("WPKDebugLog", "CORE_EVENT_SET_WPK_CALLBACK no key:" + name);
                        }
                    }
                } catch (Exception e) {
                    Log.e("WPKDebugLog", "CORE_EVENT_SET_WPK_CALLBACK exception:" + e.toString());
                }
                break;
            case 15:
                try {
                    WpkBridge.configure(0, null, (Map) arg);
                } catch (Exception e) {
                    Log.e("WPKDebugLog", "CORE_EVENT_SET_WPK_COMMON_CUSTOM_FILELDS exception:" + e.toString());
                }
                break;
            case 16:
                try {
                    WpkBridge.configure(1, null, (JSONObject) arg);
                } catch (Exception e) {
                    Log.e("WPKDebugLog", "CORE_EVENT_SET_WPK_CONFIGS exception:" + e.toString());
                }
                break;
            case 20:
                try {
                    Object[] params;
                    // Needs exactly three elements, of which only the first two are read, the
                    // second an Integer; any other shape or an exception gives false.
                    if ((params = (Object[]) arg) != null && params.length == 3) {
                        return Boolean.valueOf(ThirdPartyRequestHandler.retryRequest(params[0], ((Integer) params[1]).intValue()));
                    }

                    return Boolean.valueOf(false);
                } catch (Exception e) {
                    Log.e("notifyCoreEvent", "CORE_EVENT_THIRDPARTY_NETWORK_REQUEST_RETRY failed", e);
                    return Boolean.valueOf(false);
                }
            case 100:
                // Unboxing is outside the try, so a null or non-Boolean arg throws to the caller,
                // while failures inside the core call are swallowed.
                boolean enabled = ((Boolean) arg).booleanValue();

                try {
                    com.uc.webkit.CoreWebView.a(enabled);
                } catch (Exception e) {
                    new StringBuilder("notifyCoreEvent DEBUGGING error e=").append(e);
                }
                break;
            case 101:
                try {
                    Object[] params;
                    // Needs a String and an Integer; other lengths are ignored and exceptions
                    // swallowed.
                    if ((params = (Object[]) arg) != null && params.length == 2) {
                        com.uc.webkit.CoreWebView.a((String) params[0], ((Integer) params[1]).intValue());
                    }
                } catch (Exception e) {
                    new StringBuilder("notifyCoreEvent DEBUGGING error e=").append(e);
                }
                break;
            default:
                return com.uc.sdk_glue.WebViewAdapter.invokeHookWithArg(event, arg);
        }

        return null;
    }

    @Override
    public Object invokeAsync(int event, Object arg, ValueCallback<Object> callback) {
        // Passed straight to AwContentsStatics with no local handling.
        return AwContentsStatics.a(event, arg, callback);
    }

    @Override
    public Object invoke2(int event, Object[] params) {
        // Ids 103 to 106 are handled here and each returns null; others go to
        // CoreInvokeDispatcher, where 101 registers the delegate that sendMessage uses.
        switch (event) {
            case 103:
                // params[0] maps URL to WebViewInstance and params[1] holds string options, e.g.
                // maxAge "3600" and ignoreQuery "1" give 3600 and true, while a missing or empty
                // maxAge gives 0 and nothing is applied.
                if (params != null && params.length >= 2) {
                    Map responses = (Map) params[0];
                    Map options = (Map) params[1];

                    try {
                        int maxAge;
                        boolean ignoreQuery;
                        if (options != null) {
                            String maxAgeValue = (String) options.get("maxAge");
                            String ignoreQueryValue = (String) options.get("ignoreQuery");
                            if (TextUtils.isEmpty(maxAgeValue)) {
                                maxAge = 0;
                            } else {
                                maxAge = Integer.parseInt(maxAgeValue);
                            }

                            if (!TextUtils.isEmpty(ignoreQueryValue)) {
                                ignoreQuery = Integer.parseInt(ignoreQueryValue) == 1;
                            } else {
                                ignoreQuery = false;
                            }
                        } else {
                            maxAge = 0;
                            ignoreQuery = false;
                        }

                        if (maxAge > 0 && responses != null && !responses.isEmpty()) {
                            Map<String, ImmutableResourceResponse> converted = new HashMap<>();
                            Iterator iterator = responses.entrySet().iterator();

                            while (iterator.hasNext()) {
                                Map.Entry entry = (Map.Entry) iterator.next();
                                WebViewInstance response = (WebViewInstance) entry.getValue();
                                String url = (String) entry.getKey();
                                // Entries with a null response or an empty URL are skipped; only
                                // MIME type, encoding and data are carried over.
                                if (response != null && !TextUtils.isEmpty(url)) {
                                    converted.put(url, new ImmutableResourceResponse(response.getMimeType(), response.getEncoding(), response.getData()));
                                }
                            }

                            if (converted.size() > 0) {
                                com.uc.sdk_glue.WebViewAdapter.applyCoreSettings(converted, maxAge, ignoreQuery);
                            }
                        }
                    } catch (Exception e) {
                        // A bad number in the options or a wrong type ends the call quietly with
                        // nothing applied.
                        ;
                    }
                }

                return null;
            case 104:
                // params[0] must be a String array.
                if (params != null && params.length > 0) {
                    com.uc.sdk_glue.WebViewAdapter.applyHostList((String[]) params[0]);
                }

                return null;
            case 105:
                // params are the request, the init callback and the decode callback; with the
                // external image decoder off, the init callback gets 3 and nothing is registered.
                if (params != null && params.length >= 3) {
                    ValueCallback initCallback = (ValueCallback) params[1];
                    if (GlobalSettings.getInstance().getExtImgDecoderOn()) {
                        CoreRequests.RequestParams request = (CoreRequests.RequestParams) params[0];
                        ValueCallback decodeCallback = (ValueCallback) params[2];
                        SessionStore store = SessionStore.getInstance();
                        String url = request.url;
                        String format = request.format;
                        String name = request.name;
                        String[] names = request.names;
                        String extra = request.extra;
                        int flags = request.flags;
                        boolean enabled = request.enabled;
                        register: {
                            // A URL already registered with the same path gets 4 and keeps its
                            // entry, while a different path replaces the entry.
                            if (store.cache.containsKey(url)) {
                                if (!(store.cache.get(url)).get("path").equals(name)) {
                                    store.cache.remove(url);
                                } else {
                                    // already registered with the same path
                                    initCallback.onReceiveValue(Integer.valueOf(4));
                                    break register;
                                }
                            }

                            HashMap<String, Object> entry = new HashMap<>();
                            entry.put("version", format);
                            entry.put("path", name);
                            entry.put("extension", extra);
                            entry.put("headerLength", Integer.valueOf(flags));
                            entry.put("progressive", Boolean.valueOf(enabled));
                            entry.put("initcb", initCallback);
                            entry.put("decodecb", decodeCallback);
                            // depended is added only when names is non-null.
                            if (names != null) {
                                entry.put("depended", Arrays.asList(names));
                            }

                            store.cache.put(url, entry);
                        }

                        // Runs after the labeled block in both cases, so the first non-null tab's
                        // core view gets the request even when it was already registered; with no
                        // such tab only the store changes.
                        for (com.uc.sdk_glue.WebViewAdapter tab : this.tabs) {
                            if (tab != null) {
                                tab.coreView.a(request.url, request.format, request.name, request.names, request.extra, request.flags, request.enabled);
                                break;
                            }
                        }

                        return null;
                    } else {
                        initCallback.onReceiveValue(Integer.valueOf(3));
                    }
                }

                return null;
            case 106:
                if (GlobalSettings.getInstance().getExtImgDecoderOn()) {
                    for (com.uc.sdk_glue.WebViewAdapter tab : this.tabs) {
                        // Stops at the first tab whose provider.L() returns true; that result is
                        // not returned.
                        if (tab != null && tab.coreView.provider.L()) {
                            break;
                        }
                    }
                }

                return null;
            default:
                return CoreInvokeDispatcher.getInstance().invoke2(event, params);
        }
    }
}
