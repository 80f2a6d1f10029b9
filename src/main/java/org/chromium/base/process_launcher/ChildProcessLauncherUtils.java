/*
 * Keeps process-wide static settings for launching child processes. These are the dex, odex and
 * native library paths and the sandbox flags, all stored together by setPaths, plus the callbacks
 * for sandbox reset and warm-up. Other helpers read the app's manifest meta-data through
 * PackageManager to find the class names of the sandboxed, privileged and GPU child services. They
 * then confirm that the first numbered instance, the name plus "0", is declared. Library helpers
 * build "lib<name>.so" file names and paths, and checkPathsExistStrict tests that the configured
 * files exist before multi-process use.
 */
package org.chromium.base.process_launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOError;

import unnamed.DebugLog;
import unnamed.FeatureFlags;
import unnamed.ChromiumConfig;

/**
 * This class is used for:
 * - Keeping paths for loading native library.
 * - Storing the callback for resetting the sandboxed ready state.
 * - Storing warm up callback.
 * - Getting services from AndroidManifest.
 */
public class ChildProcessLauncherUtils {

    /**
     * Service status for child connection.
     */
    public enum ConnectionStatus {
        BOUNDED_NONE,
        BOUNDED_SPEEDUP,
        BOUNDED_NORMAL;
    }

    /**
     * Reset callback interface
     */
    public interface ResetCallback {
        void onReset();
    }

    /**
     * Launcher callback interface
     */
    public interface LauncherCallback {
    }

    /**
     * warm up callback interface.
     */
    public interface WarmUpCallback {
        void onWarmUpStatus(int status);
    }

    /* Dex path */
    private static String dexPath;
    /* Odex path */
    private static String odexPath;

    /* Native library directory */
    private static String nativeLibraryDir;

    /* Sandboxed and privileged sandbox allowed tag, by default sandbox is disabled. */
    private static boolean sandboxEnabled = false;
    /**
     * Both default to false until setPaths or setSandboxedReady overwrites them.
     */
    private static boolean sandboxedReady;
    private static boolean privilegedSandboxAllowed;

    /* Connection status */
    private static ConnectionStatus connectionStatus = ConnectionStatus.BOUNDED_NONE;

    /* Warm up status */
    private static boolean warmedUp;

    /* Sandboxed ready callback */
    private static ResetCallback resetCallback;
    /* Warm up callback */
    private static WarmUpCallback warmUpCallback;
    /**
     * Launcher callback
     */
    @SuppressWarnings("unused")
    private static LauncherCallback launcherCallback;

    /**
     * Overwrites all six settings at once, so a caller must pass every value even when changing
     * only one. The getters below return whatever was stored last, and the path getters return
     * null if this was never called.
     */
    public static void setPaths(String dexPath, String odexPath, String nativeLibraryDir,
            boolean sandboxEnabled, boolean sandboxedReady, boolean privilegedSandboxAllowed) {
        ChildProcessLauncherUtils.dexPath = dexPath;
        ChildProcessLauncherUtils.odexPath = odexPath;
        ChildProcessLauncherUtils.nativeLibraryDir = nativeLibraryDir;
        ChildProcessLauncherUtils.sandboxEnabled = sandboxEnabled;
        ChildProcessLauncherUtils.sandboxedReady = sandboxedReady;
        ChildProcessLauncherUtils.privilegedSandboxAllowed = privilegedSandboxAllowed;
    }

    public static String getDexPath() {
        return dexPath;
    }

    public static String getOdexPath() {
        return odexPath;
    }

    public static String getNativeLibraryDir() {
        return nativeLibraryDir;
    }

    public static boolean isSandboxEnabled() {
        return sandboxEnabled;
    }

    public static boolean isSandboxedReady() {
        return sandboxedReady;
    }

    public static boolean isPrivilegedSandboxAllowed() {
        return privilegedSandboxAllowed;
    }

    public static void setResetCallback(ResetCallback resetCallback) {
        ChildProcessLauncherUtils.resetCallback = resetCallback;
    }

    /**
     * Requires setResetCallback to have run first. The flag is cleared before the callback runs,
     * so the callback sees sandboxedReady as false.
     */
    public static void resetSandboxedReady() {
        assert resetCallback != null;
        sandboxedReady = false;
        resetCallback.onReset();
    }

    public static void setSandboxedReady(boolean ready) {
        ChildProcessLauncherUtils.sandboxedReady = ready;
    }

