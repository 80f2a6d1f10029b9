/*
 * Decides, once per process, whether web content runs in a separate render process (0 disabled, 1
 * normal, 2 isolate) and whether GPU work is none, in process or full, then configures the
 * child-process launcher to match. init must supply the application context and ucm_* settings
 * first. initMultiProcessMode computes both modes lazily under stateLock from debug system
 * properties, feature flags, app settings, a saved SharedPreferences policy and device checks, and
 * each mode getter triggers it. configMultiProcessIfNeeded, posted to the launcher thread, runs
 * its setup at most once and pushes paths, timeouts and warm-up choices into ServiceConfig and
 * ChildProcessLauncherUtils. fallbackToNonIsolatedIfNeeded drops isolated mode to normal and can
 * persist that choice, and ensureAndroidQInit separately does a one-time drawing-functor setup on
 * Android Q and newer.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.chromium.base.process_launcher.ChildProcessLauncherUtils;

public class MultiProcessConfig {
    private static AtomicBoolean configStarted = new AtomicBoolean(false);
    private static Context appContext;
    private static String packageName;
    /**
     * Host-supplied ucm_* settings; while null, getSetting returns null and the typed getters
     * return their defaults.
     */
    private static HashMap<String, String> settings;
    /**
     * -1 means not yet computed; initMultiProcessMode replaces it once under stateLock.
     */
    private static int processMode = -1;
    /**
     * Set during the mode computation; it also decides the +10 offset for normal mode and the
     * state values written by the fallback and speedup paths.
     */
    private static boolean seccompEnabled = false;
    private static final Object stateLock = new Object();
    private static boolean corelibConfigured = false;
    private static boolean initialized = false;
    private static boolean speedupEnabled = false;
    /**
     * Serves as both the monitor and the once-flag for configMultiProcessIfNeeded: getAndSet(true)
     * lets only the first run that has a context do the setup.
     */
    private static final AtomicBoolean configLock = new AtomicBoolean(false);
    /**
     * null until ensureAndroidQInit succeeds or setQInitResult is called; guarded by qLock.
     */
    private static Boolean qInitResult = null;
    private static Object qLock = new Object();
    /**
     * -1 until computed; 0, 1 and 2 are the none, in process and full modes named by gpuModeName.
     */
    private static int gpuProcessMode = -1;

    /**
     * Takes the host's context and its ucm_* settings; configMultiProcessIfNeeded acts only once
     * these are set.
     */
    public static void init(Context context, HashMap<String, String> appSettings) {
        // Keeps the application-wide context rather than the caller's own. The settings map is
        // kept by reference, so later changes to it are seen by getSetting.
        appContext = context.getApplicationContext();
        settings = appSettings;
    }

    public static String getPrivateDataDirSuffix() {
        return getSetting("ucm_private_data_dir_suffix");
    }

    private static int getIntSetting(String key, int defaultValue) {
        // A missing, empty or unparsable value yields defaultValue: "42" gives 42, while "abc" or
        // " 5" gives the default, because Integer.parseInt does not trim.
        String valueStr = getSetting(key);
        int value = defaultValue;
        if (!TextUtils.isEmpty(valueStr)) {
            try {
                value = Integer.parseInt(valueStr);
            } catch (Throwable ignored) {
            }
        }
        return value;
    }

    private static boolean getBooleanSetting(String key, boolean defaultValue) {
        String valueStr = getSetting(key);
        boolean value = defaultValue;
        // Only a missing or empty value keeps the default; any other text is true only for exactly
        // "true" or "1", so "TRUE" or "yes" gives false even when the default is true.
        if (!TextUtils.isEmpty(valueStr)) {
            value = "true".equals(valueStr) || "1".equals(valueStr);
        }
        return value;
    }

    public static String getSetting(String key) {
        // Reads the field once into a local, so the null check and the lookup use the same map
        // even if init replaces it in between.
        HashMap<String, String> current = settings;
        return current != null ? current.get(key) : null;
    }

    public static boolean isMultiProcessEnabled() {
        // Triggers the one-time computation; the clamped mode is positive only for 1 (normal) or 2
        // (isolate).
        initMultiProcessMode();
        return getMultiProcessMode() > 0;
    }

    private static boolean isIsolateMode() {
        // Reads processMode directly without triggering the computation, so the mode must already
        // be computed; configMultiProcessIfNeeded does this through isMultiProcessEnabled before
        // calling it.
        return processMode == 2;
    }

    public static int getMultiProcessMode() {
        initMultiProcessMode();
        // A stored value outside 0..2, such as an unexpected saved policy value, is reported as 0.
        return isValidMode(processMode) ? processMode : 0;
    }

    private static void initMultiProcessMode() {
        // The sentinel check under stateLock makes concurrent first callers wait while one
        // computes; every later call finds processMode set and returns at once.
        synchronized (stateLock) {
            if (processMode == -1) {
                long startTime = PerfStats.now();
                // errorCode carries the render mode being computed (0, 1 or 2), or -1 for a failed
                // calculation; the local gpuProcessMode shadows the static field until the results
                // are published.
                int errorCode = -1;
                int gpuProcessMode = 0;
                MultiProcessManager.ServiceProcess renderServiceProcess = MultiProcessManager.getProcess(0);
                MultiProcessManager.ServiceProcess gpuServiceProcess = MultiProcessManager.getProcess(1);

                MultiProcessManager.setPrimaryProcess(renderServiceProcess);
                // Outside the main process both render and GPU modes are forced to 0, and none of
                // the checks or the error step below run.
                if (!ProcessUtils.isMainProcess()) {
                    Log3.info("WebViewEntry", String.format("run in process %s, disable multi process", ProcessUtils.getProcessName()));
                    renderServiceProcess.bindingState = 0;
                    renderServiceProcess.connectionCount = 38;
                    gpuServiceProcess.bindingState = 0;
                    gpuServiceProcess.connectionCount = 38;
                    errorCode = 0;
                } else {
                    errorCode = 0;
                    // Each break out of this labelled block skips every remaining render check,
                    // including the path check, and continues with the GPU step.
                    renderCheck:
                    {
                        try {
                            MultiProcessManager.ServiceProcess renderProcess = MultiProcessManager.getProcess(0);
                            renderProcess.connectionCount = 0;
                            renderProcess.bindingState = 0;
                            // A debug property value of 0 or 1 decides seccomp outright; any other
                            // value, including the -1 default, falls back to the app setting,
                            // where only "1" enables it.
                            int seccompProp = SysPropReader.getInt("debug.uc.sandbox.seccomp", -1);
                            if (seccompProp != 0 && seccompProp != 1) {
                                seccompEnabled = "1".equals(getSetting("ucm_multi_process_enable_seccomp"));
                                DebugLog.log("WebViewEntry", "app " + (seccompEnabled ? "enable" : "disable") + " seccomp");
                            } else {
                                seccompEnabled = seccompProp == 1;
                            }
                            int sandboxRendererMode;
                            // With the renderer debug flag on and a valid forced mode, that mode
                            // wins over the app setting, metadata check, saved policy, isolate
                            // checks and path check; only the multi-open check can still lower it
                            // to 0.
                            if (FeatureFlags.rendererDebugLog && isValidMode(sandboxRendererMode = FeatureFlags.sandboxRendererMode)) {
                                if (sandboxRendererMode != 0 && disableOnMultiOpen(renderProcess, sandboxRendererMode)) {
                                    sandboxRendererMode = 0;
                                }
                                renderProcess.bindingState = sandboxRendererMode;
                                renderProcess.connectionCount = 39;
                                errorCode = sandboxRendererMode;
                                DebugLog.log("WebViewEntry", "use local android prop debug setting");
                                break renderCheck;
                            }

                            // A non-numeric setting makes Integer.valueOf throw; the catch below
                            // turns that into -1, and the error step later turns it into 0.
                            String param = getSetting("ucm_multi_process");
                            DebugLog.log("WebViewEntry", "use app settings - " + param);
                            if (TextUtils.isEmpty(param)) {
                                DebugLog.log("WebViewEntry", "multiProcessParam is empty, disable multi process");
                                errorCode = 0;
                            } else {
                                errorCode = Integer.valueOf(param);
                                // disableOnMultiOpen runs only for a non-zero requested mode; when
                                // it matches, the mode becomes 0. Values outside 0..2 fall through
                                // to the final else and also give 0.
                                if (errorCode != 0 && disableOnMultiOpen(renderProcess, errorCode)) {
                                    errorCode = 0;
                                } else if (isValidMode(errorCode) && errorCode != 0) {
                                    renderProcess.bindingState = errorCode;
                                    if (!ChildProcessLauncherUtils.checkServiceMetadata(appContext)) {
                                        DebugLog.log("WebViewEntry", "service metadata invalid, disable multi process");
                                        errorCode = 0;
                                        renderProcess.bindingState = errorCode;
                                        renderProcess.connectionCount = 3;
                                        break renderCheck;
                                    }

                                    renderProcess.bindingState = errorCode;
                                    // A policy saved by fallbackToNonIsolatedIfNeeded(true)
                                    // overrides the setting: with ucm_multi_process "2" and a
                                    // saved 1, errorCode becomes 1 and the isolate checks below
                                    // are skipped.
                                    int savedProcessMode = getSavedProcessPolicy();
                                    if (savedProcessMode != -1 && savedProcessMode != errorCode) {
                                        DebugLog.log("WebViewEntry", "app pref set multi process mode to " + savedProcessMode);
                                        errorCode = savedProcessMode;
                                        renderProcess.connectionCount = 1;
                                    }

                                    // Isolate mode is kept only if every device check passes; a
                                    // failing check downgrades it to normal mode 1, not to
                                    // disabled, and records its own reason code on the process.
                                    if (errorCode == 2) {
                                        Context context = appContext;
                                        boolean isValidSystem = true;
                                        String invalidReason = null;
                                        MultiProcessManager.ServiceProcess slice = MultiProcessManager.getProcess(0);
                                        if (Build.VERSION.SDK_INT < 21) {
                                            isValidSystem = false;
                                            invalidReason = "android < 21";
                                            slice.connectionCount = 21;
                                        } else if (isQikuSandbox()) {
                                            isValidSystem = false;
                                            invalidReason = "360 sandbox mode";
                                            slice.connectionCount = 26;
                                        } else if (!isRuntimeVirtualMachineSupportIsolatedProcess()) {
                                            isValidSystem = false;
                                            invalidReason = "linux not support isolate";
                                            slice.connectionCount = 27;
                                        } else {
                                            File dexLocation;
                                            // The libart and loader-library checks apply only when
                                            // a core library path is configured; libart.so may be
                                            // under either the /system or the /apex location.
                                            if (getSetting("ucm_corelib_path") != null) {
                                                dexLocation = new File("/system/lib/libart.so");
                                                File libartPath = new File("/apex/com.android.runtime/lib/libart.so");
                                                if (!dexLocation.exists() && !libartPath.exists()) {
                                                    isValidSystem = false;
                                                    invalidReason = "libart.so not exists";
                                                    slice.connectionCount = 23;
                                                } else {
                                                    dexLocation = new File(context.getApplicationInfo().nativeLibraryDir, "libservicedexloader.so");
                                                    if (!dexLocation.exists()) {
                                                        isValidSystem = false;
                                                        invalidReason = "libservicedexloader.so not exists";
                                                        slice.connectionCount = 24;
                                                    } else if (isLibInTmpInstallDir(context)) {
                                                        isValidSystem = false;
                                                        invalidReason = "libservicedexloader.so in tmp dir";
                                                        slice.connectionCount = 25;
                                                    }
                                                }
                                            }
                                        }

                                        if (!isValidSystem) {
                                            DebugLog.log("WebViewEntry", "system not support isolated process because of " + invalidReason);
                                            errorCode = 1;
                                        }
                                    }
                                } else {
                                    errorCode = 0;
                                }

                                // Any non-zero mode, including one taken from the saved policy,
                                // still needs the dex, odex and core library paths to pass
                                // checkPathsExist, or it drops to 0.
                                if (errorCode != 0) {
                                    String dexPath = getSetting("ucm_dex_path");
                                    String odexPath = getSetting("ucm_odex_path");
                                    String coreLibPath = getSetting("ucm_corelib_path");
                                    if (!ChildProcessLauncherUtils.checkPathsExist("WebViewEntry", dexPath, odexPath, coreLibPath)) {
                                        errorCode = 0;
                                        renderProcess.connectionCount = 4;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            errorCode = -1;
                            Log3.warn("WebViewEntry", "calcMultiProcessMode failed", e);
                        }
                    }

                    // The GPU mode is only calculated when the render mode could be calculated.
                    if (errorCode != -1) {
                        // The GPU mode stays 0 unless the feature flag or a non-empty
                        // ucm_gpu_process_mode setting supplies one; a non-numeric setting throws
                        // and the catch sets it to 0.
                        try {
                            MultiProcessManager.ServiceProcess gpuProcess = MultiProcessManager.getProcess(1);
                            gpuProcess.connectionCount = 0;
                            if (FeatureFlags.gpuProcess && isValidGpuMode(FeatureFlags.gpuProcessMode)) {
                                gpuProcessMode = FeatureFlags.gpuProcessMode;
                                gpuProcess.connectionCount = 39;
                                DebugLog.log("force gpu mode: " + gpuModeName(gpuProcessMode));
                            } else {
                                String param = getSetting("ucm_gpu_process_mode");
                                if (!TextUtils.isEmpty(param)) {
                                    gpuProcessMode = Integer.valueOf(param);
                                    DebugLog.log("sdk init gpu mode: " + gpuModeName(gpuProcessMode));
                                }
                            }

                            gpuProcess.bindingState = gpuProcessMode;
                            gpuProcess = MultiProcessManager.getProcess(1);
                            // Below API 21 any valid GPU mode drops to 0; otherwise only full mode
                            // is checked further.
                            if (isValidGpuMode(gpuProcessMode)) {
                                if (Build.VERSION.SDK_INT < 21) {
                                    gpuProcessMode = 0;
                                    DebugLog.log("FULL fallback to NONE in android < 5.0");
                                    gpuProcess.connectionCount = 21;
                                } else if (gpuProcessMode == 2) {
                                    // Worked cases for full mode: platform 2 on API 26 with a
                                    // renderer name containing "mali" falls to 0; the same device
                                    // with another renderer stays 2 without the availability
                                    // check; a device outside those platform and API pairs keeps 2
                                    // only if isGpuProcessAvailable is true, else it falls to 1.
                                    boolean isDeviceCanNotSupportFullGpu = false;
                                    int platform = DeviceInfo.platform;
                                    if (platform == 1 || platform == 3) {
                                        isDeviceCanNotSupportFullGpu = Build.VERSION.SDK_INT == 27;
                                    } else if (platform == 2) {
                                        isDeviceCanNotSupportFullGpu = Build.VERSION.SDK_INT == 27 || Build.VERSION.SDK_INT == 26;
                                    }

                                    if (isDeviceCanNotSupportFullGpu) {
                                        if (GpuInfo.getRenderer().contains("mali")) {
                                            gpuProcessMode = 0;
                                            DebugLog.log("FULL fallback to NONE in Mali");
                                            gpuProcess.connectionCount = 18;
                                        }
                                    } else if (!ChildProcessLauncherUtils.isGpuProcessAvailable(appContext)) {
                                        gpuProcessMode = 1;
                                        gpuProcess.connectionCount = 3;
                                    }
                                }
                            } else {
                                gpuProcess.connectionCount = 7;
                            }
                        } catch (Throwable e) {
                            gpuProcessMode = 0;
                            Log3.warn("WebViewEntry", "calcMultiProcessMode failed", e);
                        }
                    }

                    // Turns binding errors into final modes: a non-zero renderErrorCode disables
                    // the render process and a non-zero gpuErrorCode disables the GPU process. A
                    // failed calculation (-1) gets code 20 for both, so it ends as render mode 0
                    // and GPU mode 0 rather than staying -1.
                    int renderErrorCode = 0;
                    int gpuErrorCode = 0;
                    if (errorCode == -1) {
                        renderErrorCode = 20;
                        gpuErrorCode = 20;
                    } else if (errorCode > 0) {
                        // Bind states are checked only when a render mode is enabled, and the GPU
                        // bind state only in full GPU mode.
                        renderErrorCode = renderServiceProcess.getBindState();
                        if (gpuProcessMode == 2) {
                            gpuErrorCode = gpuServiceProcess.getBindState();
                        }

                        if (renderErrorCode != 0 || gpuErrorCode != 0) {
                            // After ServiceConfig.resetStaleConfig the failing bind states are
                            // read again, so an error is kept only if it persists after the reset;
                            // one that clears is recorded with code 10 on its process.
                            ServiceConfig.resetStaleConfig();
                            if (renderErrorCode != 0) {
                                renderErrorCode = renderServiceProcess.getBindState();
                                if (renderErrorCode == 0) {
                                    renderServiceProcess.connectionCount = 10;
                                }
                            }

                            if (gpuProcessMode == 2) {
                                // In full GPU mode, a remaining render error is copied to the GPU
                                // error, so both processes are disabled together.
                                if (renderErrorCode != 0) {
                                    gpuErrorCode = renderErrorCode;
                                } else if (gpuErrorCode != 0) {
                                    gpuErrorCode = gpuServiceProcess.getBindState();
                                    if (gpuErrorCode == 0) {
                                        gpuServiceProcess.connectionCount = 10;
                                    }
                                }
                            }
                        }
                    } else if (gpuProcessMode == 2) {
                        // Full GPU mode with render mode 0 is not kept: code 8 disables the GPU
                        // process.
                        renderErrorCode = 0;
                        gpuErrorCode = 8;
                    }

                    if (renderErrorCode != 0) {
                        errorCode = 0;
                        renderServiceProcess.connectionCount = renderErrorCode;
                        DebugLog.log("WebViewEntry", "disable render process because of " + ProcessErrorTable.ProcessErrors.describeError(renderErrorCode));
                    }

                    if (gpuErrorCode != 0) {
                        gpuProcessMode = 0;
                        gpuServiceProcess.connectionCount = gpuErrorCode;
                        DebugLog.log("WebViewEntry", "disable gpu process because of " + ProcessErrorTable.ProcessErrors.describeError(gpuErrorCode));
                    }
                }

                // A completed computation never stores -1 here, because a failed calculation was
                // already turned into 0, so later calls skip the whole block. If anything after
                // the try blocks throws, processMode stays -1 and the next call computes again.
                MultiProcessConfig.gpuProcessMode = gpuProcessMode;
                processMode = errorCode;
                renderServiceProcess.state = errorCode;
                gpuServiceProcess.state = gpuProcessMode;
                // Normal mode without seccomp is recorded with an offset of 10.
                if (errorCode == 1 && !seccompEnabled) {
                    // For example, normal mode 1 without seccomp gives state 11 and a bindingState
                    // raised by 10, while processMode itself stays 1.
                    renderServiceProcess.bindingState += 10;
                    renderServiceProcess.state += 10;
                }

                PerfStats.record(316, PerfStats.now() - startTime);
            }
        }
    }

    private static boolean disableOnMultiOpen(MultiProcessManager.ServiceProcess process, int mode) {
        // Treats the native library directory, or else dataDir, as a multi-open environment when
        // the path holds two slash-prefixed segments that start with a word followed by a dot and
        // ContextUtils.countPathSegments reports more than 6 segments. For example,
        // /data/app/com.example.app-1/lib/arm has only one such segment and does not match. On a
        // match the requested mode and code 11 are recorded on the process, and the caller then
        // uses mode 0.
        ApplicationInfo app = appContext.getApplicationInfo();
        Pattern p1 = Pattern.compile(".+/(\\w+)(\\.\\w*)+.*/(\\w+)(\\.\\w*)+.*");
        boolean matchRule = false;
        String tip = app.nativeLibraryDir;
        matchRule = p1.matcher(tip).matches() && ContextUtils.countPathSegments(tip) > 6;
        if (!matchRule) {
            tip = app.dataDir;
            matchRule = p1.matcher(tip).matches() && ContextUtils.countPathSegments(tip) > 6;
        }

        if (matchRule) {
            process.bindingState = mode;
            process.connectionCount = 11;
            DebugLog.log("WebViewEntry", "on multi open env, disable multi process - " + tip);
        }
        return matchRule;
    }

    private static boolean isQikuSandbox() {
        // True only for the checked Build.BRAND value when the first line of
        // /proc/self/attr/current, the process's SELinux context, contains the checked label; a
        // missing file, an empty file or a read error gives false.
        if (!Build.BRAND.equals("360")) {
            return false;
        } else {
            String path = "/proc/self/attr/current";

            try (FileReader reader = new FileReader(path);
                 BufferedReader bufferedReader = new BufferedReader(reader)) {
                String line = bufferedReader.readLine();
                if (line != null) {
                    return line.contains("qiku_sandbox_app");
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        }
    }

    private static boolean isLibInTmpInstallDir(Context context) {
        // Runs ls -Z on the loader library and reports true when the first output line, which
        // carries the file's SELinux label, contains apk_tmp_file. Any failure is sent to
        // CrashReporter and treated as false, and the child process is destroyed in every case.
        boolean inTmpDir = false;
        String corePath = context.getApplicationInfo().nativeLibraryDir + "/libservicedexloader.so";
        String cmd = "ls -Z " + corePath;
        Runtime runtime = Runtime.getRuntime();

        Process process = null;
        try {
            process = runtime.exec(cmd);
            InputStream in = process.getInputStream();
            try (BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
                String pathInfo = br.readLine();
                if (pathInfo != null && pathInfo.contains("apk_tmp_file")) {
                    DebugLog.log("WebViewEntry", "libInTmpInstallDir: " + pathInfo);
                    inTmpDir = true;
                }
            }
        } catch (Throwable e) {
            CrashReporter.report(e);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }

        return inTmpDir;
    }

    public static void fallbackToNonIsolatedIfNeeded(boolean saveState) {
        // Acts only in isolate mode and first triggers the mode computation. It switches to normal
        // mode, with state 1 when seccomp is on or 11 when it is off, following
        // initMultiProcessMode's offset, then turns off sandboxed readiness and cancels service
        // warm-up.
        if (getMultiProcessMode() == 2) {
            DebugLog.log("WebViewEntry", "fallbackToNonIsolatedIfNeeded, saveState: " + saveState);
            MultiProcessManager.ServiceProcess process = MultiProcessManager.getProcess(0);
            if (seccompEnabled) {
                process.state = 1;
            } else {
                process.state = 11;
            }

            process.connectionCount = 2;
            processMode = 1;
            ChildProcessLauncherUtils.setSandboxedReady(false);
            ServiceWarmup.cancel();
            // The saved policy 1 is read by getSavedProcessPolicy only in a fresh computation, and
            // a computed processMode is not recomputed, so the saved value affects a later
            // computation, not the current one.
            if (saveState) {
                SharedPreferences sharedPreferences = appContext.getSharedPreferences("UC_PROCESS_POLICY", 0);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("process_policy", 1);
                editor.apply();
            }

        }
    }

    private static int getSavedProcessPolicy() {
        // -1 means no saved policy; a failed read, such as a non-int value stored under the key,
        // is reported and also yields -1.
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("UC_PROCESS_POLICY", 0);
        int savePolicy = -1;
        try {
            savePolicy = sharedPreferences.getInt("process_policy", -1);
        } catch (Exception e) {
            CrashReporter.report(e);
        }
        return savePolicy;

    }

    // On API 28, kernels 4.13 and newer are treated as unable to run isolated processes.
    private static boolean isRuntimeVirtualMachineSupportIsolatedProcess() {
        // Example on API 28: os.version 4.14.117 splits into 4, 14 and 117, and 14 >= 13 gives
        // false; 4.9.0 gives true, and a value with fewer than three dot-separated parts gives
        // true. A non-numeric first or second part makes parseInt throw, and
        // initMultiProcessMode's catch then leaves the render mode disabled.
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel != 28) {
            return true;
        } else {
            String versionName = System.getProperty("os.version");
            int versionCode = 0;
            String regex = "\\.";
            String[] variants = versionName.split(regex);
            if (variants.length >= 3) {
                int firstNum = Integer.parseInt(variants[0]);
                int secNum = Integer.parseInt(variants[1]);
                if (firstNum > 4) {
                    versionCode = 0;
                } else if (firstNum == 4 && secNum >= 13) {
                    versionCode = 0;
                } else {
                    versionCode = 1;
                }
            } else {
                versionCode = 1;
            }

            if (versionCode == 0) {
                Log3.warn("sandbox", "linux version " + versionName + " can not support isolate mode");
            }

            return versionCode != 0;
        }
    }

    public static void configMultiProcessIfNeeded() {
        // The work runs later on the launcher thread, so callers return before configuration is
        // done. A run before init sees a null context and does nothing, leaving the once-flag
        // unset so a later call can still configure.
        Runnable runnable = () -> {
            if (appContext != null) {
                synchronized (configLock) {
                    if (!configLock.getAndSet(true)) {
                        DebugLog.log("WebViewEntry", "configMultiProcessIfNeeded");
                        TraceEvent trace = TraceEvent.begin("WebViewEntry.configMultiProcessIfNeeded", 147, 148);

                        try {
                            packageName = appContext.getPackageName();
                            ServicePackage.setName(packageName);
                            if (isMultiProcessEnabled()) {
                                // Each debug property overrides its app setting, and its -1
                                // default means the setting is used: with debug.uc.render.dis.fb
                                // at -1, ucm_multi_process_disable_fallback_to_single_process
                                // decides; 0 forces false and any other value forces true.
                                int isDisable = SysPropReader.getInt("debug.uc.render.dis.fb", -1);
                                ServiceConfig.setDisableFallback(isDisable == -1 ? getBooleanSetting("ucm_multi_process_disable_fallback_to_single_process", ServiceConfig.isDisableFallback()) : isDisable != 0);
                                int startupTimeout = SysPropReader.getInt("debug.uc.sandbox.fbt", -1);
                                ServiceConfig.setStartupTimeout(startupTimeout == -1 ? getIntSetting("ucm_multi_process_fallback_timeout", 0) : startupTimeout);
                                int startupTimeoutLimit = SysPropReader.getInt("debug.uc.process.fbt", -1);
                                ServiceConfig.setStartupTimeoutLimit(startupTimeoutLimit == -1 ? getIntSetting("ucm_multi_process_startup_timeout", 0) : startupTimeoutLimit);
                                String dexPath = getSetting("ucm_dex_path");
                                String odexPath = getSetting("ucm_odex_path");
                                String coreLibPath = getSetting("ucm_corelib_path");
                                // The GPU warm-up and init-timeout settings apply only in full GPU
                                // mode; a GPU init timeout of -1, also the default when it is
                                // unset, leaves ServiceConfig's value unchanged.
                                if (isFullGpuMode()) {
                                    int gpuTime = SysPropReader.getInt("debug.uc.gpu.warmUp.time", -1);
                                    ServiceConfig.setGpuWarmUpTime(gpuTime == -1 ? getIntSetting("ucm_gpu_warm_up_time", ServiceConfig.getGpuWarmUpTime()) : gpuTime);
                                    int gpuInitTimeout = getIntSetting("ucm_gpu_proc_init_timeout", -1);
                                    if (gpuInitTimeout != -1) {
                                        ServiceConfig.setGpuProcInitTimeout(gpuInitTimeout);
                                    }
                                }
                                // corelibConfigured must be set before setPaths, which receives it
                                // along with the isolate and seccomp choices computed earlier.
                                corelibConfigured = coreLibPath != null;
                                ChildProcessLauncherUtils.setPaths(dexPath,
                                        odexPath,
                                        coreLibPath,
                                        corelibConfigured,
                                        isIsolateMode(),
                                        seccompEnabled);
                                // A reset requested through the launcher falls back to normal mode
                                // without persisting a policy.
                                ChildProcessLauncherUtils.setResetCallback(() -> {
                                    fallbackToNonIsolatedIfNeeded(false);
                                });
                                initialized = true;
                                // Service speedup is considered only on API 24 and above in
                                // isolate mode; with the renderer debug flag on it takes the
                                // feature flag, otherwise the app setting, whose default is the
                                // current value (false unless set before).
                                if (Build.VERSION.SDK_INT >= 24 && isIsolateMode()) {
                                    if (FeatureFlags.rendererDebugLog) {
                                        speedupEnabled = FeatureFlags.serviceSpeedup;
                                    } else {
                                        speedupEnabled = getBooleanSetting("ucm_multi_process_enable_service_speedup", speedupEnabled);
                                    }
                                }

                                if (speedupEnabled) {
                                    // With speedup on, process slot 0 is obtained up front and
                                    // given state 1 with seccomp or 11 without, the same values
                                    // fallbackToNonIsolatedIfNeeded uses.
                                    MultiProcessManager.ServiceProcess process = MultiProcessManager.obtainProcess(0, true);
                                    if (seccompEnabled) {
                                        process.bindingState = process.state = 1;
                                    } else {
                                        process.bindingState = process.state = 11;
                                    }
                                }

                                String sb = "multi process settings:\n multi process mode: " +
                                        (processMode == 1 ? "normal" : (processMode == 2 ? "isolate" : "disable")) +
                                        "\n   gpu process mode: " +
                                        gpuModeName(gpuProcessMode) +
                                        "\n     enable seccomp: " +
                                        seccompEnabled + ((Build.VERSION.SDK_INT >= 24 && isIsolateMode()) ?
                                        ("\n     should speedup: " + speedupEnabled) : "") +
                                        "\n   service exported: " +
                                        corelibConfigured +
                                        "\n     service config: " +
                                        ServiceConfig.describe() +
                                        "\n       package name: " +
                                        packageName +
                                        "\n           dex path: " +
                                        dexPath +
                                        "\n          odex path: " +
                                        odexPath +
                                        "\n      core lib path: " +
                                        coreLibPath +
                                        "\n       app lib path: " +
                                        appContext.getApplicationInfo().nativeLibraryDir;
                                DebugLog.log("WebViewEntry", sb);
                                // MultiProcessManager.init is reached in both branches; the
                                // launcher callback and service warm-up start only here, after
                                // paths and timeouts have been set.
                                MultiProcessManager.init(appContext);
                                ChildProcessLauncherUtils.setWarmedUp(speedupEnabled);
                                ChildProcessLauncherUtils.setLauncherCallback(DefaultLauncherUtils.INSTANCE);
                                ServiceWarmup.start(ProcessUtils.getApplicationContext(), speedupEnabled);
                            } else {
                                DebugLog.log("WebViewEntry", "multi process is disable");
                                MultiProcessManager.init(appContext);
                            }
                        } catch (Throwable e) {
                            // On failure the trace is closed before rethrowing, and a close error
                            // is attached to the original as suppressed instead of replacing it.
                            try {
                                trace.close();
                            } catch (Throwable closeError) {
                                CrashReporter.addSuppressed(e, closeError);
                            }
                            throw e;
                        }
                        trace.close();
                    } else {
                        DebugLog.log("WebViewEntry", "configMultiProcessIfNeeded called.");
                    }
                }
            }
        };
        LauncherThread.postTask(runnable);
    }

    public static void setQInitResult(boolean result) {
        // Presetting a result makes ensureAndroidQInit skip its own setup and return this value.
        synchronized (qLock) {
            qInitResult = result;
        }

    }

    public static boolean ensureAndroidQInit() {
        synchronized (qLock) {
            // The setup runs until it succeeds: on Android Q and newer a failed functor init
            // throws and leaves qInitResult null, so the next call tries again. Below Q the
            // functor check is skipped and the result is true. setQInitResult takes qLock again,
            // which is allowed because Java monitors are reentrant.
            if (qInitResult == null) {
                long startInitTime = PerfStats.now();
                if (BuildChecks.isAtLeastQ() && !CanvasDrawBridge.initDrawWebViewFunctor()) {
                    Log3.warn("androidq", "initReflect failed and fallback to software");
                    throw new RuntimeException("Android Q init failed!");
                }

                Log3.info("androidq", "init success!");
                setQInitResult(true);
                long diff = PerfStats.now() - startInitTime;
                PerfStats.record(317, diff);
            }
            return qInitResult;
        }
    }

    public static boolean isGpuProcessEnabled() {
        initMultiProcessMode();
        return gpuProcessMode > 0;
    }

    public static boolean isFullGpuMode() {
        initMultiProcessMode();
        return gpuProcessMode == 2;
    }

    public static void resetGpuMode() {
        // Changes the mode without taking stateLock or triggering the computation; if called
        // before the first computation, that computation later overwrites gpuProcessMode.
        gpuProcessMode = 0;
        MultiProcessManager.disableGpuProcess(48);
    }

    public static int getGpuProcessMode() {
        initMultiProcessMode();
        return gpuProcessMode;
    }

    public static String gpuModeName(int gpuMode) {
        // Unknown values, including the -1 sentinel, are named "none".
        switch (gpuMode) {
            case 0:
                return "none";
            case 1:
                return "in process";
            case 2:
                return "full";
            default:
                return "none";
        }
    }

    private static boolean isValidMode(int mode) {
        return mode >= 0 && mode <= 2;
    }

    private static boolean isValidGpuMode(int gpuMode) {
        return gpuMode >= 0 && gpuMode <= 2;
    }

}
