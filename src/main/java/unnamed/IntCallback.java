/*
 * Forwards an Integer value to ResultListener.onStatus; a null value would throw on unboxing.
 */
package unnamed;

import android.webkit.ValueCallback;

final class IntCallback implements ValueCallback {
    final CoreRequests.ResultListener listener;

    IntCallback(CoreRequests.ResultListener listener) {
        this.listener = listener;
    }

    public final void onReceiveValue(Object value) {
        Integer status = (Integer) value;
        listener.onStatus(status.intValue());
    }
}
