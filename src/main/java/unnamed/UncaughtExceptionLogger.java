/*
 * Handles an uncaught exception by writing one debug line with this handler's tag, the thread and
 * the string l.a builds from the throwable; nothing is rethrown.
 */
package unnamed;

final class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
    final ExceptionHandlers.HandlerConfig owner;
    final String tag;

    UncaughtExceptionLogger(ExceptionHandlers.HandlerConfig config, String tag) {
        this.owner = config;
        this.tag = tag;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        SdkLog.debug(ExceptionHandlers.logTag(), tag + " uncaughtException " + thread + ", " + com.uc.webview.export.internal.utility.l.a(ex));
    }
}
