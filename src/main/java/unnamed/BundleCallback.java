/*
 * Adapts a ValueCallback that receives a Bundle into a ResultListener.onDetected call, using the
 * bundle's url, format and result entries.
 */
package unnamed;

import android.os.Bundle;
import android.webkit.ValueCallback;

final class BundleCallback implements ValueCallback {
    final CoreRequests.ResultListener listener;

    BundleCallback(CoreRequests.ResultListener listener) {
        this.listener = listener;
    }

    public final void onReceiveValue(Object value) {
        // The value must be a Bundle or the cast throws; a missing string key reads as null and a
        // missing result reads as 0.
        Bundle bundle = (Bundle) value;
        String url = bundle.getString("url");
        String format = bundle.getString("format");
        int result = bundle.getInt("result");
        listener.onDetected(url, format, result);
    }
}
