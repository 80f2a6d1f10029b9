/*
 * Runs the child-process service side and prepares it on first bind. Each bind reads the process
 * type, browser pid and browser name from the intent extras, may rebuild a log tag from them, and
 * logs a warning when the tag lacks the type or pid. If the base onCreate has not run yet, onBind
 * records the dex and lib paths, marks the intent to use the exported service and runs the base
 * creation itself before the base onBind.
 */
package org.chromium.content.app;

import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import org.chromium.base.process_launcher.ChildProcessService;

import unnamed.Log;
import unnamed.ServiceConfig;
import unnamed.StartupState;

/**
 * Entry point for the service side of content needed by an application.
 */
public class ContentChildProcessService extends ChildProcessService {
    /**
     * Set once super.onCreate() has run, by onCreate() or by onBind(). onBind() reads it to decide
     * whether it must call super.onCreate() itself.
     */
    private boolean created = false;

    /**
     * Taken from the "dex.path" extra of a bind that arrives before creation; a non-empty value is
     * never overwritten.
     */
    private String dexPath;
    /**
     * Taken from the "lib.path" extra under the same rule as dexPath.
     */
    private String libPath;

    public ContentChildProcessService() {
        super(new ContentChildProcessServiceDelegate());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        created = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        String type = intent.getStringExtra("org.chromium.base.process_launcher.proc_type");
        // Defaults to 0 when the browser pid extra is absent.
        int pid = intent.getIntExtra("org.chromium.base.process_launcher.browser_proc_pid", 0);
        c = intent.getStringExtra("org.chromium.base.process_launcher.browser_proc_name");
        boolean resetTag = "ChildProcessService".equals(a);
        if (resetTag) b = c;
        if (resetTag) {
            // Example: a non-GPU bind of type "renderer" with pid 1234 that takes the seccomp
            // branch with the flag set ends with the tag
            // "[renderer.NS.Svc.1234]ChildProcessService".
            String tag = "[" + type;
            if ("GPU".equals(type)) {
                StartupState.setCurrentProcessType(1);
                // A missing timeout extra is passed on as -1.
                int timeout = intent.getIntExtra(
                        "org.chromium.base.process_launcher.gpu_proc_init_timeout", -1);
                ServiceConfig.setGpuProcInitTimeout(timeout);
            } else {
                StartupState.setCurrentProcessType(0);
                if (a()) {
                    StartupState.markInitialized();
                    tag = tag + ".I";
                } else {
                    boolean isolate
                            = intent.getBooleanExtra("org.chromium.base.process_launcher.enable.seccomp", false);
                    tag = tag + ".N" + (isolate ? "S" : "N");
                }
            }
            a = tag + ".Svc." + pid + "]" + "ChildProcessService";
        }
        Log.info(a, "onBind - intent: " + intent + ", " + c);
        // The warning fires when the type extra is absent, or when the current tag does not
        // contain the type or the ".<pid>]" marker, for example when the tag was not rebuilt on
        // this bind.
        if (type == null || a.indexOf(type) == -1
                || a.indexOf("."+pid+"]") == -1) {
            Log.warn(a, ".\n!!! " +c + "[" + pid+ "] is crazy"
                    + ", it want me run as " + type
                    + ", I was started by " + b
                    + " !!!\n.");
        }
        // Once created, binding goes straight to the base class, so the path extras below are read
        // only on binds made before creation.
        if (created) {
            return super.onBind(intent);
        }

        if (TextUtils.isEmpty(dexPath)) {
            dexPath = intent.getStringExtra("dex.path");
        }
        if (TextUtils.isEmpty(libPath)) {
            libPath = intent.getStringExtra("lib.path");
        }

        a(getClass().getClassLoader());

        // Added to the intent before the intent is handed to super.onBind() below.
        intent.putExtra("org.chromium.base.process_launcher.use.exported_service", true);

        // Runs the base creation here because onCreate() has not run yet; created is then set so
        // later binds skip this block.
        super.onCreate();
        created = true;
        return super.onBind(intent);
    }
}
