/*
 * Gates native startup on a static flag word and routes startup work either to StartupRunner or
 * straight onto the calling thread. isStartupAllowed is the one check behind canStartNative,
 * dispatch and ensureBrowserStartup; when it fails, tasks run inline and no browser callback is
 * installed. doNetworkInitializations runs its body at most once and closes its trace events so
 * that close errors are attached as suppressed to a failure already in flight.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.uc.webkit.StartupRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import org.chromium.android_webview.AwContentsStatics;
import org.chromium.base.CommandLine;
import org.chromium.content.browser.BrowserStartupControllerImpl;
import org.chromium.net.NetworkChangeNotifier;

public class WebViewStartupController {

    public static final class BrowserStartupCallback
            extends BrowserStartupControllerImpl.a {
    }

    /**
     * Set by the first doNetworkInitializations call; later calls log and return.
     */
    private static AtomicBoolean networkInitStarted;
    private static BrowserStartupCallback browserCallback;
    private static boolean ready;
    /**
     * Zero from the static initializer, which hasFlag treats as every flag set.
     */
    private static int startupFlags;

    private static boolean hasFlag(int flags) {
        // With no flags set, every flag counts as set
        return startupFlags == 0
                || (flags & startupFlags) != 0;
    }

    /**
     * With startupFlags 0 or 512, hasFlag(512) is true and this returns false; with startupFlags
     * 4, 4 & 512 is 0, so this returns true.
     */
    private static boolean isStartupAllowed() {
        return !hasFlag(512);
    }

    public static boolean isReady() {
        return ready;
    }

    public static boolean canStartNative() {
        return isStartupAllowed();
    }

    /**
     * Reports stage 6 first, then queues NativeStartup.start on StartupRunner instead of running
     * it here.
     */
    public static void preload() {
        notifyStage(6);
        StartupRunner.post(() -> NativeStartup.start());
    }

    public static void notifyStage(int stage) {
        Log2.dispatch(9104, new Object[] { stage });
    }

    public static void postStartup(Runnable task) {
        dispatch(task, false);
    }

    public static void postStartupDelayed(Runnable task) {
        dispatch(task, true);
    }

    private static void dispatch(Runnable task, boolean delayed) {
        // When startup is not allowed the task runs synchronously on the caller's thread, so
        // callers cannot count on it running later or elsewhere.
        if (isStartupAllowed()) {
            if (delayed) {
                StartupRunner.postDelayed(task);
            } else {
                StartupRunner.post(task);
            }
        } else {
            task.run();
        }
    }

    public static boolean ensureBrowserStartup() {
        if (isStartupAllowed()) {
            // Installs the callback into field c of the controller from
            // BrowserStartupControllerImpl.a() once; later calls reuse it.
            if (browserCallback == null) {
                browserCallback = new BrowserStartupCallback();
                ((BrowserStartupControllerImpl) BrowserStartupControllerImpl.a()).c = browserCallback;
            }
        }
        return isStartupAllowed();
    }

    public static boolean isPreStartEngineEnabled() {
        // equals is called on the literal, so only the exact value "1" enables this, and a null
        // lookup result gives false instead of throwing.
        return "1".equals(CommandLine.d().b("pre_start_engine_flag"));
    }

    public static void doNetworkInitializations(Context context) {
        // getAndSet checks and marks in one atomic step, so two racing threads cannot both run the
        // body.
        if (networkInitStarted.getAndSet(true)) {
            Log2.log("StartupController", "doNetworkInitializations has started.");
            return;
        }
        Throwable error = null;
        TraceEvent traceEvent = null;
        try {
            traceEvent = TraceEvent.begin("WebViewChromiumAwInit.doNetworkInitializations", 249, 250);
            // Without ACCESS_NETWORK_STATE the notifier setup is skipped, but the remaining steps
            // still run.
            if (context.checkPermission("android.permission.ACCESS_NETWORK_STATE", android.os.Process.myPid(), android.os.Process.myUid())
                    == PackageManager.PERMISSION_GRANTED) {
                NetworkChangeNotifier.a();
                NetworkChangeNotifier.a(new NetworkChangeListener());
            }
            TraceEvent subTraceEvent = TraceEvent.begin("StartupController.InitNativeNetowrkChangeNotifier");
            Throwable subError = null;
            try {
                StartupRunner.runStage(11);
            } catch (Throwable e) {
                subError = e;
                throw e;
            } finally {
                if (subTraceEvent != null) {
                    // A close failure during an exception is added as suppressed to subError
                    // instead of replacing it; on a normal exit a close failure propagates.
                    if (subError != null) {
                        try {
                            subTraceEvent.close();
                        } catch (Throwable error2) {
                            CrashReporter.addSuppressed(subError, error2);
                        }
                    } else {
                        subTraceEvent.close();
                    }
                }
            }
            // Passes whether the app targets Android O (API 26) or higher.
            AwContentsStatics.b(
                    context.getApplicationInfo().targetSdkVersion
                            >= Build.VERSION_CODES.O);
        } catch (Throwable e) {
            error = e;
            throw e;
        } finally {
            if (traceEvent != null) {
                // Same close handling as the inner trace, so the original failure is never hidden
                // by a close error.
                if (error != null) {
                    try {
                        traceEvent.close();
                    } catch (Throwable e) {
                        CrashReporter.addSuppressed(error, e);
                    }
                } else {
                    traceEvent.close();
                }
            }
        }
    }

    static  {
        startupFlags = 0;
        networkInitStarted = new AtomicBoolean(false);
        browserCallback = null;
    }
}
