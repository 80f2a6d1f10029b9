/*
 * Keeps one process-wide table of settings: each value is held in a Java field, pushed to the
 * native side through a private native setter, and announced to registered observers under a
 * string key. Each public setter passes allowNative=true to a private overload. That overload
 * returns early when the value is unchanged; otherwise it stores the value, calls native, then
 * notifies. setBooleanSetting, setIntSetting, setStringSetting, the matching getters and
 * setSettingFromObject map those same keys onto the typed methods. getInstance runs nativeInit on
 * a new object before publishing it, so callers that obtain the object there never reach a setter
 * first.
 */
package org.chromium.base.global_settings;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.chromium.base.annotations.JNINamespace;

import unnamed.SettingsObserver;
import unnamed.SettingsObserverRegistry;

/**
 * Singleton that keeps a Java-side copy of every setting. Each setter stores the value, forwards
 * it to a native setter and notifies the registered observers. The generic set*Setting and
 * get*Setting methods map string keys onto those setters and getters. Booleans and ints are
 * atomics read without a lock; booleans are also written without one, while an int setter holds a
 * lock over its check, store and native call. Strings are guarded by the class monitor. The
 * JNINamespace annotation names the C++ namespace that the generated bindings for the native
 * methods below are placed in, so changing it moves every native counterpart.
 */
@JNINamespace("base::uc")
public class GlobalSettings {

    /**
     * The fast path of getInstance reads this without a lock. Because it is volatile, a thread
     * that finds it non-null sees a fully built object. It can never observe the reference before
     * the field initializers and nativeInit have completed.
     */
    private static volatile GlobalSettings instance;

    /*
     * Basic individual field for setting items
     */
    private AtomicBoolean blockNetworkTraffic = new AtomicBoolean(false);
    /**
     * Field initializers write these starting values directly, so no setter runs for them. No
     * native setter is called and no observer is notified at construction. Each value first
     * reaches native and observers only when a setter changes it to something different.
     */
    private AtomicInteger cachePageNumber = new AtomicInteger(10);
    /**
     * Starts at 6 and is reached by the key max_req_per_client. Its native setter is
     * nativeSetCDKEY_MAX_REQ_PER_CLIENT. The field name, the key and the native name all differ,
     * so renaming one means finding the other two separately.
     */
    private AtomicInteger maxReqPerClient = new AtomicInteger(6);
    /**
     * Starts at 17 under key max_req_per_host. Like every int setting here, its setter accepts any
     * int, including 0 or a negative number, and forwards it unchanged; Java enforces no range.
     */
    private AtomicInteger maxReqPerHost = new AtomicInteger(17);
    /**
     * The string fields are plain, non-volatile references. Visibility between threads comes from
     * every getter and setter for them taking the GlobalSettings.class monitor, so new code that
     * reads one directly without that monitor may see an old value. They start as empty strings,
     * but a setter stores null if it is given null.
     */
    private String http2HostList = "";
    private String cookiesBlacklistForJs = "";
    /**
     * Reached through the key crsp_wddd, which does not follow the field name. setBooleanSetting,
     * getBooleanSetting and the notify call spell it identically, and all three must change
     * together.
     */
    private AtomicBoolean disableDefaultAudioDecoder = new AtomicBoolean(false);
    private AtomicBoolean disableHiddenApiReflect = new AtomicBoolean(false);
    private String disableSWScriptCacheList = "";
    /**
     * Defaults to true, unlike most boolean settings near it. On a fresh instance,
     * setKeepingTaskQueueCompact(true) does nothing, because compareAndSet(false, true) fails
     * against the stored true. Only a call with false reaches
     * nativeSetEnableKeepingTaskQueueCompact.
     */
    private AtomicBoolean keepingTaskQueueCompact = new AtomicBoolean(true);
    private AtomicBoolean enableWebAudioStats = new AtomicBoolean(true);
    /**
     * The default is 128 * 1024 * 1024 = 134,217,728. As an int this setting tops out at
     * 2,147,483,647. An argument computed as 2048 * 1024 * 1024 in int arithmetic wraps to
     * -2,147,483,648 before the setter sees it, and the setter stores and forwards that number as
     * it is.
     */
    private AtomicInteger discardableLimitBytes = new AtomicInteger(128 * 1024 * 1024);
    private AtomicBoolean discardableReleaseFreeAfterTimeSwitch = new AtomicBoolean(false);
    /**
     * Starts at 60. Like every int setting it is compared with == and replaced whole, so there is
     * no partial update and no merging with the previous value.
     */
    private AtomicInteger discardableReleaseFreeAfterSecond = new AtomicInteger(60);
    /**
     * The default is 8 * 1024 * 1024 = 8,388,608, one sixteenth of the default
     * discardableLimitBytes. The two are independent atomics, and nothing in Java checks one
     * against the other when either changes.
     */
    private AtomicInteger discardableReleaseFreeUntilByte = new AtomicInteger(8 * 1024 * 1024);
    private AtomicBoolean discardableReleaseForAllocFailedSwitch = new AtomicBoolean(true);
    /**
     * Notified and looked up under the key disconnet_java_objects_when_swap, spelled as it stands.
     * A caller that passes any other spelling to setBooleanSetting gets false back, and the stored
     * value stays untouched.
     */
    private AtomicBoolean disconnectJavaObjectsWhenSwap = new AtomicBoolean(true);
    private AtomicBoolean distinguishJSError = new AtomicBoolean(false);
    private String embedSurfaceEmbedViewEnableList = "";
    private String embedViewReattachList = "";
    private AtomicBoolean enableAllResponseCallback = new AtomicBoolean(false);
    private AtomicBoolean enableFeatureStats = new AtomicBoolean(true);
    private AtomicBoolean enableCustomErrPage = new AtomicBoolean(true);
    private AtomicBoolean enableSameSiteCookieDegradation = new AtomicBoolean(false);
    private AtomicBoolean enableCookieLog = new AtomicBoolean(false);
    private String ffmpegAudioDecoderSoPaths = "";
    private String focusAutoPopupInputWhitelist = "";
    /**
     * The default is 96 * 1024 * 1024 = 100,663,296. grResourceCacheLimitByte below has the same
     * default but is a separate atomic, so setting one leaves the other at 100,663,296.
     */
    private AtomicInteger grDiscardableLimitByte = new AtomicInteger(96 * 1024 * 1024);
    private AtomicInteger grResourceCacheLimitByte = new AtomicInteger(96 * 1024 * 1024);
    private String hideUcwebBlackList = "";
    private String hybridRenderEmbedViewEnableList = "";
    private String injectJSInHeadHostList = "";
    private String injectInHeadJavaScript = "";
    private String injectInHeadJavaScriptUrl = "";
    private AtomicBoolean isRunningInWebViewSdk = new AtomicBoolean(false);
    /**
     * One of the few string settings with a non-empty default. Calling setMapsgrpOutput with that
     * same text returns at the equality check. Setting the empty string counts as a real change,
     * so it is stored, forwarded and notified.
     */
    private String mapsgrpOutput = "s42GY8~d5,2#4dH5";
    private String mediaEnableAutoPlayList = "";
    private String mediaPlayerPlugin = "";
    private AtomicBoolean enableMediaPlayerService = new AtomicBoolean(false);
    private String coreDexInfo = "";
    private String mobileDefaultUserAgent = "";
    /**
     * Starts at 1. Its key is UserAgentType rather than a form of the field name, both in the
     * notify call and in the two int switches.
     */
    private AtomicInteger networkUserAgentType = new AtomicInteger(1);
    /**
     * Starts at 9998 under key SDKRIPort. The value goes to nativeSetSDKRIPort as a plain int,
     * with no bounds check in Java.
     */
    private AtomicInteger sdkRiPort = new AtomicInteger(9998);
    private String sdkUuid = "";
    private String sdkWebviewUa = "";
    private String swsHostList = "";
    /**
     * Kept as a string with the default "1", even though the text looks numeric.
     * setSettingFromObject("wpk_u4statline", "1") matches the string branch first, finds "1" equal
     * to the stored value and changes nothing. The boolean and int branches are never tried for
     * this key.
     */
    private String u4StateLineSwitch = "1";
    private String ubiSiBuildSeqSec = "";
    private String ubiSiPrd = "";
    private String ubiSiSubVersion = "";
    private String ubiSiVersion = "";
    private AtomicBoolean ubiSiIsInterVersion = new AtomicBoolean(false);
    /**
     * Starts at 1 under key UCCookieType, handled by setUcCookieType and read back through
     * getIntSetting with the same key.
     */
    private AtomicInteger ucCookieType = new AtomicInteger(1);
    private String userAdblockJs = "";
    private AtomicBoolean verboseBacktrace = new AtomicBoolean(false);
    private AtomicBoolean videoUseStandardMode = new AtomicBoolean(false);
    private String videoUseStandardModeList = "";
    private AtomicBoolean videoIgnorePlayWhenVisible = new AtomicBoolean(false);
    /**
     * Starts at 1 under key wpk_stat_sample_rate, separate from the boolean wpk_stat_pv.
     * setSettingFromObject with "1" for this key reaches setIntSetting after setStringSetting and
     * setBooleanSetting both reject the key.
     */
    private AtomicInteger wpkStatSampleRate = new AtomicInteger(1);
    private AtomicBoolean wpkStatPv = new AtomicBoolean(true);
    private String threadWatchdogDumpRate = "";
    private AtomicBoolean enableImgErrorInfo = new AtomicBoolean(false);
    /**
     * An int, not a boolean, although its name contains the word switch. getBooleanSetting on its
     * key falls to the default branch and returns false, whatever value is stored.
     */
    private AtomicInteger interactionStatisticSwitch = new AtomicInteger(0);
    /**
     * Non-empty default newembedbase. getStringSetting for transparent_embed_view_type_list
     * returns that text until a setter replaces it.
     */
    private String transparentEmbedViewTypeList = "newembedbase";
    private AtomicBoolean singleThreadSwSir = new AtomicBoolean(false);
    /**
     * Starts at 20 under key GpuProcInitTimeout, forwarded through nativeSetGpuProcInitTimeout
     * when it changes.
     */
    private AtomicInteger gpuProcInitTimeout = new AtomicInteger(20);
    /**
     * The string fields from here down to lT0jt each start empty. Each is reached by its field
     * name written in lower case with an underscore after the first letter, such as s_as for sAs
     * and l_t0jt for lT0jt. setStringSetting, getStringSetting and the notify call all use that
     * same key.
     */
    private String stk = "";
    private String sAs = "";
    private String sSs = "";
    private String sFwi = "";
    private String sFwo = "";
    private String lLst = "";
    private String lWlu = "";
    private String lNib = "";
    private String lSor = "";
    private String lSob = "";
    private String lSoe = "";
    private String lPcb = "";
    private String lAlu = "";
    private String lSipc = "";
    private String lRipc = "";
    private String lNcb = "";
    private String lNce = "";
    private String lRqc = "";
    private String nRqn = "";
    private String nSib = "";
    private String nSie = "";
    private String nJtp = "";
    private String nJst = "";
    private String nDnss = "";
    private String nDnse = "";
    private String nCts = "";
    private String nCte = "";
    private String nSds = "";
    private String nRvs = "";
    private String nRve = "";
    private String nIoorr = "";
    private String nUiorr = "";
    private String lT0jt = "";
    /**
     * These four start at the string "0", not empty, and are string settings only.
     * getStringSetting("j_uces") returns "0". getIntSetting("j_uces") falls to its default branch
     * and also returns 0, but that 0 comes from no stored value.
     */
    private String jUces = "0";
    private String jUcee = "0";
    private String jGmss = "0";
    private String jGmse = "0";
    /**
     * The int fields from here to pFpe start at 0, so calling any of their setters with 0 on a
     * fresh instance returns at the equality check. Their keys follow the same
     * lower-case-with-underscore form: iIdc is i_idc and pFpe is p_fpe.
     */
    private AtomicInteger iId = new AtomicInteger(0);
    private AtomicInteger iIdc = new AtomicInteger(0);
    private AtomicInteger iFt = new AtomicInteger(0);
    private AtomicInteger iFtc = new AtomicInteger(0);
    private AtomicInteger iRt = new AtomicInteger(0);
    private AtomicInteger iRtc = new AtomicInteger(0);
    private AtomicInteger iLws = new AtomicInteger(0);
    private AtomicInteger iLwe = new AtomicInteger(0);
    private AtomicInteger lCpls = new AtomicInteger(0);
    private AtomicInteger lCple = new AtomicInteger(0);
    private AtomicInteger lCdes = new AtomicInteger(0);
    private AtomicInteger lCdee = new AtomicInteger(0);
    private AtomicInteger pDaes = new AtomicInteger(0);
    private AtomicInteger pDaee = new AtomicInteger(0);
    private AtomicInteger jEss = new AtomicInteger(0);
    private AtomicInteger jEse = new AtomicInteger(0);
    private AtomicInteger jDess = new AtomicInteger(0);
    private AtomicInteger jDese = new AtomicInteger(0);
    private AtomicInteger pFps = new AtomicInteger(0);
    private AtomicInteger pFpe = new AtomicInteger(0);
    private String sPt = "";
    /**
     * Non-empty default. Its native setter is named nativeSetWpkScreenshot rather than after the
     * field, while its key is screenshot_bid_white_list.
     */
    private String screenshotBidWhiteList = "alipay_2_60000002";
    /**
     * The six booleans from here to glErrorDetail all default to true. For each of them, the first
     * call that changes anything is a call with false.
     */
    private AtomicBoolean extImgDecoderOn = new AtomicBoolean(true);
    private AtomicBoolean removeImageFromCache = new AtomicBoolean(true);
    private AtomicBoolean decodeFailIsOn = new AtomicBoolean(true);
    private AtomicBoolean sendDecodeFailWebviewEvent = new AtomicBoolean(true);
    private AtomicBoolean renderingOptimization = new AtomicBoolean(true);
    private AtomicBoolean glErrorDetail = new AtomicBoolean(true);

    /**
     * Each setter that changes a value calls notifyObservers on this registry with the setting's
     * key and new value. Int setters make that call while holding the instance monitor, and string
     * setters while holding the class monitor. An observer that blocks waiting for another thread
     * needing the same monitor therefore stalls the setter.
     */
    private SettingsObserverRegistry observers = new SettingsObserverRegistry();

    /**
     * getInstance calls this once on each object it creates, inside the class lock and before that
     * object is stored in instance.
     */
    public native void nativeInit();

    /**
     * Double-checked lazy creation. The unlocked check serves every call after the first. The
     * locked re-check stops two racing first callers from each building an object and each running
     * nativeInit. The lock is GlobalSettings.class, the same monitor the string settings use.
     */
    public static GlobalSettings getInstance() {
        if (instance == null) {
            synchronized (GlobalSettings.class) {
                if (instance == null) {
                    // The object goes into a local variable first, so instance is written only
                    // after nativeInit returns. If nativeInit throws, instance stays null and the
                    // next getInstance call builds and initializes a new object.
                    GlobalSettings object = new GlobalSettings();
                    object.nativeInit();
                    instance = object;
                }
            }
        }

        return instance;
    }

    /**
     * Does nothing itself: all defaults come from the field initializers, and the call to
     * nativeInit is left to getInstance. Because it is protected rather than private, a subclass
     * can create an object without going through getInstance, and nativeInit is then not called
     * for it.
     */
    protected GlobalSettings() {
    }

    // put your observers here
    public void addObserver(SettingsObserver ob) {
        // Registration goes straight to the registry. The setters here notify only when a value
        // changes, so an observer that needs the current state reads it through the getters after
        // registering.
        observers.addObserver(ob);
    }

