/*
 * Runs on the main thread to call a prepared WebView constructor with the owner's arguments. It
 * hands the outcome to the owner's callback as a Pair: (view, null) on success or (null, error) on
 * any throwable.
 */
package unnamed;

import android.util.Pair;

import com.uc.webview.export.WebView;

import java.lang.reflect.Constructor;

final class ConstructTask implements Runnable {
    final ConstructWebViewTask owner;
    final Constructor constructor;

    ConstructTask(ConstructWebViewTask owner, Constructor constructor) {
        this.owner = owner;
        this.constructor = constructor;
    }

    public final void run() {
        try {
            WebView webView = (WebView) constructor.newInstance(owner.args);
            owner.callback.onReceiveValue(new Pair<>(webView, null));
        } catch (Throwable e) {
            owner.callback.onReceiveValue(new Pair<>(null, e));
        }
    }
}
