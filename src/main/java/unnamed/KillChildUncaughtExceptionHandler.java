/*
 * Installed as the default handler only outside the browser process; the first uncaught exception
 * on any thread logs the pid and ends the process.
 */
package unnamed;

import android.os.Process;
import android.util.Log;

public final class KillChildUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private boolean handlingException;

    KillChildUncaughtExceptionHandler() {
    }

    public static void install() {
        if (!ProcessState.isBrowserProcess()) {
            Thread.setDefaultUncaughtExceptionHandler(new KillChildUncaughtExceptionHandler());
        }
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        if (!this.handlingException) {
            // Set before logging, so any later call on this handler does nothing.
            this.handlingException = true;
            Log.e("KillChildUncaughtExceptionHandler", "uncaughtException: " + Process.myPid() + ", e = " + e);
            Process.killProcess(Process.myPid());
            // Runs only if killProcess returns, ending the JVM with status 10.
            System.exit(10);
        }

    }
}