    // also when you're leaving, take your observer with you
    public void removeObserver(SettingsObserver ob) {
        observers.removeObserver(ob);
    }

    /*
     * Applies a string value to the setting of the given key, trying the
     * string, boolean, int and float settings in that order.
     */
    public boolean setSettingFromObject(String key, Object value) {
        // Only String values are handled. An Integer 5 for key CachePageNumber returns false
        // without trying any setter, while the string "5" is parsed and applied. A null value also
        // fails the instanceof test and returns false.
        if (!(value instanceof String))
            return false;
        String sValue = (String) value;

        // String keys are tried first and take the text verbatim. No key in the three typed
        // switches appears in more than one of them, so at most one of the setters called below
        // can match. A key that matches none gets false from each of them, and no state changes.
        if (setStringSetting(key, sValue))
            return true;
        // The text becomes true only for "1" or "true" in any case, such as "TRUE". Every other
        // text, including "0", "yes" or "on", becomes false. For a boolean key this call always
        // returns true, so the numeric steps are never reached, and a typo such as "ture" stores
        // false.
        if (setBooleanSetting(key, sValue.equals("1") || sValue.equalsIgnoreCase("true")))
            return true;
        // The initial true is always overwritten before use: by the setter's result when parsing
        // succeeds, or by false in the catch.
        boolean b = true;
        try {
            // Integer.parseInt accepts an optional sign, so "-3" and "+3" parse. It throws for "
            // 3" with a leading space, for "3.0", and for "3000000000", which exceeds
            // 2,147,483,647. Each of those falls through to the float attempt.
            b = setIntSetting(key, Integer.parseInt(sValue));
        } catch (NumberFormatException ex) {
            b = false;
        }
        if (b)
            return true;
        // Reached for keys that matched no string, boolean or int setting, and for int keys whose
        // text did not parse as an int. For example, "3.5" for key CachePageNumber arrives here,
        // and the method then returns whatever setFloatSetting reports.
        try {
            b = setFloatSetting(key, Float.parseFloat(sValue));
        } catch (NumberFormatException ex) {
            b = false;
        }
        if (b)
            return true;
        return false;
    }

    /*
     * Implementation of Boolean setting fields
     */
    public void setBlockNetworkTraffic(boolean value) {
        // Public setters always forward to the native side. The two-argument overload is where the
        // change test, the native call and the notification happen.
        setBlockNetworkTraffic(value, true);
    }

    /**
     * The boolean pattern used by every boolean setting below. compareAndSet(!value, value)
     * succeeds only when the stored value is the opposite of value, which is exactly a change. On
     * a fresh instance, setBlockNetworkTraffic(true) swaps false to true, calls native and
     * notifies; repeating the call fails the swap and does nothing. Two threads both setting true
     * race on one atomic swap, so only one of them calls native and notifies.
     */
    private void setBlockNetworkTraffic(boolean value, boolean allowNative) {
        if (blockNetworkTraffic.compareAndSet(!value, value)) {
            if (allowNative) {
                // Runs after the stored value has already changed, so a getter on another thread
                // can return the new value before this native call finishes.
                nativeSetBlockNetworkTraffic(value);
            }
            // Observers are told after native, and only when the swap succeeded. The key
            // BlockNetworkTraffic must match the case labels in setBooleanSetting and
            // getBooleanSetting for observers and string lookups to agree.
            observers.notifyObservers("BlockNetworkTraffic", value);
        }
    }

    /**
     * A lock-free read of the atomic. It never waits for a setter and never calls native, so it
     * reports the Java copy, not anything held on the native side.
     */
    public boolean getBlockNetworkTraffic() {
        return blockNetworkTraffic.get();
    }
    /**
     * Called only from the private overload after a successful swap, so native receives one call
     * per change rather than one per setter call.
     */
    private native void nativeSetBlockNetworkTraffic(boolean value);

    public void setDisableDefaultAudioDecoder(boolean value) {
        setDisableDefaultAudioDecoder(value, true);
    }

