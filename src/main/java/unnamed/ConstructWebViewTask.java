/*
 * Builds a WebView of a given class by reflection. It looks up a declared constructor, makes it
 * accessible and checks the core state. It then posts a ConstructTask to the main looper, so the
 * construction itself happens on the main thread. Any failure before posting reaches the same
 * callback as a (null, error) Pair.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

import java.lang.reflect.Constructor;

public final class ConstructWebViewTask implements Runnable {
    final Class type;
    final Class[] paramTypes;
    final Object[] args;
    final ValueCallback callback;

    public ConstructWebViewTask(Class type, Class[] paramTypes, Object[] args, ValueCallback callback) {
        this.type = type;
        this.paramTypes = paramTypes;
        this.args = args;
        this.callback = callback;
    }

    public final void run() {
        try {
            Constructor constructor = type.getDeclaredConstructor(paramTypes);
            constructor.setAccessible(true);
            Handler handler = new Handler(Looper.getMainLooper());
            ConstructTask task = new ConstructTask(this, constructor);
            // Throws when the manager reports initialized but the core type is still 0; the catch
            // below passes the exception to the callback, and nothing is posted.
            boolean hasCoreType = (WebViewManager.isInitialized()) && (WebView.getCoreType() == 0);
            if (hasCoreType) {
                throw new RuntimeException("coreType is not valid. init maybe failed.");
            }

            // postAtFrontOfQueue runs the construction ahead of other pending main-thread
            // messages.
            handler.postAtFrontOfQueue(task);
        } catch (Throwable e) {
            callback.onReceiveValue(new Pair<>(null, e));
        }
    }
}
