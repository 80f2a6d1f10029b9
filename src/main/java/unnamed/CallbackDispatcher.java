/*
 * Passes the owning DecompressTask, as a ResultHandler, to the ValueCallback stored as a map
 * entry's value, and ignores the value it receives itself.
 */
package unnamed;

import android.webkit.ValueCallback;

import java.util.Map;

final class CallbackDispatcher implements ValueCallback {
    final DecompressTask owner;
    final Map.Entry entry;
    final ValueCallback<ResultHandler> callback;
    
    CallbackDispatcher(DecompressTask task, Map.Entry e) {
        owner = task;
        entry = e;
        // Throws ClassCastException at construction if the entry's value is not a ValueCallback.
        callback = (ValueCallback)entry.getValue();
    }
    
    @Override
    public final void onReceiveValue(Object obj) {
        ResultHandler result = owner;
        callback.onReceiveValue(result);
        
    }
    
}