    /**
     * A missing package becomes an unchecked RuntimeException rather than a null result. A package
     * with no meta-data returns null, and so does a missing key through Bundle.getString.
     */
    public static String getServicesName(Context context, String packageName,
            boolean isSandboxed) {
        PackageManager p = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = p.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get application info.");
        }
        if (ai.metaData == null) {
            return null;
        }
        // true selects the sandboxed services key, false the privileged one.
        return isSandboxed ? ai.metaData.getString("org.chromium.content.browser.SANDBOXED_SERVICES_NAME")
                : ai.metaData.getString("org.chromium.content.browser.SANDBOXED_PRIVILEGED_SERVICES_NAME");
    }

    /**
     * Reports any failure as false instead of throwing. This includes the RuntimeException from
     * getServicesName and the NameNotFoundException from getServiceInfo.
     */
    public static boolean checkServiceMetadata(Context context) {
        boolean checkResult = true;
        try {
            String packageName = context.getPackageName();
            PackageManager m = context.getPackageManager();
            // Checks privileged first, then sandboxed; an exception on the first skips the second.
            for (boolean isSandboxed : new Boolean[] { false, true }) {
                String serviceName = ChildProcessLauncherUtils.getServicesName(context,
                        packageName, isSandboxed);
                // Empty or absent meta-data falls back to the default service class name for that
                // kind.
                if (TextUtils.isEmpty(serviceName)) {
                    serviceName = isSandboxed ? "org.chromium.content.app.SandboxedProcessService" :
                        "org.chromium.content.app.PrivilegedProcessService";
                }
                // Only index 0 is probed, for example
                // "org.chromium.content.app.SandboxedProcessService0". The first numbered service
                // stands for the whole set.
                ComponentName serviceCN = new ComponentName(packageName, serviceName + '0');
                m.getServiceInfo(serviceCN, 0);
            }
        } catch (Throwable e) {
            checkResult = false;
            DebugLog.log("ChildProcLU", "check service metadata exception: " + e);
        }
        return checkResult;
    }

    /**
     * Each failure is logged and returns false. The result is true only with a meta-data bundle, a
     * non-negative service count, a service name, and a declared "<name>0" service.
     */
    public static boolean isGpuProcessAvailable(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = packageManager.getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                DebugLog.logMessage(
                        "can not get application info metadata, package: " + packageName);
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.logMessage("can not get application info, package: " + packageName);
            return false;
        }

        int numOfServices = -1;
        // The default of -1 applies when the key is absent, so an unset count fails the check
        // below; a count of 0 passes.
        numOfServices = (appInfo.metaData != null) ? appInfo.metaData.getInt(
                "org.chromium.content.browser.NUM_GPU_SERVICES", -1) : -1;

        if (numOfServices < 0) {
            DebugLog.logMessage("cannot use gpu process, for service number < 0");
            return false;
        }

        String serviceName = appInfo.metaData != null ? appInfo.metaData
                .getString("org.chromium.content.browser.GPU_SERVICES_NAME") : null;
        if (serviceName == null) {
            DebugLog.logMessage("can not find service metadata: "
                    + "org.chromium.content.browser.GPU_SERVICES_NAME");
            return false;
        }

        try {
            packageManager.getServiceInfo(
                    new ComponentName(packageName, serviceName + "0"), 0);
            DebugLog.logMessage("serviceName: " + serviceName);
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.logMessage(
                    " Illegal meta data value: the child service doesn't exist, package: "
                            + packageName + ", service: " + serviceName);
            return false;
        }
        return true;

    }

    /**
     * Throws on a missing package and does not verify that the service is declared. Returns null
     * when the meta-data or the key is absent.
     */
    public static String getGpuServicesName(Context context, String packageName) {
        PackageManager p = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = p.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get application info.");
        }
        String serviceName = (ai.metaData != null) ? ai.metaData
                .getString("org.chromium.content.browser.GPU_SERVICES_NAME") : null;
        DebugLog.logMessage("serviceName: " + serviceName);
        return serviceName;
    }

    public static void setWarmedUp(boolean warmedUp) {
        ChildProcessLauncherUtils.warmedUp = warmedUp;
    }

    public static boolean isWarmedUp() {
        return warmedUp;
    }

    public static void setLauncherCallback(LauncherCallback launcherCallback) {
        ChildProcessLauncherUtils.launcherCallback = launcherCallback;
    }

    /**
     * Notifies the warm up callback once and then clears it.
     */
    public static void notifyWarmUpStatus(int status) {
        // Any status other than 1 is logged with the second label.
        DebugLog.log("ChildProcLU", "notifyWarmUpStatus, status: " + (
                status == 1 ? "SANDBOXED_ACTIVED" :
                    "SANDBOXED_READY_ACTIVE"));
        // The callback fires at most once, because it is cleared after use; later calls only log.
        if (warmUpCallback != null) {
            warmUpCallback.onWarmUpStatus(status);
            warmUpCallback = null;
        }
    }

    /**
     * Returns true if any of the webview library names refers to a private library.
     */
    public static boolean containsPrivateLibrary() {
        // Plain substring match on each configured name, returning at the first hit; an empty list
        // gives false.
        for (String libraryName : ChromiumConfig.webViewLibraryNames) {
            if (libraryName.contains("v8uc") || libraryName.contains("missile")
                    || libraryName.contains("libpng_private")) {
                return true;
            }
        }
        return false;
    }

    /**
     * A non-empty directory from setPaths wins; otherwise the app's own native library directory
     * is used. For example, base "webviewuc" with directory "/x/lib" gives
     * "/x/lib/libwebviewuc.so".
     */
    public static String getLibraryPath(Context context, String libraryBaseName) {
        String appPath = nativeLibraryDir;
        if (TextUtils.isEmpty(appPath)) {
            appPath = context.getApplicationInfo().nativeLibraryDir;
        }
        return appPath + File.separator + "lib" + libraryBaseName + ".so";
    }

    public static String getLibraryFileName(String libraryBaseName) {
        return "lib" + libraryBaseName + ".so";
    }

    /**
     * Output keeps the order of ChromiumConfig.webViewLibraryNames.
     */
    public static String[] getAllLibraryFileNames() {
        int libSize = ChromiumConfig.webViewLibraryNames.length;
        String[] libraryFileNames = new String[libSize];
        for (int i = 0; i < libSize; i++) {
            libraryFileNames[i] = getLibraryFileName(ChromiumConfig.webViewLibraryNames[i]);
        }
        return libraryFileNames;
    }

    /**
     * Checks that the given paths exist; returns false (disable multi process) if one is missing.
     * @param pathTag Log tag string
     * @param dexPath Dex path
     * @param odexPath optimize path
     * @param innerCorePath inner core
     */
    public static boolean checkPathsExist(String pathTag,
            String dexPath,
            String odexPath,
            String innerCorePath) {
        // Non-strict mode, so a missing file yields false rather than an exception.
        return checkPathsExistStrict(pathTag, dexPath, odexPath, innerCorePath, false);
    }

    public static boolean checkPathsExistStrict(String pathTag,
            String dexpath,
            String odex,
            String innerPath,
            boolean strict) {
        // With no paths configured there is nothing to check, so the check passes.
        if (TextUtils.isEmpty(dexpath) && TextUtils.isEmpty(odex) && TextUtils.isEmpty(innerPath)) {
            DebugLog.log(pathTag, "dex, odex and inner core so path is empty");
            return true;
        }
        if (!TextUtils.isEmpty(innerPath)) {
            // innerPath names a directory, and the core library file is appended to it. For
            // example, "/a/b" becomes "/a/b/libwebviewuc.so".
            if (!innerPath.endsWith("/")) innerPath += "/";
            innerPath += ChildProcessLauncherUtils.getLibraryFileName(ChildProcessLauncherUtils.getLibraryBaseName());
        }
        // Empty entries are skipped, so any subset of the three paths may be given.
        for (String s : new String[] { dexpath, odex, innerPath}) {
            if (!TextUtils.isEmpty(s)) {
                boolean error = false;
                if (FeatureFlags.rendererDebugLog) DebugLog.log(pathTag, "test " + s);
                try {
                    // A Throwable from File.exists, such as a SecurityException, is treated the
                    // same as a missing file.
                    if (!new File(s).exists()) {
                        error = true;
                        // s is reused to carry the log message for the failing path.
                        s = "file not exists(" + s + ")";
                    }
                } catch (Throwable e) {
                    error = true;
                    s = "check file exists exception(" + s + ") " + e;
                }
                if (error) {
                    // Strict mode throws IOError, an Error, so catch(Exception) handlers do not
                    // stop it. In both modes the first failing path ends the loop.
                    if (strict) {
                        DebugLog.log(pathTag, s);
                        throw new IOError(new FileNotFoundException(s));
                    } else {
                        DebugLog.log(pathTag, "disable multi process - " + s);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public static String getLibraryBaseName() {
        return "webviewuc";
    }
}
