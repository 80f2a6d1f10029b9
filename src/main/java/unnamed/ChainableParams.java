/*
 * Gives the key-value store inherited from ChainableBase a fluent, self-typed API. put, putAll and
 * putCallback call the base setters and return the receiver cast to RETURN_TYPE, and the
 * overridden base setters route back through them, so both entry points store data the same way.
 */
package unnamed;

import android.webkit.ValueCallback;

import java.util.concurrent.ConcurrentHashMap;

public class ChainableParams<RETURN_TYPE extends ChainableParams<RETURN_TYPE, CALLBACK_TYPE>, CALLBACK_TYPE extends ChainableParams<RETURN_TYPE, CALLBACK_TYPE>> extends ChainableBase {

    @Override
    public PendingCall setCallback(String key, ValueCallback callback) {
        return putCallback(key,callback);
    }

    @Override
    public ChainableBase setValue(String key, Object value) {
        return put(key,value);
    }

    @Override
    public ChainableBase setAll(ConcurrentHashMap<String, Object> data) {
        return putAll(data);
    }

    /**
     * The cast is unchecked, so it is correct only when a subclass names itself as RETURN_TYPE.
     */
    public final RETURN_TYPE putCallback(String key,ValueCallback<CALLBACK_TYPE> callback) {
        return (RETURN_TYPE) super.setCallback(key, callback);
    }

    public final RETURN_TYPE putAll(ConcurrentHashMap<String, Object> data) {
        super.setAll(data);
        return (RETURN_TYPE) this;
    }

    public final RETURN_TYPE put(String key, Object value) {
        return (RETURN_TYPE) super.setValue(key, value);
    }

    /**
     * Reads the "bo_init_type" entry; a stored value that isn't a String makes the cast throw
     * ClassCastException.
     */
    public String getInitType() {
        return (String) getValue("bo_init_type");
    }
}
