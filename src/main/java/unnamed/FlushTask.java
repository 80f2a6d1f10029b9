/*
 * Runnable that calls flush() on the shared WebViewRuntime.instance.
 */
package unnamed;

final class FlushTask implements Runnable {
    @Override
    public final void run() {
        WebViewRuntime.instance.flush();
    }
}