    private void setDisableDefaultAudioDecoder(boolean value, boolean allowNative) {
        // Starts false, so on a fresh instance only a call with true passes the swap and reaches
        // nativeSetDisableDefaultAudioDecoder.
        if (disableDefaultAudioDecoder.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetDisableDefaultAudioDecoder(value);
            }
            // The observer key is crsp_wddd, the same text that setSettingFromObject and
            // setBooleanSetting accept for this setting, not a form of the method name.
            observers.notifyObservers("crsp_wddd", value);
        }
    }

    public boolean getDisableDefaultAudioDecoder() {
        return disableDefaultAudioDecoder.get();
    }
    private native void nativeSetDisableDefaultAudioDecoder(boolean value);

    public void setDisableHiddenApiReflect(boolean value) {
        setDisableHiddenApiReflect(value, true);
    }

    private void setDisableHiddenApiReflect(boolean value, boolean allowNative) {
        // Default false. setSettingFromObject("DisableHiddenApiReflect", "true") swaps the value
        // to true and forwards it; the same call with "false" afterwards swaps it back.
        if (disableHiddenApiReflect.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetDisableHiddenApiReflect(value);
            }
            observers.notifyObservers("DisableHiddenApiReflect", value);
        }
    }

    public boolean getDisableHiddenApiReflect() {
        return disableHiddenApiReflect.get();
    }
    private native void nativeSetDisableHiddenApiReflect(boolean value);

    public void setKeepingTaskQueueCompact(boolean value) {
        setKeepingTaskQueueCompact(value, true);
    }

    private void setKeepingTaskQueueCompact(boolean value, boolean allowNative) {
        if (keepingTaskQueueCompact.compareAndSet(!value, value)) {
            if (allowNative) {
                // The native name carries an extra Enable that the field and key lack. The JNI
                // binding is matched by the native method name, so that name must stay as the
                // native side expects.
                nativeSetEnableKeepingTaskQueueCompact(value);
            }
            observers.notifyObservers("keeping_task_queue_compact", value);
        }
    }

    public boolean getKeepingTaskQueueCompact() {
        return keepingTaskQueueCompact.get();
    }
    private native void nativeSetEnableKeepingTaskQueueCompact(boolean value);

    public void setEnableWebAudioStats(boolean value) {
        setEnableWebAudioStats(value, true);
    }

    private void setEnableWebAudioStats(boolean value, boolean allowNative) {
        // Default true under key enable_webaudio_stats; the first call that changes anything is
        // setEnableWebAudioStats(false).
        if (enableWebAudioStats.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetEnableWebAudioStats(value);
            }
            observers.notifyObservers("enable_webaudio_stats", value);
        }
    }

    public boolean getEnableWebAudioStats() {
        return enableWebAudioStats.get();
    }
    private native void nativeSetEnableWebAudioStats(boolean value);

    public void setDiscardableReleaseFreeAfterTimeSwitch(boolean value) {
        setDiscardableReleaseFreeAfterTimeSwitch(value, true);
    }

    private void setDiscardableReleaseFreeAfterTimeSwitch(boolean value, boolean allowNative) {
        // A boolean kept beside the int discardableReleaseFreeAfterSecond. The two are
        // independent, so turning this switch on or off leaves the seconds value as it was, and
        // changing the seconds leaves the switch alone.
        if (discardableReleaseFreeAfterTimeSwitch.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetDiscardableReleaseFreeAfterTimeSwitch(value);
            }
            observers.notifyObservers("DiscardableReleaseFreeAfterTimeSwitch", value);
        }
    }

    public boolean getDiscardableReleaseFreeAfterTimeSwitch() {
        return discardableReleaseFreeAfterTimeSwitch.get();
    }
    private native void nativeSetDiscardableReleaseFreeAfterTimeSwitch(boolean value);

    public void setDiscardableReleaseForAllocFailedSwitch(boolean value) {
        setDiscardableReleaseForAllocFailedSwitch(value, true);
    }

    private void setDiscardableReleaseForAllocFailedSwitch(boolean value, boolean allowNative) {
        // Default true. On a fresh instance setDiscardableReleaseForAllocFailedSwitch(true) fails
        // the swap and sends nothing, because the stored value is already true.
        if (discardableReleaseForAllocFailedSwitch.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetDiscardableReleaseForAllocFailedSwitch(value);
            }
            observers.notifyObservers("DiscardableReleaseForAllocFailedSwitch", value);
        }
    }

    public boolean getDiscardableReleaseForAllocFailedSwitch() {
        return discardableReleaseForAllocFailedSwitch.get();
    }
    private native void nativeSetDiscardableReleaseForAllocFailedSwitch(boolean value);

    public void setDisconnectJavaObjectsWhenSwap(boolean value) {
        setDisconnectJavaObjectsWhenSwap(value, true);
    }

    private void setDisconnectJavaObjectsWhenSwap(boolean value, boolean allowNative) {
        // Default true; only a call with false changes it and reaches
        // nativeSetDisconnectJavaObjectsWhenSwap.
        if (disconnectJavaObjectsWhenSwap.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetDisconnectJavaObjectsWhenSwap(value);
            }
            observers.notifyObservers("disconnet_java_objects_when_swap", value);
        }
    }

    public boolean getDisconnectJavaObjectsWhenSwap() {
        return disconnectJavaObjectsWhenSwap.get();
    }
    private native void nativeSetDisconnectJavaObjectsWhenSwap(boolean value);

    public void setDistinguishJSError(boolean value) {
        setDistinguishJSError(value, true);
    }

    private void setDistinguishJSError(boolean value, boolean allowNative) {
        // Default false under key DistinguishJSError. Each actual change is forwarded once and
        // then announced with that key.
        if (distinguishJSError.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetDistinguishJSError(value);
            }
            observers.notifyObservers("DistinguishJSError", value);
        }
    }

    public boolean getDistinguishJSError() {
        return distinguishJSError.get();
    }
    private native void nativeSetDistinguishJSError(boolean value);

    public void setEnableAllResponseCallback(boolean value) {
        setEnableAllResponseCallback(value, true);
    }

    private void setEnableAllResponseCallback(boolean value, boolean allowNative) {
        // Key enable_allresponse_callback. Starts false, so setBooleanSetting with that key and
        // true performs a full change: swap, native call, notification.
        if (enableAllResponseCallback.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetEnableAllResponseCallback(value);
            }
            observers.notifyObservers("enable_allresponse_callback", value);
        }
    }

    public boolean getEnableAllResponseCallback() {
        return enableAllResponseCallback.get();
    }
    private native void nativeSetEnableAllResponseCallback(boolean value);

    public void setEnableFeatureStats(boolean value) {
        setEnableFeatureStats(value, true);
    }

    private void setEnableFeatureStats(boolean value, boolean allowNative) {
        // Default true under key enable_feature_stats; a repeated true never reaches native.
        if (enableFeatureStats.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetEnableFeatureStats(value);
            }
            observers.notifyObservers("enable_feature_stats", value);
        }
    }

    public boolean getEnableFeatureStats() {
        return enableFeatureStats.get();
    }
    private native void nativeSetEnableFeatureStats(boolean value);

    public void setEnableCustomErrPage(boolean value) {
        setEnableCustomErrPage(value, true);
    }

    private void setEnableCustomErrPage(boolean value, boolean allowNative) {
        // Default true under key EnableCustomErrPage, forwarded through
        // nativeSetEnableCustomErrPage only when it flips.
        if (enableCustomErrPage.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetEnableCustomErrPage(value);
            }
            observers.notifyObservers("EnableCustomErrPage", value);
        }
    }

    public boolean getEnableCustomErrPage() {
        return enableCustomErrPage.get();
    }
    private native void nativeSetEnableCustomErrPage(boolean value);

    public void setEnableSameSiteCookieDegradation(boolean value) {
        setEnableSameSiteCookieDegradation(value, true);
    }

    private void setEnableSameSiteCookieDegradation(boolean value, boolean allowNative) {
        // Default false under key EnableSameSiteCookieDegradation. The swap makes concurrent
        // identical calls collapse into one native call.
        if (enableSameSiteCookieDegradation.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetEnableSameSiteCookieDegradation(value);
            }
            observers.notifyObservers("EnableSameSiteCookieDegradation", value);
        }
    }

    public boolean getEnableSameSiteCookieDegradation() {
        return enableSameSiteCookieDegradation.get();
    }
    private native void nativeSetEnableSameSiteCookieDegradation(boolean value);

    public void setEnableCookieLog(boolean value) {
        setEnableCookieLog(value, true);
    }

    private void setEnableCookieLog(boolean value, boolean allowNative) {
        // Default false under key EnableCookieLog. Passing the same value twice has no effect
        // after the first change.
        if (enableCookieLog.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetEnableCookieLog(value);
            }
            observers.notifyObservers("EnableCookieLog", value);
        }
    }

    public boolean getEnableCookieLog() {
        return enableCookieLog.get();
    }
    private native void nativeSetEnableCookieLog(boolean value);

    public void setIsRunningInWebViewSdk(boolean value) {
        setIsRunningInWebViewSdk(value, true);
    }

    private void setIsRunningInWebViewSdk(boolean value, boolean allowNative) {
        // Default false under key IsRunningInWebViewSdk; setSettingFromObject with "1" for this
        // key turns it on.
        if (isRunningInWebViewSdk.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetIsRunningInWebViewSdk(value);
            }
            observers.notifyObservers("IsRunningInWebViewSdk", value);
        }
    }

    public boolean getIsRunningInWebViewSdk() {
        return isRunningInWebViewSdk.get();
    }
    private native void nativeSetIsRunningInWebViewSdk(boolean value);

    public void setEnableMediaPlayerService(boolean value) {
        setEnableMediaPlayerService(value, true);
    }

    private void setEnableMediaPlayerService(boolean value, boolean allowNative) {
        // A boolean separate from the string setting mediaPlayerPlugin. Changing one leaves the
        // other untouched, and each has its own native setter and key.
        if (enableMediaPlayerService.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetEnableMediaPlayerService(value);
            }
            observers.notifyObservers("enable_media_player_service", value);
        }
    }

    public boolean getEnableMediaPlayerService() {
        return enableMediaPlayerService.get();
    }
    private native void nativeSetEnableMediaPlayerService(boolean value);

    public void setUbiSiIsInterVersion(boolean value) {
        setUbiSiIsInterVersion(value, true);
    }

    private void setUbiSiIsInterVersion(boolean value, boolean allowNative) {
        // The only boolean among the UBISi settings; the others are strings. Its native setter is
        // nativeSetUBISiIsInterVersion, and its key is UBISiIsInterVersion.
        if (ubiSiIsInterVersion.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetUBISiIsInterVersion(value);
            }
            observers.notifyObservers("UBISiIsInterVersion", value);
        }
    }

    public boolean getUbiSiIsInterVersion() {
        return ubiSiIsInterVersion.get();
    }
    private native void nativeSetUBISiIsInterVersion(boolean value);

    public void setVerboseBacktrace(boolean value) {
        setVerboseBacktrace(value, true);
    }

    private void setVerboseBacktrace(boolean value, boolean allowNative) {
        // Default false under key verbose_backtrace, forwarded through nativeSetVerboseBacktrace
        // when it changes.
        if (verboseBacktrace.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetVerboseBacktrace(value);
            }
            observers.notifyObservers("verbose_backtrace", value);
        }
    }

    public boolean getVerboseBacktrace() {
        return verboseBacktrace.get();
    }
    private native void nativeSetVerboseBacktrace(boolean value);

    public void setVideoUseStandardMode(boolean value) {
        setVideoUseStandardMode(value, true);
    }

    private void setVideoUseStandardMode(boolean value, boolean allowNative) {
        // Kept apart from the string setting videoUseStandardModeList, which has its own key
        // u4xr_video_st_list; changing one does not touch the other.
        if (videoUseStandardMode.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetVideoUseStandardMode(value);
            }
            // The observer key is video_hardward_accelerate, spelled as it stands and unrelated to
            // the method name. setBooleanSetting and getBooleanSetting use the same text for this
            // setter and getter.
            observers.notifyObservers("video_hardward_accelerate", value);
        }
    }

    public boolean getVideoUseStandardMode() {
        return videoUseStandardMode.get();
    }
    private native void nativeSetVideoUseStandardMode(boolean value);

    public void setVideoIgnorePlayWhenVisible(boolean value) {
        setVideoIgnorePlayWhenVisible(value, true);
    }

    private void setVideoIgnorePlayWhenVisible(boolean value, boolean allowNative) {
        // Default false under key video_ignore_play_when_visible.
        if (videoIgnorePlayWhenVisible.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetVideoIgnorePlayWhenVisible(value);
            }
            observers.notifyObservers("video_ignore_play_when_visible", value);
        }
    }

    public boolean getVideoIgnorePlayWhenVisible() {
        return videoIgnorePlayWhenVisible.get();
    }
    private native void nativeSetVideoIgnorePlayWhenVisible(boolean value);

    public void setWpkStatPv(boolean value) {
        setWpkStatPv(value, true);
    }

    private void setWpkStatPv(boolean value, boolean allowNative) {
        // Default true under key wpk_stat_pv. Its native setter is nativeSetWPKStatPV, whose
        // capitalization differs from the Java method's.
        if (wpkStatPv.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetWPKStatPV(value);
            }
            observers.notifyObservers("wpk_stat_pv", value);
        }
    }

    public boolean getWpkStatPv() {
        return wpkStatPv.get();
    }
    private native void nativeSetWPKStatPV(boolean value);

    public void setEnableImgErrorInfo(boolean value) {
        setEnableImgErrorInfo(value, true);
    }

    private void setEnableImgErrorInfo(boolean value, boolean allowNative) {
        // Default false under key enable_img_error_info. Only a real flip reaches
        // nativeSetEnableImgErrorInfo.
        if (enableImgErrorInfo.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetEnableImgErrorInfo(value);
            }
            observers.notifyObservers("enable_img_error_info", value);
        }
    }

    public boolean getEnableImgErrorInfo() {
        return enableImgErrorInfo.get();
    }
    private native void nativeSetEnableImgErrorInfo(boolean value);

    public void setSingleThreadSwSir(boolean value) {
        setSingleThreadSwSir(value, true);
    }

    private void setSingleThreadSwSir(boolean value, boolean allowNative) {
        if (singleThreadSwSir.compareAndSet(!value, value)) {
            if (allowNative) {
                // The native name nativeSetSingleThreadServiceWorkerSIR differs from both the
                // field name and the key single_thread_sw_sir. Keep all three as they are when
                // editing.
                nativeSetSingleThreadServiceWorkerSIR(value);
            }
            observers.notifyObservers("single_thread_sw_sir", value);
        }
    }

    public boolean getSingleThreadSwSir() {
        return singleThreadSwSir.get();
    }
    private native void nativeSetSingleThreadServiceWorkerSIR(boolean value);

    public void setExtImgDecoderOn(boolean value) {
        setExtImgDecoderOn(value, true);
    }

    private void setExtImgDecoderOn(boolean value, boolean allowNative) {
        // First of the six settings that default to true; setExtImgDecoderOn(false) is the call
        // that first reaches native.
        if (extImgDecoderOn.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetExtImgDecoderOn(value);
            }
            observers.notifyObservers("ext_img_decoder_on", value);
        }
    }

    public boolean getExtImgDecoderOn() {
        return extImgDecoderOn.get();
    }
    private native void nativeSetExtImgDecoderOn(boolean value);

    public void setRemoveImageFromCache(boolean value) {
        setRemoveImageFromCache(value, true);
    }

    private void setRemoveImageFromCache(boolean value, boolean allowNative) {
        // Default true under key remove_image_from_cache, so the first change is to false.
        if (removeImageFromCache.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetRemoveImageFromCache(value);
            }
            observers.notifyObservers("remove_image_from_cache", value);
        }
    }

    public boolean getRemoveImageFromCache() {
        return removeImageFromCache.get();
    }
    private native void nativeSetRemoveImageFromCache(boolean value);

    public void setDecodeFailIsOn(boolean value) {
        setDecodeFailIsOn(value, true);
    }

    private void setDecodeFailIsOn(boolean value, boolean allowNative) {
        // Default true under key decode_fail_is_on. setSettingFromObject with "0" for this key
        // converts the text to false and turns the setting off.
        if (decodeFailIsOn.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetDecodeFailIsOn(value);
            }
            observers.notifyObservers("decode_fail_is_on", value);
        }
    }

    public boolean getDecodeFailIsOn() {
        return decodeFailIsOn.get();
    }
    private native void nativeSetDecodeFailIsOn(boolean value);

    public void setSendDecodeFailWebviewEvent(boolean value) {
        setSendDecodeFailWebviewEvent(value, true);
    }

    private void setSendDecodeFailWebviewEvent(boolean value, boolean allowNative) {
        // Default true under key send_decode_fail_webview_event. It is independent of
        // decodeFailIsOn, so either can be on while the other is off.
        if (sendDecodeFailWebviewEvent.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetSendDecodeFailWebviewEvent(value);
            }
            observers.notifyObservers("send_decode_fail_webview_event", value);
        }
    }

    public boolean getSendDecodeFailWebviewEvent() {
        return sendDecodeFailWebviewEvent.get();
    }
    private native void nativeSetSendDecodeFailWebviewEvent(boolean value);

    public void setRenderingOptimization(boolean value) {
        setRenderingOptimization(value, true);
    }

    private void setRenderingOptimization(boolean value, boolean allowNative) {
        // Default true under key rendering_optimization. A repeated true is absorbed by the swap.
        if (renderingOptimization.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetRenderingOptimization(value);
            }
            observers.notifyObservers("rendering_optimization", value);
        }
    }

    public boolean getRenderingOptimization() {
        return renderingOptimization.get();
    }
    private native void nativeSetRenderingOptimization(boolean value);

    public void setGlErrorDetail(boolean value) {
        setGlErrorDetail(value, true);
    }

    private void setGlErrorDetail(boolean value, boolean allowNative) {
        // Default true under key gl_error_detail, forwarded through nativeSetGLErrorDetail only on
        // a change.
        if (glErrorDetail.compareAndSet(!value, value)) {
            if (allowNative) {
                nativeSetGLErrorDetail(value);
            }
            observers.notifyObservers("gl_error_detail", value);
        }
    }

    public boolean getGlErrorDetail() {
        return glErrorDetail.get();
    }
    private native void nativeSetGLErrorDetail(boolean value);

    /**
     * Returns true whenever the key is known, whether or not the value changed. For example,
     * setBooleanSetting("BlockNetworkTraffic", false) on a fresh instance returns true yet sends
     * nothing. A null key makes the String switch throw NullPointerException.
     */
    public boolean setBooleanSetting(String key, boolean _val) {
        switch (key) {
            case "BlockNetworkTraffic":
                setBlockNetworkTraffic(_val);
                return true;
            case "crsp_wddd":
                setDisableDefaultAudioDecoder(_val);
                return true;
            case "DisableHiddenApiReflect":
                setDisableHiddenApiReflect(_val);
                return true;
            case "keeping_task_queue_compact":
                setKeepingTaskQueueCompact(_val);
                return true;
            case "enable_webaudio_stats":
                setEnableWebAudioStats(_val);
                return true;
            case "DiscardableReleaseFreeAfterTimeSwitch":
                setDiscardableReleaseFreeAfterTimeSwitch(_val);
                return true;
            case "DiscardableReleaseForAllocFailedSwitch":
                setDiscardableReleaseForAllocFailedSwitch(_val);
                return true;
            case "disconnet_java_objects_when_swap":
                setDisconnectJavaObjectsWhenSwap(_val);
                return true;
            case "DistinguishJSError":
                setDistinguishJSError(_val);
                return true;
            case "enable_allresponse_callback":
                setEnableAllResponseCallback(_val);
                return true;
            case "enable_feature_stats":
                setEnableFeatureStats(_val);
                return true;
            case "EnableCustomErrPage":
                setEnableCustomErrPage(_val);
                return true;
            case "EnableSameSiteCookieDegradation":
                setEnableSameSiteCookieDegradation(_val);
                return true;
            case "EnableCookieLog":
                setEnableCookieLog(_val);
                return true;
            case "IsRunningInWebViewSdk":
                setIsRunningInWebViewSdk(_val);
                return true;
            case "enable_media_player_service":
                setEnableMediaPlayerService(_val);
                return true;
            case "UBISiIsInterVersion":
                setUbiSiIsInterVersion(_val);
                return true;
            case "verbose_backtrace":
                setVerboseBacktrace(_val);
                return true;
            case "video_hardward_accelerate":
                setVideoUseStandardMode(_val);
                return true;
            case "video_ignore_play_when_visible":
                setVideoIgnorePlayWhenVisible(_val);
                return true;
            case "wpk_stat_pv":
                setWpkStatPv(_val);
                return true;
            case "enable_img_error_info":
                setEnableImgErrorInfo(_val);
                return true;
            case "single_thread_sw_sir":
                setSingleThreadSwSir(_val);
                return true;
            case "ext_img_decoder_on":
                setExtImgDecoderOn(_val);
                return true;
            case "remove_image_from_cache":
                setRemoveImageFromCache(_val);
                return true;
            case "decode_fail_is_on":
                setDecodeFailIsOn(_val);
                return true;
            case "send_decode_fail_webview_event":
                setSendDecodeFailWebviewEvent(_val);
                return true;
            case "rendering_optimization":
                setRenderingOptimization(_val);
                return true;
            case "gl_error_detail":
                setGlErrorDetail(_val);
                return true;
        }
        // Unknown keys reach this return with no side effects, including every int and string key.
        // setSettingFromObject relies on this to move on to its next step.
        return false;
    }

    /*
     * Implementation of Integer setting fields
     */
    public void setCachePageNumber(int value) {
        // Like the boolean setters, this always passes allowNative=true to the private overload.
        setCachePageNumber(value, true);
    }

    /**
     * The integer setters follow the boolean pattern, with a read and a separate write in place of
     * compareAndSet, both under a lock so that two setters cannot interleave them with the native
     * call. An equal value returns before any native call or notification.
     */
    private synchronized void setCachePageNumber(int value, boolean allowNative) {
        // An equal value ends the call here. For example, setCachePageNumber(10) on a fresh
        // instance neither calls native nor notifies, because 10 is the default.
        if (cachePageNumber.get() == value) {
            return;
        }
        // Stored before the native call, and getters read without the lock, so another thread can
        // see the new value while nativeSetCachePageNumber is still running.
        cachePageNumber.set(value);
        if (allowNative) {
            nativeSetCachePageNumber(value);
        }
        // Notified while still holding the instance monitor. An observer that calls another int
        // setter on the same thread re-enters the monitor, since Java monitors are reentrant. A
        // different thread calling an int setter waits until this one returns.
        observers.notifyObservers("CachePageNumber", value);
    }

    /**
     * Unlocked read: the setter's monitor serializes writers only, not readers.
     */
    public int getCachePageNumber() {
        return cachePageNumber.get();
    }
    private native void nativeSetCachePageNumber(int value);

    public void setMaxReqPerClient(int value) {
        setMaxReqPerClient(value, true);
    }

    private synchronized void setMaxReqPerClient(int value, boolean allowNative) {
        // Compared against the default 6; setMaxReqPerClient(8) stores 8, calls
        // nativeSetCDKEY_MAX_REQ_PER_CLIENT(8) and notifies max_req_per_client.
        if (maxReqPerClient.get() == value) {
            return;
        }
        maxReqPerClient.set(value);
        if (allowNative) {
            nativeSetCDKEY_MAX_REQ_PER_CLIENT(value);
        }
        observers.notifyObservers("max_req_per_client", value);
    }

    public int getMaxReqPerClient() {
        return maxReqPerClient.get();
    }
    private native void nativeSetCDKEY_MAX_REQ_PER_CLIENT(int value);

    public void setMaxReqPerHost(int value) {
        setMaxReqPerHost(value, true);
    }

    private synchronized void setMaxReqPerHost(int value, boolean allowNative) {
        // Compared against the default 17; setMaxReqPerHost(17) on a fresh instance is a no-op.
        if (maxReqPerHost.get() == value) {
            return;
        }
        maxReqPerHost.set(value);
        if (allowNative) {
            nativeSetCDKEY_MAX_REQ_PER_HOST(value);
        }
        observers.notifyObservers("max_req_per_host", value);
    }

    public int getMaxReqPerHost() {
        return maxReqPerHost.get();
    }
    private native void nativeSetCDKEY_MAX_REQ_PER_HOST(int value);

    public void setDiscardableLimitBytes(int value) {
        setDiscardableLimitBytes(value, true);
    }

    private synchronized void setDiscardableLimitBytes(int value, boolean allowNative) {
        // setDiscardableLimitBytes(64 * 1024 * 1024) passes 67,108,864. That differs from the
        // default 134,217,728, so the value is stored, forwarded and notified under
        // DiscardableLimitBytes.
        if (discardableLimitBytes.get() == value) {
            return;
        }
        discardableLimitBytes.set(value);
        if (allowNative) {
            nativeSetDiscardableLimitBytes(value);
        }
        observers.notifyObservers("DiscardableLimitBytes", value);
    }

    public int getDiscardableLimitBytes() {
        return discardableLimitBytes.get();
    }
    private native void nativeSetDiscardableLimitBytes(int value);

    public void setDiscardableReleaseFreeAfterSecond(int value) {
        setDiscardableReleaseFreeAfterSecond(value, true);
    }

    private synchronized void setDiscardableReleaseFreeAfterSecond(int value, boolean allowNative) {
        // Compared against the default 60; a call with 0 is accepted and forwarded like any other
        // int.
        if (discardableReleaseFreeAfterSecond.get() == value) {
            return;
        }
        discardableReleaseFreeAfterSecond.set(value);
        if (allowNative) {
            nativeSetDiscardableReleaseFreeAfterSecond(value);
        }
        observers.notifyObservers("DiscardableReleaseFreeAfterSecond", value);
    }

    public int getDiscardableReleaseFreeAfterSecond() {
        return discardableReleaseFreeAfterSecond.get();
    }
    private native void nativeSetDiscardableReleaseFreeAfterSecond(int value);

    public void setDiscardableReleaseFreeUntilByte(int value) {
        setDiscardableReleaseFreeUntilByte(value, true);
    }

    private synchronized void setDiscardableReleaseFreeUntilByte(int value, boolean allowNative) {
        // Holds its own value only. Lowering discardableLimitBytes below 8,388,608 leaves this
        // value unchanged, because Java does not relate the two.
        if (discardableReleaseFreeUntilByte.get() == value) {
            return;
        }
        discardableReleaseFreeUntilByte.set(value);
        if (allowNative) {
            nativeSetDiscardableReleaseFreeUntilByte(value);
        }
        observers.notifyObservers("DiscardableReleaseFreeUntilByte", value);
    }

    public int getDiscardableReleaseFreeUntilByte() {
        return discardableReleaseFreeUntilByte.get();
    }
    private native void nativeSetDiscardableReleaseFreeUntilByte(int value);

    public void setGrDiscardableLimitByte(int value) {
        setGrDiscardableLimitByte(value, true);
    }

    private synchronized void setGrDiscardableLimitByte(int value, boolean allowNative) {
        // The default 100,663,296 makes setGrDiscardableLimitByte(96 * 1024 * 1024) on a fresh
        // instance a no-op.
        if (grDiscardableLimitByte.get() == value) {
            return;
        }
        grDiscardableLimitByte.set(value);
        if (allowNative) {
            nativeSetGrDiscardableLimitByte(value);
        }
        observers.notifyObservers("GrDiscardableLimitByte", value);
    }

    public int getGrDiscardableLimitByte() {
        return grDiscardableLimitByte.get();
    }
    private native void nativeSetGrDiscardableLimitByte(int value);

    public void setGrResourceCacheLimitByte(int value) {
        setGrResourceCacheLimitByte(value, true);
    }

    private synchronized void setGrResourceCacheLimitByte(int value, boolean allowNative) {
        // Separate from grDiscardableLimitByte even though both start at 100,663,296; each has its
        // own key and native setter.
        if (grResourceCacheLimitByte.get() == value) {
            return;
        }
        grResourceCacheLimitByte.set(value);
        if (allowNative) {
            nativeSetGrResourceCacheLimitByte(value);
        }
        observers.notifyObservers("GrResourceCacheLimitByte", value);
    }

    public int getGrResourceCacheLimitByte() {
        return grResourceCacheLimitByte.get();
    }
    private native void nativeSetGrResourceCacheLimitByte(int value);

    public void setNetworkUserAgentType(int value) {
        setNetworkUserAgentType(value, true);
    }

    private synchronized void setNetworkUserAgentType(int value, boolean allowNative) {
        // Compared against the default 1. The observer sees the key UserAgentType, which is also
        // the case label in setIntSetting and getIntSetting.
        if (networkUserAgentType.get() == value) {
            return;
        }
        networkUserAgentType.set(value);
        if (allowNative) {
            nativeSetNetworkUserAgentType(value);
        }
        observers.notifyObservers("UserAgentType", value);
    }

    public int getNetworkUserAgentType() {
        return networkUserAgentType.get();
    }
    private native void nativeSetNetworkUserAgentType(int value);

    public void setSdkRiPort(int value) {
        setSdkRiPort(value, true);
    }

    private synchronized void setSdkRiPort(int value, boolean allowNative) {
        // Compared against the default 9998. A value outside 0 to 65535 is still stored and
        // forwarded, because Java performs no range check.
        if (sdkRiPort.get() == value) {
            return;
        }
        sdkRiPort.set(value);
        if (allowNative) {
            nativeSetSDKRIPort(value);
        }
        observers.notifyObservers("SDKRIPort", value);
    }

    public int getSdkRiPort() {
        return sdkRiPort.get();
    }
    private native void nativeSetSDKRIPort(int value);

    public void setUcCookieType(int value) {
        setUcCookieType(value, true);
    }

    private synchronized void setUcCookieType(int value, boolean allowNative) {
        // Compared against the default 1 under key UCCookieType.
        if (ucCookieType.get() == value) {
            return;
        }
        ucCookieType.set(value);
        if (allowNative) {
            nativeSetUCCookieType(value);
        }
        observers.notifyObservers("UCCookieType", value);
    }

    public int getUcCookieType() {
        return ucCookieType.get();
    }
    private native void nativeSetUCCookieType(int value);

    public void setWpkStatSampleRate(int value) {
        setWpkStatSampleRate(value, true);
    }

    private synchronized void setWpkStatSampleRate(int value, boolean allowNative) {
        // Compared against the default 1 under key wpk_stat_sample_rate.
        if (wpkStatSampleRate.get() == value) {
            return;
        }
        wpkStatSampleRate.set(value);
        if (allowNative) {
            nativeSetWPKStatSampleRate(value);
        }
        observers.notifyObservers("wpk_stat_sample_rate", value);
    }

    public int getWpkStatSampleRate() {
        return wpkStatSampleRate.get();
    }
    private native void nativeSetWPKStatSampleRate(int value);

    public void setInteractionStatisticSwitch(int value) {
        setInteractionStatisticSwitch(value, true);
    }

    private synchronized void setInteractionStatisticSwitch(int value, boolean allowNative) {
        // Compared against the default 0; setInteractionStatisticSwitch(1) is the first call that
        // reaches native.
        if (interactionStatisticSwitch.get() == value) {
            return;
        }
        interactionStatisticSwitch.set(value);
        if (allowNative) {
            nativeSetInteractionStatisticSwitch(value);
        }
        observers.notifyObservers("interaction_statistic_switch", value);
    }

    public int getInteractionStatisticSwitch() {
        return interactionStatisticSwitch.get();
    }
    private native void nativeSetInteractionStatisticSwitch(int value);

    public void setGpuProcInitTimeout(int value) {
        setGpuProcInitTimeout(value, true);
    }

    private synchronized void setGpuProcInitTimeout(int value, boolean allowNative) {
        // Compared against the default 20 under key GpuProcInitTimeout.
        if (gpuProcInitTimeout.get() == value) {
            return;
        }
        gpuProcInitTimeout.set(value);
        if (allowNative) {
            nativeSetGpuProcInitTimeout(value);
        }
        observers.notifyObservers("GpuProcInitTimeout", value);
    }

    public int getGpuProcInitTimeout() {
        return gpuProcInitTimeout.get();
    }
    private native void nativeSetGpuProcInitTimeout(int value);

    public void setIId(int value) {
        setIId(value, true);
    }

    private synchronized void setIId(int value, boolean allowNative) {
        // First of the int settings that start at 0. Its native setter, nativeSeti_id, is named
        // after the key i_id rather than the field, as are the native setters of the int settings
        // that follow.
        if (iId.get() == value) {
            return;
        }
        iId.set(value);
        if (allowNative) {
            nativeSeti_id(value);
        }
        observers.notifyObservers("i_id", value);
    }

    public int getIId() {
        return iId.get();
    }
    private native void nativeSeti_id(int value);

    public void setIIdc(int value) {
        setIIdc(value, true);
    }

    private synchronized void setIIdc(int value, boolean allowNative) {
        // Compared against 0 under key i_idc, forwarded through nativeSeti_idc.
        if (iIdc.get() == value) {
            return;
        }
        iIdc.set(value);
        if (allowNative) {
            nativeSeti_idc(value);
        }
        observers.notifyObservers("i_idc", value);
    }

    public int getIIdc() {
        return iIdc.get();
    }
    private native void nativeSeti_idc(int value);

    public void setIFt(int value) {
        setIFt(value, true);
    }

    private synchronized void setIFt(int value, boolean allowNative) {
        // Compared against 0 under key i_ft, forwarded through nativeSeti_ft.
        if (iFt.get() == value) {
            return;
        }
        iFt.set(value);
        if (allowNative) {
            nativeSeti_ft(value);
        }
        observers.notifyObservers("i_ft", value);
    }

    public int getIFt() {
        return iFt.get();
    }
    private native void nativeSeti_ft(int value);

    public void setIFtc(int value) {
        setIFtc(value, true);
    }

    private synchronized void setIFtc(int value, boolean allowNative) {
        if (iFtc.get() == value) {
            return;
        }
        iFtc.set(value);
        if (allowNative) {
            nativeSeti_ftc(value);
        }
        observers.notifyObservers("i_ftc", value);
    }

    public int getIFtc() {
        return iFtc.get();
    }
    private native void nativeSeti_ftc(int value);

    public void setIRt(int value) {
        setIRt(value, true);
    }

    private synchronized void setIRt(int value, boolean allowNative) {
        // Compared against 0 under key i_rt, forwarded through nativeSeti_rt.
        if (iRt.get() == value) {
            return;
        }
        iRt.set(value);
        if (allowNative) {
            nativeSeti_rt(value);
        }
        observers.notifyObservers("i_rt", value);
    }

    public int getIRt() {
        return iRt.get();
    }
    private native void nativeSeti_rt(int value);

    public void setIRtc(int value) {
        setIRtc(value, true);
    }

    private synchronized void setIRtc(int value, boolean allowNative) {
        if (iRtc.get() == value) {
            return;
        }
        iRtc.set(value);
        if (allowNative) {
            nativeSeti_rtc(value);
        }
        observers.notifyObservers("i_rtc", value);
    }

    public int getIRtc() {
        return iRtc.get();
    }
    private native void nativeSeti_rtc(int value);

    public void setILws(int value) {
        setILws(value, true);
    }

    private synchronized void setILws(int value, boolean allowNative) {
        // Compared against 0 under key i_lws, forwarded through nativeSeti_lws.
        if (iLws.get() == value) {
            return;
        }
        iLws.set(value);
        if (allowNative) {
            nativeSeti_lws(value);
        }
        observers.notifyObservers("i_lws", value);
    }

    public int getILws() {
        return iLws.get();
    }
    private native void nativeSeti_lws(int value);

    public void setILwe(int value) {
        setILwe(value, true);
    }

    private synchronized void setILwe(int value, boolean allowNative) {
        if (iLwe.get() == value) {
            return;
        }
        iLwe.set(value);
        if (allowNative) {
            nativeSeti_lwe(value);
        }
        observers.notifyObservers("i_lwe", value);
    }

    public int getILwe() {
        return iLwe.get();
    }
    private native void nativeSeti_lwe(int value);

    public void setLCpls(int value) {
        setLCpls(value, true);
    }

    private synchronized void setLCpls(int value, boolean allowNative) {
        // Compared against 0 under key l_cpls, forwarded through nativeSetl_cpls.
        if (lCpls.get() == value) {
            return;
        }
        lCpls.set(value);
        if (allowNative) {
            nativeSetl_cpls(value);
        }
        observers.notifyObservers("l_cpls", value);
    }

    public int getLCpls() {
        return lCpls.get();
    }
    private native void nativeSetl_cpls(int value);

    public void setLCple(int value) {
        setLCple(value, true);
    }

    private synchronized void setLCple(int value, boolean allowNative) {
        if (lCple.get() == value) {
            return;
        }
        lCple.set(value);
        if (allowNative) {
            nativeSetl_cple(value);
        }
        observers.notifyObservers("l_cple", value);
    }

    public int getLCple() {
        return lCple.get();
    }
    private native void nativeSetl_cple(int value);

    public void setLCdes(int value) {
        setLCdes(value, true);
    }

    private synchronized void setLCdes(int value, boolean allowNative) {
        // Compared against 0 under key l_cdes, forwarded through nativeSetl_cdes.
        if (lCdes.get() == value) {
            return;
        }
        lCdes.set(value);
        if (allowNative) {
            nativeSetl_cdes(value);
        }
        observers.notifyObservers("l_cdes", value);
    }

    public int getLCdes() {
        return lCdes.get();
    }
    private native void nativeSetl_cdes(int value);

    public void setLCdee(int value) {
        setLCdee(value, true);
    }

    private synchronized void setLCdee(int value, boolean allowNative) {
        if (lCdee.get() == value) {
            return;
        }
        lCdee.set(value);
        if (allowNative) {
            nativeSetl_cdee(value);
        }
        observers.notifyObservers("l_cdee", value);
    }

    public int getLCdee() {
        return lCdee.get();
    }
    private native void nativeSetl_cdee(int value);

    public void setPDaes(int value) {
        setPDaes(value, true);
    }

    private synchronized void setPDaes(int value, boolean allowNative) {
        // Compared against 0 under key p_daes, forwarded through nativeSetp_daes.
        if (pDaes.get() == value) {
            return;
        }
        pDaes.set(value);
        if (allowNative) {
            nativeSetp_daes(value);
        }
        observers.notifyObservers("p_daes", value);
    }

    public int getPDaes() {
        return pDaes.get();
    }
    private native void nativeSetp_daes(int value);

    public void setPDaee(int value) {
        setPDaee(value, true);
    }

    private synchronized void setPDaee(int value, boolean allowNative) {
        if (pDaee.get() == value) {
            return;
        }
        pDaee.set(value);
        if (allowNative) {
            nativeSetp_daee(value);
        }
        observers.notifyObservers("p_daee", value);
    }

    public int getPDaee() {
        return pDaee.get();
    }
    private native void nativeSetp_daee(int value);

    public void setJEss(int value) {
        setJEss(value, true);
    }

    private synchronized void setJEss(int value, boolean allowNative) {
        // Compared against 0 under key j_ess, forwarded through nativeSetj_ess.
        if (jEss.get() == value) {
            return;
        }
        jEss.set(value);
        if (allowNative) {
            nativeSetj_ess(value);
        }
        observers.notifyObservers("j_ess", value);
    }

    public int getJEss() {
        return jEss.get();
    }
    private native void nativeSetj_ess(int value);

    public void setJEse(int value) {
        setJEse(value, true);
    }

    private synchronized void setJEse(int value, boolean allowNative) {
        if (jEse.get() == value) {
            return;
        }
        jEse.set(value);
        if (allowNative) {
            nativeSetj_ese(value);
        }
        observers.notifyObservers("j_ese", value);
    }

    public int getJEse() {
        return jEse.get();
    }
    private native void nativeSetj_ese(int value);

    public void setJDess(int value) {
        setJDess(value, true);
    }

    private synchronized void setJDess(int value, boolean allowNative) {
        // Compared against 0 under key j_dess, forwarded through nativeSetj_dess.
        if (jDess.get() == value) {
            return;
        }
        jDess.set(value);
        if (allowNative) {
            nativeSetj_dess(value);
        }
        observers.notifyObservers("j_dess", value);
    }

    public int getJDess() {
        return jDess.get();
    }
    private native void nativeSetj_dess(int value);

    public void setJDese(int value) {
        setJDese(value, true);
    }

    private synchronized void setJDese(int value, boolean allowNative) {
        if (jDese.get() == value) {
            return;
        }
        jDese.set(value);
        if (allowNative) {
            nativeSetj_dese(value);
        }
        observers.notifyObservers("j_dese", value);
    }

    public int getJDese() {
        return jDese.get();
    }
    private native void nativeSetj_dese(int value);

    public void setPFps(int value) {
        setPFps(value, true);
    }

    private synchronized void setPFps(int value, boolean allowNative) {
        // Compared against 0 under key p_fps, forwarded through nativeSetp_fps.
        if (pFps.get() == value) {
            return;
        }
        pFps.set(value);
        if (allowNative) {
            nativeSetp_fps(value);
        }
        observers.notifyObservers("p_fps", value);
    }

    public int getPFps() {
        return pFps.get();
    }
    private native void nativeSetp_fps(int value);

    public void setPFpe(int value) {
        setPFpe(value, true);
    }

    private synchronized void setPFpe(int value, boolean allowNative) {
        // Compared against 0 under key p_fpe, forwarded through nativeSetp_fpe. This is the last
        // int setting that setIntSetting lists.
        if (pFpe.get() == value) {
            return;
        }
        pFpe.set(value);
        if (allowNative) {
            nativeSetp_fpe(value);
        }
        observers.notifyObservers("p_fpe", value);
    }

    public int getPFpe() {
        return pFpe.get();
    }
    private native void nativeSetp_fpe(int value);

    /**
     * Returns true for a known key whether or not the value changed. When it is called from
     * setSettingFromObject, the text has already parsed as an int, so the argument is within int
     * range. A null key throws from the switch.
     */
    public boolean setIntSetting(String key, int _val) {
        switch (key) {
            case "CachePageNumber":
                setCachePageNumber(_val);
                return true;
            case "max_req_per_client":
                setMaxReqPerClient(_val);
                return true;
            case "max_req_per_host":
                setMaxReqPerHost(_val);
                return true;
            case "DiscardableLimitBytes":
                setDiscardableLimitBytes(_val);
                return true;
            case "DiscardableReleaseFreeAfterSecond":
                setDiscardableReleaseFreeAfterSecond(_val);
                return true;
            case "DiscardableReleaseFreeUntilByte":
                setDiscardableReleaseFreeUntilByte(_val);
                return true;
            case "GrDiscardableLimitByte":
                setGrDiscardableLimitByte(_val);
                return true;
            case "GrResourceCacheLimitByte":
                setGrResourceCacheLimitByte(_val);
                return true;
            case "UserAgentType":
                setNetworkUserAgentType(_val);
                return true;
            case "SDKRIPort":
                setSdkRiPort(_val);
                return true;
            case "UCCookieType":
                setUcCookieType(_val);
                return true;
            case "wpk_stat_sample_rate":
                setWpkStatSampleRate(_val);
                return true;
            case "interaction_statistic_switch":
                setInteractionStatisticSwitch(_val);
                return true;
            case "GpuProcInitTimeout":
                setGpuProcInitTimeout(_val);
                return true;
            case "i_id":
                setIId(_val);
                return true;
            case "i_idc":
                setIIdc(_val);
                return true;
            case "i_ft":
                setIFt(_val);
                return true;
            case "i_ftc":
                setIFtc(_val);
                return true;
            case "i_rt":
                setIRt(_val);
                return true;
            case "i_rtc":
                setIRtc(_val);
                return true;
            case "i_lws":
                setILws(_val);
                return true;
            case "i_lwe":
                setILwe(_val);
                return true;
            case "l_cpls":
                setLCpls(_val);
                return true;
            case "l_cple":
                setLCple(_val);
                return true;
            case "l_cdes":
                setLCdes(_val);
                return true;
            case "l_cdee":
                setLCdee(_val);
                return true;
            case "p_daes":
                setPDaes(_val);
                return true;
            case "p_daee":
                setPDaee(_val);
                return true;
            case "j_ess":
                setJEss(_val);
                return true;
            case "j_ese":
                setJEse(_val);
                return true;
            case "j_dess":
                setJDess(_val);
                return true;
            case "j_dese":
                setJDese(_val);
                return true;
            case "p_fps":
                setPFps(_val);
                return true;
            case "p_fpe":
                setPFpe(_val);
                return true;
        }
        // Boolean and string keys end here as well, without side effects.
        return false;
    }

    /*
     * Implementation of String setting fields
     */
    public void setHttp2HostList(String value) {
        // Like the other public setters, this forwards with allowNative=true.
        setHttp2HostList(value, true);
    }

    /**
     * The string pattern, shared by every string setting below. The class monitor is held across
     * the comparison, the store, the native call and the notification. As a result, two string
     * setters never run these steps at the same time, even for different settings.
     */
    private void setHttp2HostList(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            // The null check guards the equals call on the stored value. When the stored value is
            // non-null, equals(null) is false, so setting null stores null and forwards it. When
            // the stored value is already null the comparison is skipped, so calling
            // setHttp2HostList(null) twice calls native and notifies twice.
            if (http2HostList != null && http2HostList.equals(value))
                return;
            http2HostList = value;
            if (allowNative) {
                // Native is called with the class monitor held, so a slow native setter holds up
                // every other string setter and getter, and getInstance callers that reach the
                // locked path.
                nativeSetCDResourceHttp2HostList(value);
            }
            // Notified under the class monitor. An observer that reads a string getter on the same
            // thread re-enters the monitor without blocking.
            observers.notifyObservers("http2_host_list", value);
        }
    }

    /**
     * Takes the same monitor as the setter. Because the field is not volatile, this lock is what
     * makes a write from another thread visible here.
     */
    public String getHttp2HostList() {
        synchronized (GlobalSettings.class) {
            return http2HostList;
        }
    }
    private native void nativeSetCDResourceHttp2HostList(String value);

    public void setCookiesBlacklistForJs(String value) {
        setCookiesBlacklistForJs(value, true);
    }

    private void setCookiesBlacklistForJs(String value, boolean allowNative) {
        // Same steps as setHttp2HostList, under key CookiesBlacklistForJs and native setter
        // nativeSetCookiesBlacklistForJs.
        synchronized (GlobalSettings.class) {
            if (cookiesBlacklistForJs != null && cookiesBlacklistForJs.equals(value))
                return;
            cookiesBlacklistForJs = value;
            if (allowNative) {
                nativeSetCookiesBlacklistForJs(value);
            }
            observers.notifyObservers("CookiesBlacklistForJs", value);
        }
    }

    public String getCookiesBlacklistForJs() {
        synchronized (GlobalSettings.class) {
            return cookiesBlacklistForJs;
        }
    }
    private native void nativeSetCookiesBlacklistForJs(String value);

    public void setDisableSWScriptCacheList(String value) {
        setDisableSWScriptCacheList(value, true);
    }

    private void setDisableSWScriptCacheList(String value, boolean allowNative) {
        // The key crwp_disable_sw_scriptcache_list is used by the notify call and by both string
        // switches.
        synchronized (GlobalSettings.class) {
            if (disableSWScriptCacheList != null && disableSWScriptCacheList.equals(value))
                return;
            disableSWScriptCacheList = value;
            if (allowNative) {
                nativeSetDisableSWScriptCacheList(value);
            }
            observers.notifyObservers("crwp_disable_sw_scriptcache_list", value);
        }
    }

    public String getDisableSWScriptCacheList() {
        synchronized (GlobalSettings.class) {
            return disableSWScriptCacheList;
        }
    }
    private native void nativeSetDisableSWScriptCacheList(String value);

    public void setEmbedSurfaceEmbedViewEnableList(String value) {
        setEmbedSurfaceEmbedViewEnableList(value, true);
    }

    private void setEmbedSurfaceEmbedViewEnableList(String value, boolean allowNative) {
        // The key crwp_embed_surface_embed_view_enable_list is unrelated in form to the method
        // name; keep all three uses in step.
        synchronized (GlobalSettings.class) {
            if (embedSurfaceEmbedViewEnableList != null && embedSurfaceEmbedViewEnableList.equals(value))
                return;
            embedSurfaceEmbedViewEnableList = value;
            if (allowNative) {
                nativeSetEmbedSurfaceEmbedViewEnableList(value);
            }
            observers.notifyObservers("crwp_embed_surface_embed_view_enable_list", value);
        }
    }

    public String getEmbedSurfaceEmbedViewEnableList() {
        synchronized (GlobalSettings.class) {
            return embedSurfaceEmbedViewEnableList;
        }
    }
    private native void nativeSetEmbedSurfaceEmbedViewEnableList(String value);

    public void setEmbedViewReattachList(String value) {
        setEmbedViewReattachList(value, true);
    }

    private void setEmbedViewReattachList(String value, boolean allowNative) {
        // Key crwp_embed_view_reattach_list. The text is stored and forwarded as given, with no
        // parsing of its contents in Java.
        synchronized (GlobalSettings.class) {
            if (embedViewReattachList != null && embedViewReattachList.equals(value))
                return;
            embedViewReattachList = value;
            if (allowNative) {
                nativeSetEmbedViewReattachList(value);
            }
            observers.notifyObservers("crwp_embed_view_reattach_list", value);
        }
    }

    public String getEmbedViewReattachList() {
        synchronized (GlobalSettings.class) {
            return embedViewReattachList;
        }
    }
    private native void nativeSetEmbedViewReattachList(String value);

    public void setFFMpegAudioDecoderSoPaths(String value) {
        setFFMpegAudioDecoderSoPaths(value, true);
    }

    private void setFFMpegAudioDecoderSoPaths(String value, boolean allowNative) {
        // Key crsp_adffso. The whole string goes to nativeSetFFMpegAudioDecoderSoPaths, and Java
        // does not split or check it.
        synchronized (GlobalSettings.class) {
            if (ffmpegAudioDecoderSoPaths != null && ffmpegAudioDecoderSoPaths.equals(value))
                return;
            ffmpegAudioDecoderSoPaths = value;
            if (allowNative) {
                nativeSetFFMpegAudioDecoderSoPaths(value);
            }
            observers.notifyObservers("crsp_adffso", value);
        }
    }

    public String getFFMpegAudioDecoderSoPaths() {
        synchronized (GlobalSettings.class) {
            return ffmpegAudioDecoderSoPaths;
        }
    }
    private native void nativeSetFFMpegAudioDecoderSoPaths(String value);

    public void setFocusAutoPopupInputWhitelist(String value) {
        setFocusAutoPopupInputWhitelist(value, true);
    }

    private void setFocusAutoPopupInputWhitelist(String value, boolean allowNative) {
        // Key u4_focus_auto_popup_input_list, which does not follow the field name.
        synchronized (GlobalSettings.class) {
            if (focusAutoPopupInputWhitelist != null && focusAutoPopupInputWhitelist.equals(value))
                return;
            focusAutoPopupInputWhitelist = value;
            if (allowNative) {
                nativeSetFocusAutoPopupInputWhitelist(value);
            }
            observers.notifyObservers("u4_focus_auto_popup_input_list", value);
        }
    }

    public String getFocusAutoPopupInputWhitelist() {
        synchronized (GlobalSettings.class) {
            return focusAutoPopupInputWhitelist;
        }
    }
    private native void nativeSetFocusAutoPopupInputWhitelist(String value);

    public void setHideUcwebBlackList(String value) {
        setHideUcwebBlackList(value, true);
    }

    private void setHideUcwebBlackList(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (hideUcwebBlackList != null && hideUcwebBlackList.equals(value))
                return;
            hideUcwebBlackList = value;
            if (allowNative) {
                nativeSetHideUcwebBlackList(value);
            }
            observers.notifyObservers("crjs_hide_ucweb_black_list", value);
        }
    }

    public String getHideUcwebBlackList() {
        synchronized (GlobalSettings.class) {
            return hideUcwebBlackList;
        }
    }
    private native void nativeSetHideUcwebBlackList(String value);

    public void setHybridRenderEmbedViewEnableList(String value) {
        setHybridRenderEmbedViewEnableList(value, true);
    }

    private void setHybridRenderEmbedViewEnableList(String value, boolean allowNative) {
        // Key crwp_hybrid_render_embed_view_enable_list, stored and forwarded as one string.
        synchronized (GlobalSettings.class) {
            if (hybridRenderEmbedViewEnableList != null && hybridRenderEmbedViewEnableList.equals(value))
                return;
            hybridRenderEmbedViewEnableList = value;
            if (allowNative) {
                nativeSetHybridRenderEmbedViewEnableList(value);
            }
            observers.notifyObservers("crwp_hybrid_render_embed_view_enable_list", value);
        }
    }

    public String getHybridRenderEmbedViewEnableList() {
        synchronized (GlobalSettings.class) {
            return hybridRenderEmbedViewEnableList;
        }
    }
    private native void nativeSetHybridRenderEmbedViewEnableList(String value);

    public void setInjectJSInHeadHostList(String value) {
        setInjectJSInHeadHostList(value, true);
    }

    private void setInjectJSInHeadHostList(String value, boolean allowNative) {
        // Key crpb_ihhl. The stored text goes to nativeSetInjectJSInHeadHostList, which is where
        // isAccessibleInInjectJSInHeadHostList below gets its answer from.
        synchronized (GlobalSettings.class) {
            if (injectJSInHeadHostList != null && injectJSInHeadHostList.equals(value))
                return;
            injectJSInHeadHostList = value;
            if (allowNative) {
                nativeSetInjectJSInHeadHostList(value);
            }
            observers.notifyObservers("crpb_ihhl", value);
        }
    }

    public String getInjectJSInHeadHostList() {
        synchronized (GlobalSettings.class) {
            return injectJSInHeadHostList;
        }
    }
    private native void nativeSetInjectJSInHeadHostList(String value);
    private native boolean nativeAccessibleInInjectJSInHeadHostList(String hostUrl);
    /**
     * Answers entirely from the native side. It neither reads the Java field
     * injectJSInHeadHostList nor takes the class monitor, so getInjectJSInHeadHostList and this
     * method can disagree if native holds a different list.
     */
    public boolean isAccessibleInInjectJSInHeadHostList(String hostUrl) {
        return nativeAccessibleInInjectJSInHeadHostList(hostUrl);
    }

    public void setInjectInHeadJavaScript(String value) {
        setInjectInHeadJavaScript(value, true);
    }

    private void setInjectInHeadJavaScript(String value, boolean allowNative) {
        // Key crpb_ihjs. The script text is compared with equals, so a one-character edit counts
        // as a change and is forwarded in full.
        synchronized (GlobalSettings.class) {
            if (injectInHeadJavaScript != null && injectInHeadJavaScript.equals(value))
                return;
            injectInHeadJavaScript = value;
            if (allowNative) {
                nativeSetInjectInHeadJavaScript(value);
            }
            observers.notifyObservers("crpb_ihjs", value);
        }
    }

    public String getInjectInHeadJavaScript() {
        synchronized (GlobalSettings.class) {
            return injectInHeadJavaScript;
        }
    }
    private native void nativeSetInjectInHeadJavaScript(String value);

    public void setInjectInHeadJavaScriptUrl(String value) {
        setInjectInHeadJavaScriptUrl(value, true);
    }

    private void setInjectInHeadJavaScriptUrl(String value, boolean allowNative) {
        // Key crpb_ihjs_url; kept separately from the script text, and each has its own native
        // setter.
        synchronized (GlobalSettings.class) {
            if (injectInHeadJavaScriptUrl != null && injectInHeadJavaScriptUrl.equals(value))
                return;
            injectInHeadJavaScriptUrl = value;
            if (allowNative) {
                nativeSetInjectInHeadJavaScriptUrl(value);
            }
            observers.notifyObservers("crpb_ihjs_url", value);
        }
    }

    public String getInjectInHeadJavaScriptUrl() {
        synchronized (GlobalSettings.class) {
            return injectInHeadJavaScriptUrl;
        }
    }
    private native void nativeSetInjectInHeadJavaScriptUrl(String value);

    public void setMapsgrpOutput(String value) {
        setMapsgrpOutput(value, true);
    }

    private void setMapsgrpOutput(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (mapsgrpOutput != null && mapsgrpOutput.equals(value))
                return;
            mapsgrpOutput = value;
            if (allowNative) {
                nativeSetMapsgrpOutput(value);
            }
            observers.notifyObservers("MapsgrpOutput", value);
        }
    }

    public String getMapsgrpOutput() {
        synchronized (GlobalSettings.class) {
            return mapsgrpOutput;
        }
    }
    private native void nativeSetMapsgrpOutput(String value);

    public void setMediaEnableAutoPlayList(String value) {
        setMediaEnableAutoPlayList(value, true);
    }

    private void setMediaEnableAutoPlayList(String value, boolean allowNative) {
        // Key video_play_gesture_whitelist, which does not follow the field name
        // mediaEnableAutoPlayList.
        synchronized (GlobalSettings.class) {
            if (mediaEnableAutoPlayList != null && mediaEnableAutoPlayList.equals(value))
                return;
            mediaEnableAutoPlayList = value;
            if (allowNative) {
                nativeSetMediaEnableAutoPlayList(value);
            }
            observers.notifyObservers("video_play_gesture_whitelist", value);
        }
    }

    public String getMediaEnableAutoPlayList() {
        synchronized (GlobalSettings.class) {
            return mediaEnableAutoPlayList;
        }
    }
    private native void nativeSetMediaEnableAutoPlayList(String value);

    public void setMediaPlayerPlugin(String value) {
        setMediaPlayerPlugin(value, true);
    }

    private void setMediaPlayerPlugin(String value, boolean allowNative) {
        // Key crsp_mpplgs, forwarded through nativeSetMediaPlayerPlugin.
        synchronized (GlobalSettings.class) {
            if (mediaPlayerPlugin != null && mediaPlayerPlugin.equals(value))
                return;
            mediaPlayerPlugin = value;
            if (allowNative) {
                nativeSetMediaPlayerPlugin(value);
            }
            observers.notifyObservers("crsp_mpplgs", value);
        }
    }

    public String getMediaPlayerPlugin() {
        synchronized (GlobalSettings.class) {
            return mediaPlayerPlugin;
        }
    }
    private native void nativeSetMediaPlayerPlugin(String value);

    public void setCoreDexInfo(String value) {
        setCoreDexInfo(value, true);
    }

    private void setCoreDexInfo(String value, boolean allowNative) {
        // Key core_dex_info. Starts empty, so the first non-empty value is always a change.
        synchronized (GlobalSettings.class) {
            if (coreDexInfo != null && coreDexInfo.equals(value))
                return;
            coreDexInfo = value;
            if (allowNative) {
                nativeSetCoreDexInfo(value);
            }
            observers.notifyObservers("core_dex_info", value);
        }
    }

    public String getCoreDexInfo() {
        synchronized (GlobalSettings.class) {
            return coreDexInfo;
        }
    }
    private native void nativeSetCoreDexInfo(String value);

    public void setMobileDefaultUserAgent(String value) {
        setMobileDefaultUserAgent(value, true);
    }

    private void setMobileDefaultUserAgent(String value, boolean allowNative) {
        // Key MobileDefaultUserAgent, forwarded through nativeSetMobileDefaultUserAgent.
        synchronized (GlobalSettings.class) {
            if (mobileDefaultUserAgent != null && mobileDefaultUserAgent.equals(value))
                return;
            mobileDefaultUserAgent = value;
            if (allowNative) {
                nativeSetMobileDefaultUserAgent(value);
            }
            observers.notifyObservers("MobileDefaultUserAgent", value);
        }
    }

    public String getMobileDefaultUserAgent() {
        synchronized (GlobalSettings.class) {
            return mobileDefaultUserAgent;
        }
    }
    private native void nativeSetMobileDefaultUserAgent(String value);

    public void setSdkUuid(String value) {
        setSdkUuid(value, true);
    }

    private void setSdkUuid(String value, boolean allowNative) {
        // Key SDKUUID, while the native setter is nativeSetSDKUUID. Setting null twice in a row
        // notifies twice, as described for the string pattern.
        synchronized (GlobalSettings.class) {
            if (sdkUuid != null && sdkUuid.equals(value))
                return;
            sdkUuid = value;
            if (allowNative) {
                nativeSetSDKUUID(value);
            }
            observers.notifyObservers("SDKUUID", value);
        }
    }

    public String getSdkUuid() {
        synchronized (GlobalSettings.class) {
            return sdkUuid;
        }
    }
    private native void nativeSetSDKUUID(String value);

    public void setSdkWebviewUa(String value) {
        setSdkWebviewUa(value, true);
    }

    private void setSdkWebviewUa(String value, boolean allowNative) {
        // Key SDKWebviewUA. It is a separate value from mobileDefaultUserAgent and from the int
        // networkUserAgentType.
        synchronized (GlobalSettings.class) {
            if (sdkWebviewUa != null && sdkWebviewUa.equals(value))
                return;
            sdkWebviewUa = value;
            if (allowNative) {
                nativeSetSDKWebviewUA(value);
            }
            observers.notifyObservers("SDKWebviewUA", value);
        }
    }

    public String getSdkWebviewUa() {
        synchronized (GlobalSettings.class) {
            return sdkWebviewUa;
        }
    }
    private native void nativeSetSDKWebviewUA(String value);

    public void setSwsHostList(String value) {
        setSwsHostList(value, true);
    }

    private void setSwsHostList(String value, boolean allowNative) {
        // Key sws_white_list, not a form of the field name swsHostList.
        synchronized (GlobalSettings.class) {
            if (swsHostList != null && swsHostList.equals(value))
                return;
            swsHostList = value;
            if (allowNative) {
                nativeSetSWSHostList(value);
            }
            observers.notifyObservers("sws_white_list", value);
        }
    }

    public String getSwsHostList() {
        synchronized (GlobalSettings.class) {
            return swsHostList;
        }
    }
    private native void nativeSetSWSHostList(String value);

    public void setU4StateLineSwitch(String value) {
        setU4StateLineSwitch(value, true);
    }

    private void setU4StateLineSwitch(String value, boolean allowNative) {
        // Key wpk_u4statline; the text is compared against the default "1".
        synchronized (GlobalSettings.class) {
            if (u4StateLineSwitch != null && u4StateLineSwitch.equals(value))
                return;
            u4StateLineSwitch = value;
            if (allowNative) {
                nativeSetU4StateLineSwitch(value);
            }
            observers.notifyObservers("wpk_u4statline", value);
        }
    }

    public String getU4StateLineSwitch() {
        synchronized (GlobalSettings.class) {
            return u4StateLineSwitch;
        }
    }
    private native void nativeSetU4StateLineSwitch(String value);

    public void setUbiSiBuildSeqSec(String value) {
        setUbiSiBuildSeqSec(value, true);
    }

    private void setUbiSiBuildSeqSec(String value, boolean allowNative) {
        // The UBISi strings share a prefix but are independent settings, each with its own key
        // such as UBISiBuildSeqSec, and each with its own native setter.
        synchronized (GlobalSettings.class) {
            if (ubiSiBuildSeqSec != null && ubiSiBuildSeqSec.equals(value))
                return;
            ubiSiBuildSeqSec = value;
            if (allowNative) {
                nativeSetUBISiBuildSeqSec(value);
            }
            observers.notifyObservers("UBISiBuildSeqSec", value);
        }
    }

    public String getUbiSiBuildSeqSec() {
        synchronized (GlobalSettings.class) {
            return ubiSiBuildSeqSec;
        }
    }
    private native void nativeSetUBISiBuildSeqSec(String value);

    public void setUbiSiPrd(String value) {
        setUbiSiPrd(value, true);
    }

    private void setUbiSiPrd(String value, boolean allowNative) {
        // Key UBISiPrd, forwarded through nativeSetUBISiPrd.
        synchronized (GlobalSettings.class) {
            if (ubiSiPrd != null && ubiSiPrd.equals(value))
                return;
            ubiSiPrd = value;
            if (allowNative) {
                nativeSetUBISiPrd(value);
            }
            observers.notifyObservers("UBISiPrd", value);
        }
    }

    public String getUbiSiPrd() {
        synchronized (GlobalSettings.class) {
            return ubiSiPrd;
        }
    }
    private native void nativeSetUBISiPrd(String value);

    public void setUbiSiSubVersion(String value) {
        setUbiSiSubVersion(value, true);
    }

    private void setUbiSiSubVersion(String value, boolean allowNative) {
        // Key UBISiSubVersion, forwarded through nativeSetUBISiSubVersion.
        synchronized (GlobalSettings.class) {
            if (ubiSiSubVersion != null && ubiSiSubVersion.equals(value))
                return;
            ubiSiSubVersion = value;
            if (allowNative) {
                nativeSetUBISiSubVersion(value);
            }
            observers.notifyObservers("UBISiSubVersion", value);
        }
    }

    public String getUbiSiSubVersion() {
        synchronized (GlobalSettings.class) {
            return ubiSiSubVersion;
        }
    }
    private native void nativeSetUBISiSubVersion(String value);

    public void setUbiSiVersion(String value) {
        setUbiSiVersion(value, true);
    }

    private void setUbiSiVersion(String value, boolean allowNative) {
        // Key UBISiVersion. Version text is compared as a string, so "1.0" and "1.00" count as
        // different values.
        synchronized (GlobalSettings.class) {
            if (ubiSiVersion != null && ubiSiVersion.equals(value))
                return;
            ubiSiVersion = value;
            if (allowNative) {
                nativeSetUBISiVersion(value);
            }
            observers.notifyObservers("UBISiVersion", value);
        }
    }

    public String getUbiSiVersion() {
        synchronized (GlobalSettings.class) {
            return ubiSiVersion;
        }
    }
    private native void nativeSetUBISiVersion(String value);

    public void setUserAdblockJs(String value) {
        setUserAdblockJs(value, true);
    }

    private void setUserAdblockJs(String value, boolean allowNative) {
        // Key crpb_uadbjs. The native setter is nativeSetUserAdblockJS, capitalized differently
        // from the Java method.
        synchronized (GlobalSettings.class) {
            if (userAdblockJs != null && userAdblockJs.equals(value))
                return;
            userAdblockJs = value;
            if (allowNative) {
                nativeSetUserAdblockJS(value);
            }
            observers.notifyObservers("crpb_uadbjs", value);
        }
    }

    public String getUserAdblockJs() {
        synchronized (GlobalSettings.class) {
            return userAdblockJs;
        }
    }
    private native void nativeSetUserAdblockJS(String value);

    public void setVideoUseStandardModeList(String value) {
        setVideoUseStandardModeList(value, true);
    }

    private void setVideoUseStandardModeList(String value, boolean allowNative) {
        // Key u4xr_video_st_list. It is the string companion of the boolean videoUseStandardMode,
        // but Java does not link the two.
        synchronized (GlobalSettings.class) {
            if (videoUseStandardModeList != null && videoUseStandardModeList.equals(value))
                return;
            videoUseStandardModeList = value;
            if (allowNative) {
                nativeSetVideoUseStandardModeList(value);
            }
            observers.notifyObservers("u4xr_video_st_list", value);
        }
    }

    public String getVideoUseStandardModeList() {
        synchronized (GlobalSettings.class) {
            return videoUseStandardModeList;
        }
    }
    private native void nativeSetVideoUseStandardModeList(String value);

    public void setThreadWatchdogDumpRate(String value) {
        setThreadWatchdogDumpRate(value, true);
    }

    private void setThreadWatchdogDumpRate(String value, boolean allowNative) {
        // Kept as a string under key twd_dump_rate, so numeric-looking text is stored verbatim and
        // never parsed here.
        synchronized (GlobalSettings.class) {
            if (threadWatchdogDumpRate != null && threadWatchdogDumpRate.equals(value))
                return;
            threadWatchdogDumpRate = value;
            if (allowNative) {
                nativeSetThreadWatchdogDumpRate(value);
            }
            observers.notifyObservers("twd_dump_rate", value);
        }
    }

    public String getThreadWatchdogDumpRate() {
        synchronized (GlobalSettings.class) {
            return threadWatchdogDumpRate;
        }
    }
    private native void nativeSetThreadWatchdogDumpRate(String value);

    public void setTransparentEmbedViewTypeList(String value) {
        setTransparentEmbedViewTypeList(value, true);
    }

    private void setTransparentEmbedViewTypeList(String value, boolean allowNative) {
        // Compared against the default newembedbase; setting that same text is a no-op.
        synchronized (GlobalSettings.class) {
            if (transparentEmbedViewTypeList != null && transparentEmbedViewTypeList.equals(value))
                return;
            transparentEmbedViewTypeList = value;
            if (allowNative) {
                nativeSetTransparentEmbedViewTypeList(value);
            }
            observers.notifyObservers("transparent_embed_view_type_list", value);
        }
    }

    public String getTransparentEmbedViewTypeList() {
        synchronized (GlobalSettings.class) {
            return transparentEmbedViewTypeList;
        }
    }
    private native void nativeSetTransparentEmbedViewTypeList(String value);

    public void setStk(String value) {
        setStk(value, true);
    }

    private void setStk(String value, boolean allowNative) {
        // Key STK in upper case; setStringSetting matches keys case-sensitively, so stk does not
        // reach this setter.
        synchronized (GlobalSettings.class) {
            if (stk != null && stk.equals(value))
                return;
            stk = value;
            if (allowNative) {
                nativeSetSTK(value);
            }
            observers.notifyObservers("STK", value);
        }
    }

    public String getStk() {
        synchronized (GlobalSettings.class) {
            return stk;
        }
    }
    private native void nativeSetSTK(String value);

    public void setSAs(String value) {
        setSAs(value, true);
    }

    private void setSAs(String value, boolean allowNative) {
        // Key s_as, forwarded through nativeSets_as. From here on, each short-named string setting
        // follows the same steps with its own key and native setter.
        synchronized (GlobalSettings.class) {
            if (sAs != null && sAs.equals(value))
                return;
            sAs = value;
            if (allowNative) {
                nativeSets_as(value);
            }
            observers.notifyObservers("s_as", value);
        }
    }

    public String getSAs() {
        synchronized (GlobalSettings.class) {
            return sAs;
        }
    }
    private native void nativeSets_as(String value);

    public void setSSs(String value) {
        setSSs(value, true);
    }

    private void setSSs(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (sSs != null && sSs.equals(value))
                return;
            sSs = value;
            if (allowNative) {
                nativeSets_ss(value);
            }
            observers.notifyObservers("s_ss", value);
        }
    }

    public String getSSs() {
        synchronized (GlobalSettings.class) {
            return sSs;
        }
    }
    private native void nativeSets_ss(String value);

    public void setSFwi(String value) {
        setSFwi(value, true);
    }

    private void setSFwi(String value, boolean allowNative) {
        // Key s_fwi, forwarded through nativeSets_fwi.
        synchronized (GlobalSettings.class) {
            if (sFwi != null && sFwi.equals(value))
                return;
            sFwi = value;
            if (allowNative) {
                nativeSets_fwi(value);
            }
            observers.notifyObservers("s_fwi", value);
        }
    }

    public String getSFwi() {
        synchronized (GlobalSettings.class) {
            return sFwi;
        }
    }
    private native void nativeSets_fwi(String value);

    public void setSFwo(String value) {
        setSFwo(value, true);
    }

    private void setSFwo(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (sFwo != null && sFwo.equals(value))
                return;
            sFwo = value;
            if (allowNative) {
                nativeSets_fwo(value);
            }
            observers.notifyObservers("s_fwo", value);
        }
    }

    public String getSFwo() {
        synchronized (GlobalSettings.class) {
            return sFwo;
        }
    }
    private native void nativeSets_fwo(String value);

    public void setLLst(String value) {
        setLLst(value, true);
    }

    private void setLLst(String value, boolean allowNative) {
        // Key l_lst, forwarded through nativeSetl_lst.
        synchronized (GlobalSettings.class) {
            if (lLst != null && lLst.equals(value))
                return;
            lLst = value;
            if (allowNative) {
                nativeSetl_lst(value);
            }
            observers.notifyObservers("l_lst", value);
        }
    }

    public String getLLst() {
        synchronized (GlobalSettings.class) {
            return lLst;
        }
    }
    private native void nativeSetl_lst(String value);

    public void setLWlu(String value) {
        setLWlu(value, true);
    }

    private void setLWlu(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (lWlu != null && lWlu.equals(value))
                return;
            lWlu = value;
            if (allowNative) {
                nativeSetl_wlu(value);
            }
            observers.notifyObservers("l_wlu", value);
        }
    }

    public String getLWlu() {
        synchronized (GlobalSettings.class) {
            return lWlu;
        }
    }
    private native void nativeSetl_wlu(String value);

    public void setLNib(String value) {
        setLNib(value, true);
    }

    private void setLNib(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (lNib != null && lNib.equals(value))
                return;
            lNib = value;
            if (allowNative) {
                nativeSetl_nib(value);
            }
            observers.notifyObservers("l_nib", value);
        }
    }

    public String getLNib() {
        synchronized (GlobalSettings.class) {
            return lNib;
        }
    }
    private native void nativeSetl_nib(String value);

    public void setLSor(String value) {
        setLSor(value, true);
    }

    private void setLSor(String value, boolean allowNative) {
        // Key l_sor, forwarded through nativeSetl_sor.
        synchronized (GlobalSettings.class) {
            if (lSor != null && lSor.equals(value))
                return;
            lSor = value;
            if (allowNative) {
                nativeSetl_sor(value);
            }
            observers.notifyObservers("l_sor", value);
        }
    }

    public String getLSor() {
        synchronized (GlobalSettings.class) {
            return lSor;
        }
    }
    private native void nativeSetl_sor(String value);

    public void setLSob(String value) {
        setLSob(value, true);
    }

    private void setLSob(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (lSob != null && lSob.equals(value))
                return;
            lSob = value;
            if (allowNative) {
                nativeSetl_sob(value);
            }
            observers.notifyObservers("l_sob", value);
        }
    }

    public String getLSob() {
        synchronized (GlobalSettings.class) {
            return lSob;
        }
    }
    private native void nativeSetl_sob(String value);

    public void setLSoe(String value) {
        setLSoe(value, true);
    }

    private void setLSoe(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (lSoe != null && lSoe.equals(value))
                return;
            lSoe = value;
            if (allowNative) {
                nativeSetl_soe(value);
            }
            observers.notifyObservers("l_soe", value);
        }
    }

    public String getLSoe() {
        synchronized (GlobalSettings.class) {
            return lSoe;
        }
    }
    private native void nativeSetl_soe(String value);

    public void setLPcb(String value) {
        setLPcb(value, true);
    }

    private void setLPcb(String value, boolean allowNative) {
        // Key l_pcb, forwarded through nativeSetl_pcb.
        synchronized (GlobalSettings.class) {
            if (lPcb != null && lPcb.equals(value))
                return;
            lPcb = value;
            if (allowNative) {
                nativeSetl_pcb(value);
            }
            observers.notifyObservers("l_pcb", value);
        }
    }

    public String getLPcb() {
        synchronized (GlobalSettings.class) {
            return lPcb;
        }
    }
    private native void nativeSetl_pcb(String value);

    public void setLAlu(String value) {
        setLAlu(value, true);
    }

    private void setLAlu(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (lAlu != null && lAlu.equals(value))
                return;
            lAlu = value;
            if (allowNative) {
                nativeSetl_alu(value);
            }
            observers.notifyObservers("l_alu", value);
        }
    }

    public String getLAlu() {
        synchronized (GlobalSettings.class) {
            return lAlu;
        }
    }
    private native void nativeSetl_alu(String value);

    public void setLSipc(String value) {
        setLSipc(value, true);
    }

    private void setLSipc(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (lSipc != null && lSipc.equals(value))
                return;
            lSipc = value;
            if (allowNative) {
                nativeSetl_sipc(value);
            }
            observers.notifyObservers("l_sipc", value);
        }
    }

    public String getLSipc() {
        synchronized (GlobalSettings.class) {
            return lSipc;
        }
    }
    private native void nativeSetl_sipc(String value);

    public void setLRipc(String value) {
        setLRipc(value, true);
    }

    private void setLRipc(String value, boolean allowNative) {
        // Key l_ripc, forwarded through nativeSetl_ripc.
        synchronized (GlobalSettings.class) {
            if (lRipc != null && lRipc.equals(value))
                return;
            lRipc = value;
            if (allowNative) {
                nativeSetl_ripc(value);
            }
            observers.notifyObservers("l_ripc", value);
        }
    }

    public String getLRipc() {
        synchronized (GlobalSettings.class) {
            return lRipc;
        }
    }
    private native void nativeSetl_ripc(String value);

    public void setLNcb(String value) {
        setLNcb(value, true);
    }

    private void setLNcb(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (lNcb != null && lNcb.equals(value))
                return;
            lNcb = value;
            if (allowNative) {
                nativeSetl_ncb(value);
            }
            observers.notifyObservers("l_ncb", value);
        }
    }

    public String getLNcb() {
        synchronized (GlobalSettings.class) {
            return lNcb;
        }
    }
    private native void nativeSetl_ncb(String value);

    public void setLNce(String value) {
        setLNce(value, true);
    }

    private void setLNce(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (lNce != null && lNce.equals(value))
                return;
            lNce = value;
            if (allowNative) {
                nativeSetl_nce(value);
            }
            observers.notifyObservers("l_nce", value);
        }
    }

    public String getLNce() {
        synchronized (GlobalSettings.class) {
            return lNce;
        }
    }
    private native void nativeSetl_nce(String value);

    public void setLRqc(String value) {
        setLRqc(value, true);
    }

    private void setLRqc(String value, boolean allowNative) {
        // Key l_rqc, forwarded through nativeSetl_rqc.
        synchronized (GlobalSettings.class) {
            if (lRqc != null && lRqc.equals(value))
                return;
            lRqc = value;
            if (allowNative) {
                nativeSetl_rqc(value);
            }
            observers.notifyObservers("l_rqc", value);
        }
    }

    public String getLRqc() {
        synchronized (GlobalSettings.class) {
            return lRqc;
        }
    }
    private native void nativeSetl_rqc(String value);

    public void setNRqn(String value) {
        setNRqn(value, true);
    }

    private void setNRqn(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (nRqn != null && nRqn.equals(value))
                return;
            nRqn = value;
            if (allowNative) {
                nativeSetn_rqn(value);
            }
            observers.notifyObservers("n_rqn", value);
        }
    }

    public String getNRqn() {
        synchronized (GlobalSettings.class) {
            return nRqn;
        }
    }
    private native void nativeSetn_rqn(String value);

    public void setNSib(String value) {
        setNSib(value, true);
    }

    private void setNSib(String value, boolean allowNative) {
        // Key n_sib, forwarded through nativeSetn_sib.
        synchronized (GlobalSettings.class) {
            if (nSib != null && nSib.equals(value))
                return;
            nSib = value;
            if (allowNative) {
                nativeSetn_sib(value);
            }
            observers.notifyObservers("n_sib", value);
        }
    }

    public String getNSib() {
        synchronized (GlobalSettings.class) {
            return nSib;
        }
    }
    private native void nativeSetn_sib(String value);

    public void setNSie(String value) {
        setNSie(value, true);
    }

    private void setNSie(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (nSie != null && nSie.equals(value))
                return;
            nSie = value;
            if (allowNative) {
                nativeSetn_sie(value);
            }
            observers.notifyObservers("n_sie", value);
        }
    }

    public String getNSie() {
        synchronized (GlobalSettings.class) {
            return nSie;
        }
    }
    private native void nativeSetn_sie(String value);

    public void setNJtp(String value) {
        setNJtp(value, true);
    }

    private void setNJtp(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (nJtp != null && nJtp.equals(value))
                return;
            nJtp = value;
            if (allowNative) {
                nativeSetn_jtp(value);
            }
            observers.notifyObservers("n_jtp", value);
        }
    }

    public String getNJtp() {
        synchronized (GlobalSettings.class) {
            return nJtp;
        }
    }
    private native void nativeSetn_jtp(String value);

    public void setNJst(String value) {
        setNJst(value, true);
    }

    private void setNJst(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (nJst != null && nJst.equals(value))
                return;
            nJst = value;
            if (allowNative) {
                nativeSetn_jst(value);
            }
            observers.notifyObservers("n_jst", value);
        }
    }

    public String getNJst() {
        synchronized (GlobalSettings.class) {
            return nJst;
        }
    }
    private native void nativeSetn_jst(String value);

    public void setNDnss(String value) {
        setNDnss(value, true);
    }

    private void setNDnss(String value, boolean allowNative) {
        // Key n_dnss, forwarded through nativeSetn_dnss.
        synchronized (GlobalSettings.class) {
            if (nDnss != null && nDnss.equals(value))
                return;
            nDnss = value;
            if (allowNative) {
                nativeSetn_dnss(value);
            }
            observers.notifyObservers("n_dnss", value);
        }
    }

    public String getNDnss() {
        synchronized (GlobalSettings.class) {
            return nDnss;
        }
    }
    private native void nativeSetn_dnss(String value);

    public void setNDnse(String value) {
        setNDnse(value, true);
    }

    private void setNDnse(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (nDnse != null && nDnse.equals(value))
                return;
            nDnse = value;
            if (allowNative) {
                nativeSetn_dnse(value);
            }
            observers.notifyObservers("n_dnse", value);
        }
    }

    public String getNDnse() {
        synchronized (GlobalSettings.class) {
            return nDnse;
        }
    }
    private native void nativeSetn_dnse(String value);

    public void setNCts(String value) {
        setNCts(value, true);
    }

    private void setNCts(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (nCts != null && nCts.equals(value))
                return;
            nCts = value;
            if (allowNative) {
                nativeSetn_cts(value);
            }
            observers.notifyObservers("n_cts", value);
        }
    }

    public String getNCts() {
        synchronized (GlobalSettings.class) {
            return nCts;
        }
    }
    private native void nativeSetn_cts(String value);

    public void setNCte(String value) {
        setNCte(value, true);
    }

    private void setNCte(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (nCte != null && nCte.equals(value))
                return;
            nCte = value;
            if (allowNative) {
                nativeSetn_cte(value);
            }
            observers.notifyObservers("n_cte", value);
        }
    }

    public String getNCte() {
        synchronized (GlobalSettings.class) {
            return nCte;
        }
    }
    private native void nativeSetn_cte(String value);

    public void setNSds(String value) {
        setNSds(value, true);
    }

    private void setNSds(String value, boolean allowNative) {
        // Key n_sds, forwarded through nativeSetn_sds.
        synchronized (GlobalSettings.class) {
            if (nSds != null && nSds.equals(value))
                return;
            nSds = value;
            if (allowNative) {
                nativeSetn_sds(value);
            }
            observers.notifyObservers("n_sds", value);
        }
    }

    public String getNSds() {
        synchronized (GlobalSettings.class) {
            return nSds;
        }
    }
    private native void nativeSetn_sds(String value);

    public void setNRvs(String value) {
        setNRvs(value, true);
    }

    private void setNRvs(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (nRvs != null && nRvs.equals(value))
                return;
            nRvs = value;
            if (allowNative) {
                nativeSetn_rvs(value);
            }
            observers.notifyObservers("n_rvs", value);
        }
    }

    public String getNRvs() {
        synchronized (GlobalSettings.class) {
            return nRvs;
        }
    }
    private native void nativeSetn_rvs(String value);

    public void setNRve(String value) {
        setNRve(value, true);
    }

    private void setNRve(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (nRve != null && nRve.equals(value))
                return;
            nRve = value;
            if (allowNative) {
                nativeSetn_rve(value);
            }
            observers.notifyObservers("n_rve", value);
        }
    }

    public String getNRve() {
        synchronized (GlobalSettings.class) {
            return nRve;
        }
    }
    private native void nativeSetn_rve(String value);

    public void setNIoorr(String value) {
        setNIoorr(value, true);
    }

    private void setNIoorr(String value, boolean allowNative) {
        // Key n_ioorr, forwarded through nativeSetn_ioorr.
        synchronized (GlobalSettings.class) {
            if (nIoorr != null && nIoorr.equals(value))
                return;
            nIoorr = value;
            if (allowNative) {
                nativeSetn_ioorr(value);
            }
            observers.notifyObservers("n_ioorr", value);
        }
    }

    public String getNIoorr() {
        synchronized (GlobalSettings.class) {
            return nIoorr;
        }
    }
    private native void nativeSetn_ioorr(String value);

    public void setNUiorr(String value) {
        setNUiorr(value, true);
    }

    private void setNUiorr(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (nUiorr != null && nUiorr.equals(value))
                return;
            nUiorr = value;
            if (allowNative) {
                nativeSetn_uiorr(value);
            }
            observers.notifyObservers("n_uiorr", value);
        }
    }

    public String getNUiorr() {
        synchronized (GlobalSettings.class) {
            return nUiorr;
        }
    }
    private native void nativeSetn_uiorr(String value);

    public void setLT0jt(String value) {
        setLT0jt(value, true);
    }

    private void setLT0jt(String value, boolean allowNative) {
        // Key l_t0jt, the last of the short-named string settings that start empty.
        synchronized (GlobalSettings.class) {
            if (lT0jt != null && lT0jt.equals(value))
                return;
            lT0jt = value;
            if (allowNative) {
                nativeSetl_t0jt(value);
            }
            observers.notifyObservers("l_t0jt", value);
        }
    }

    public String getLT0jt() {
        synchronized (GlobalSettings.class) {
            return lT0jt;
        }
    }
    private native void nativeSetl_t0jt(String value);

    public void setJUces(String value) {
        setJUces(value, true);
    }

    private void setJUces(String value, boolean allowNative) {
        // Compared against the default "0". Setting "0" again is a no-op, while "00" counts as a
        // change because the comparison is on text.
        synchronized (GlobalSettings.class) {
            if (jUces != null && jUces.equals(value))
                return;
            jUces = value;
            if (allowNative) {
                nativeSetj_uces(value);
            }
            observers.notifyObservers("j_uces", value);
        }
    }

    public String getJUces() {
        synchronized (GlobalSettings.class) {
            return jUces;
        }
    }
    private native void nativeSetj_uces(String value);

    public void setJUcee(String value) {
        setJUcee(value, true);
    }

    private void setJUcee(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (jUcee != null && jUcee.equals(value))
                return;
            jUcee = value;
            if (allowNative) {
                nativeSetj_ucee(value);
            }
            observers.notifyObservers("j_ucee", value);
        }
    }

    public String getJUcee() {
        synchronized (GlobalSettings.class) {
            return jUcee;
        }
    }
    private native void nativeSetj_ucee(String value);

    public void setJGmss(String value) {
        setJGmss(value, true);
    }

    private void setJGmss(String value, boolean allowNative) {
        // Key j_gmss, with default "0", forwarded through nativeSetj_gmss.
        synchronized (GlobalSettings.class) {
            if (jGmss != null && jGmss.equals(value))
                return;
            jGmss = value;
            if (allowNative) {
                nativeSetj_gmss(value);
            }
            observers.notifyObservers("j_gmss", value);
        }
    }

    public String getJGmss() {
        synchronized (GlobalSettings.class) {
            return jGmss;
        }
    }
    private native void nativeSetj_gmss(String value);

    public void setJGmse(String value) {
        setJGmse(value, true);
    }

    private void setJGmse(String value, boolean allowNative) {
        synchronized (GlobalSettings.class) {
            if (jGmse != null && jGmse.equals(value))
                return;
            jGmse = value;
            if (allowNative) {
                nativeSetj_gmse(value);
            }
            observers.notifyObservers("j_gmse", value);
        }
    }

    public String getJGmse() {
        synchronized (GlobalSettings.class) {
            return jGmse;
        }
    }
    private native void nativeSetj_gmse(String value);

    public void setSPt(String value) {
        setSPt(value, true);
    }

    private void setSPt(String value, boolean allowNative) {
        // Key s_pt, starting empty, forwarded through nativeSets_pt.
        synchronized (GlobalSettings.class) {
            if (sPt != null && sPt.equals(value))
                return;
            sPt = value;
            if (allowNative) {
                nativeSets_pt(value);
            }
            observers.notifyObservers("s_pt", value);
        }
    }

    public String getSPt() {
        synchronized (GlobalSettings.class) {
            return sPt;
        }
    }
    private native void nativeSets_pt(String value);

    public void setScreenshotBidWhiteList(String value) {
        setScreenshotBidWhiteList(value, true);
    }

    private void setScreenshotBidWhiteList(String value, boolean allowNative) {
        // Compared against its non-empty default. The native call goes to nativeSetWpkScreenshot,
        // while observers see screenshot_bid_white_list.
        synchronized (GlobalSettings.class) {
            if (screenshotBidWhiteList != null && screenshotBidWhiteList.equals(value))
                return;
            screenshotBidWhiteList = value;
            if (allowNative) {
                nativeSetWpkScreenshot(value);
            }
            observers.notifyObservers("screenshot_bid_white_list", value);
        }
    }

    public String getScreenshotBidWhiteList() {
        synchronized (GlobalSettings.class) {
            return screenshotBidWhiteList;
        }
    }
    private native void nativeSetWpkScreenshot(String value);

    /**
     * setSettingFromObject calls this first, so any text for a string key is applied here,
     * including numeric-looking text. Returns true for a known key even when the value is
     * unchanged. A null _val is passed through to the setter, and a null key throws from the
     * switch.
     */
    public boolean setStringSetting(String key, String _val) {
        switch (key) {
            case "http2_host_list":
                setHttp2HostList(_val);
                return true;
            case "CookiesBlacklistForJs":
                setCookiesBlacklistForJs(_val);
                return true;
            case "crwp_disable_sw_scriptcache_list":
                setDisableSWScriptCacheList(_val);
                return true;
            case "crwp_embed_surface_embed_view_enable_list":
                setEmbedSurfaceEmbedViewEnableList(_val);
                return true;
            case "crwp_embed_view_reattach_list":
                setEmbedViewReattachList(_val);
                return true;
            case "crsp_adffso":
                setFFMpegAudioDecoderSoPaths(_val);
                return true;
            case "u4_focus_auto_popup_input_list":
                setFocusAutoPopupInputWhitelist(_val);
                return true;
            case "crjs_hide_ucweb_black_list":
                setHideUcwebBlackList(_val);
                return true;
            case "crwp_hybrid_render_embed_view_enable_list":
                setHybridRenderEmbedViewEnableList(_val);
                return true;
            case "crpb_ihhl":
                setInjectJSInHeadHostList(_val);
                return true;
            case "crpb_ihjs":
                setInjectInHeadJavaScript(_val);
                return true;
            case "crpb_ihjs_url":
                setInjectInHeadJavaScriptUrl(_val);
                return true;
            case "MapsgrpOutput":
                setMapsgrpOutput(_val);
                return true;
            case "video_play_gesture_whitelist":
                setMediaEnableAutoPlayList(_val);
                return true;
            case "crsp_mpplgs":
                setMediaPlayerPlugin(_val);
                return true;
            case "core_dex_info":
                setCoreDexInfo(_val);
                return true;
            case "MobileDefaultUserAgent":
                setMobileDefaultUserAgent(_val);
                return true;
            case "SDKUUID":
                setSdkUuid(_val);
                return true;
            case "SDKWebviewUA":
                setSdkWebviewUa(_val);
                return true;
            case "sws_white_list":
                setSwsHostList(_val);
                return true;
            case "wpk_u4statline":
                setU4StateLineSwitch(_val);
                return true;
            case "UBISiBuildSeqSec":
                setUbiSiBuildSeqSec(_val);
                return true;
            case "UBISiPrd":
                setUbiSiPrd(_val);
                return true;
            case "UBISiSubVersion":
                setUbiSiSubVersion(_val);
                return true;
            case "UBISiVersion":
                setUbiSiVersion(_val);
                return true;
            case "crpb_uadbjs":
                setUserAdblockJs(_val);
                return true;
            case "u4xr_video_st_list":
                setVideoUseStandardModeList(_val);
                return true;
            case "twd_dump_rate":
                setThreadWatchdogDumpRate(_val);
                return true;
            case "transparent_embed_view_type_list":
                setTransparentEmbedViewTypeList(_val);
                return true;
            case "STK":
                setStk(_val);
                return true;
            case "s_as":
                setSAs(_val);
                return true;
            case "s_ss":
                setSSs(_val);
                return true;
            case "s_fwi":
                setSFwi(_val);
                return true;
            case "s_fwo":
                setSFwo(_val);
                return true;
            case "l_lst":
                setLLst(_val);
                return true;
            case "l_wlu":
                setLWlu(_val);
                return true;
            case "l_nib":
                setLNib(_val);
                return true;
            case "l_sor":
                setLSor(_val);
                return true;
            case "l_sob":
                setLSob(_val);
                return true;
            case "l_soe":
                setLSoe(_val);
                return true;
            case "l_pcb":
                setLPcb(_val);
                return true;
            case "l_alu":
                setLAlu(_val);
                return true;
            case "l_sipc":
                setLSipc(_val);
                return true;
            case "l_ripc":
                setLRipc(_val);
                return true;
            case "l_ncb":
                setLNcb(_val);
                return true;
            case "l_nce":
                setLNce(_val);
                return true;
            case "l_rqc":
                setLRqc(_val);
                return true;
            case "n_rqn":
                setNRqn(_val);
                return true;
            case "n_sib":
                setNSib(_val);
                return true;
            case "n_sie":
                setNSie(_val);
                return true;
            case "n_jtp":
                setNJtp(_val);
                return true;
            case "n_jst":
                setNJst(_val);
                return true;
            case "n_dnss":
                setNDnss(_val);
                return true;
            case "n_dnse":
                setNDnse(_val);
                return true;
            case "n_cts":
                setNCts(_val);
                return true;
            case "n_cte":
                setNCte(_val);
                return true;
            case "n_sds":
                setNSds(_val);
                return true;
            case "n_rvs":
                setNRvs(_val);
                return true;
            case "n_rve":
                setNRve(_val);
                return true;
            case "n_ioorr":
                setNIoorr(_val);
                return true;
            case "n_uiorr":
                setNUiorr(_val);
                return true;
            case "l_t0jt":
                setLT0jt(_val);
                return true;
            case "j_uces":
                setJUces(_val);
                return true;
            case "j_ucee":
                setJUcee(_val);
                return true;
            case "j_gmss":
                setJGmss(_val);
                return true;
            case "j_gmse":
                setJGmse(_val);
                return true;
            case "s_pt":
                setSPt(_val);
                return true;
            case "screenshot_bid_white_list":
                setScreenshotBidWhiteList(_val);
                return true;
        }
        // Boolean and int keys end here without side effects, letting setSettingFromObject try the
        // boolean branch next.
        return false;
    }

    /*
     * Implementation of Float setting fields
     */

    public boolean setFloatSetting(String key, float _val) {
        switch (key) {
        }
        return false;
    }

    /*
     * Getter for specific type
     */
    public boolean getBooleanSetting(String key) {
        // Its case list mirrors that of setBooleanSetting. A key added to only one of the two
        // switches would be settable but read as false, or readable but rejected by the setter.
        switch (key) {
            case "BlockNetworkTraffic":
                return getBlockNetworkTraffic();
            case "crsp_wddd":
                return getDisableDefaultAudioDecoder();
            case "DisableHiddenApiReflect":
                return getDisableHiddenApiReflect();
            case "keeping_task_queue_compact":
                return getKeepingTaskQueueCompact();
            case "enable_webaudio_stats":
                return getEnableWebAudioStats();
            case "DiscardableReleaseFreeAfterTimeSwitch":
                return getDiscardableReleaseFreeAfterTimeSwitch();
            case "DiscardableReleaseForAllocFailedSwitch":
                return getDiscardableReleaseForAllocFailedSwitch();
            case "disconnet_java_objects_when_swap":
                return getDisconnectJavaObjectsWhenSwap();
            case "DistinguishJSError":
                return getDistinguishJSError();
            case "enable_allresponse_callback":
                return getEnableAllResponseCallback();
            case "enable_feature_stats":
                return getEnableFeatureStats();
            case "EnableCustomErrPage":
                return getEnableCustomErrPage();
            case "EnableSameSiteCookieDegradation":
                return getEnableSameSiteCookieDegradation();
            case "EnableCookieLog":
                return getEnableCookieLog();
            case "IsRunningInWebViewSdk":
                return getIsRunningInWebViewSdk();
            case "enable_media_player_service":
                return getEnableMediaPlayerService();
            case "UBISiIsInterVersion":
                return getUbiSiIsInterVersion();
            case "verbose_backtrace":
                return getVerboseBacktrace();
            case "video_hardward_accelerate":
                return getVideoUseStandardMode();
            case "video_ignore_play_when_visible":
                return getVideoIgnorePlayWhenVisible();
            case "wpk_stat_pv":
                return getWpkStatPv();
            case "enable_img_error_info":
                return getEnableImgErrorInfo();
            case "single_thread_sw_sir":
                return getSingleThreadSwSir();
            case "ext_img_decoder_on":
                return getExtImgDecoderOn();
            case "remove_image_from_cache":
                return getRemoveImageFromCache();
            case "decode_fail_is_on":
                return getDecodeFailIsOn();
            case "send_decode_fail_webview_event":
                return getSendDecodeFailWebviewEvent();
            case "rendering_optimization":
                return getRenderingOptimization();
            case "gl_error_detail":
                return getGlErrorDetail();
            // Unknown keys read as false, which cannot be told apart from a stored false. Int and
            // string keys land here too.
            default:
                return false;
        }
    }

    /**
     * Its case list mirrors that of setIntSetting, and each case reads the atomic without a lock.
     */
    public int getIntSetting(String key) {
        switch (key) {
            case "CachePageNumber":
                return getCachePageNumber();
            case "max_req_per_client":
                return getMaxReqPerClient();
            case "max_req_per_host":
                return getMaxReqPerHost();
            case "DiscardableLimitBytes":
                return getDiscardableLimitBytes();
            case "DiscardableReleaseFreeAfterSecond":
                return getDiscardableReleaseFreeAfterSecond();
            case "DiscardableReleaseFreeUntilByte":
                return getDiscardableReleaseFreeUntilByte();
            case "GrDiscardableLimitByte":
                return getGrDiscardableLimitByte();
            case "GrResourceCacheLimitByte":
                return getGrResourceCacheLimitByte();
            case "UserAgentType":
                return getNetworkUserAgentType();
            case "SDKRIPort":
                return getSdkRiPort();
            case "UCCookieType":
                return getUcCookieType();
            case "wpk_stat_sample_rate":
                return getWpkStatSampleRate();
            case "interaction_statistic_switch":
                return getInteractionStatisticSwitch();
            case "GpuProcInitTimeout":
                return getGpuProcInitTimeout();
            case "i_id":
                return getIId();
            case "i_idc":
                return getIIdc();
            case "i_ft":
                return getIFt();
            case "i_ftc":
                return getIFtc();
            case "i_rt":
                return getIRt();
            case "i_rtc":
                return getIRtc();
            case "i_lws":
                return getILws();
            case "i_lwe":
                return getILwe();
            case "l_cpls":
                return getLCpls();
            case "l_cple":
                return getLCple();
            case "l_cdes":
                return getLCdes();
            case "l_cdee":
                return getLCdee();
            case "p_daes":
                return getPDaes();
            case "p_daee":
                return getPDaee();
            case "j_ess":
                return getJEss();
            case "j_ese":
                return getJEse();
            case "j_dess":
                return getJDess();
            case "j_dese":
                return getJDese();
            case "p_fps":
                return getPFps();
            case "p_fpe":
                return getPFpe();
            default:
                // Unknown keys read as 0, the same as the stored default of the i_, l_, p_ and j_
                // int settings. A caller cannot distinguish a missing key from one of those.
                return 0;
        }
    }

    /**
     * Its case list mirrors that of setStringSetting. Each case takes the class monitor through
     * its getter.
     */
    public String getStringSetting(String key) {
        switch (key) {
            case "http2_host_list":
                return getHttp2HostList();
            case "CookiesBlacklistForJs":
                return getCookiesBlacklistForJs();
            case "crwp_disable_sw_scriptcache_list":
                return getDisableSWScriptCacheList();
            case "crwp_embed_surface_embed_view_enable_list":
                return getEmbedSurfaceEmbedViewEnableList();
            case "crwp_embed_view_reattach_list":
                return getEmbedViewReattachList();
            case "crsp_adffso":
                return getFFMpegAudioDecoderSoPaths();
            case "u4_focus_auto_popup_input_list":
                return getFocusAutoPopupInputWhitelist();
            case "crjs_hide_ucweb_black_list":
                return getHideUcwebBlackList();
            case "crwp_hybrid_render_embed_view_enable_list":
                return getHybridRenderEmbedViewEnableList();
            case "crpb_ihhl":
                return getInjectJSInHeadHostList();
            case "crpb_ihjs":
                return getInjectInHeadJavaScript();
            case "crpb_ihjs_url":
                return getInjectInHeadJavaScriptUrl();
            case "MapsgrpOutput":
                return getMapsgrpOutput();
            case "video_play_gesture_whitelist":
                return getMediaEnableAutoPlayList();
            case "crsp_mpplgs":
                return getMediaPlayerPlugin();
            case "core_dex_info":
                return getCoreDexInfo();
            case "MobileDefaultUserAgent":
                return getMobileDefaultUserAgent();
            case "SDKUUID":
                return getSdkUuid();
            case "SDKWebviewUA":
                return getSdkWebviewUa();
            case "sws_white_list":
                return getSwsHostList();
            case "wpk_u4statline":
                return getU4StateLineSwitch();
            case "UBISiBuildSeqSec":
                return getUbiSiBuildSeqSec();
            case "UBISiPrd":
                return getUbiSiPrd();
            case "UBISiSubVersion":
                return getUbiSiSubVersion();
            case "UBISiVersion":
                return getUbiSiVersion();
            case "crpb_uadbjs":
                return getUserAdblockJs();
            case "u4xr_video_st_list":
                return getVideoUseStandardModeList();
            case "twd_dump_rate":
                return getThreadWatchdogDumpRate();
            case "transparent_embed_view_type_list":
                return getTransparentEmbedViewTypeList();
            case "STK":
                return getStk();
            case "s_as":
                return getSAs();
            case "s_ss":
                return getSSs();
            case "s_fwi":
                return getSFwi();
            case "s_fwo":
                return getSFwo();
            case "l_lst":
                return getLLst();
            case "l_wlu":
                return getLWlu();
            case "l_nib":
                return getLNib();
            case "l_sor":
                return getLSor();
            case "l_sob":
                return getLSob();
            case "l_soe":
                return getLSoe();
            case "l_pcb":
                return getLPcb();
            case "l_alu":
                return getLAlu();
            case "l_sipc":
                return getLSipc();
            case "l_ripc":
                return getLRipc();
            case "l_ncb":
                return getLNcb();
            case "l_nce":
                return getLNce();
            case "l_rqc":
                return getLRqc();
            case "n_rqn":
                return getNRqn();
            case "n_sib":
                return getNSib();
            case "n_sie":
                return getNSie();
            case "n_jtp":
                return getNJtp();
            case "n_jst":
                return getNJst();
            case "n_dnss":
                return getNDnss();
            case "n_dnse":
                return getNDnse();
            case "n_cts":
                return getNCts();
            case "n_cte":
                return getNCte();
            case "n_sds":
                return getNSds();
            case "n_rvs":
                return getNRvs();
            case "n_rve":
                return getNRve();
            case "n_ioorr":
                return getNIoorr();
            case "n_uiorr":
                return getNUiorr();
            case "l_t0jt":
                return getLT0jt();
            case "j_uces":
                return getJUces();
            case "j_ucee":
                return getJUcee();
            case "j_gmss":
                return getJGmss();
            case "j_gmse":
                return getJGmse();
            case "s_pt":
                return getSPt();
            case "screenshot_bid_white_list":
                return getScreenshotBidWhiteList();
            default:
                // Unknown keys read as the empty string, which matches the default of most string
                // settings. A setting that was set to null returns null from its own case instead.
                return "";
        }
    }
}
