/*
 * Runnable that, when run, passes the Context captured at construction to
 * WebViewManager.access$3500.
 */
package unnamed;

import android.content.Context;

final class ContextCleanupTask implements Runnable {
    final Context context;

    ContextCleanupTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        WebViewManager.access$3500(this.context);
    }
}
