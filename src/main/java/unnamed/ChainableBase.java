package unnamed;

import android.webkit.ValueCallback;

import com.uc.webview.export.internal.setup.UCSetupException;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 可链式设置的内核装载任务的基类：选项（值为 null 即去掉该项）、按事件名登记的回调，以及失败时的异常
 */
public class ChainableBase implements PendingCall {

    public final ConcurrentHashMap<String, Object> options = new ConcurrentHashMap<>();
    final ConcurrentHashMap<String, ValueCallback> callbacks = new ConcurrentHashMap<>();
    UCSetupException error;

    /**
     * 同一事件再登记的回调排在已登记的之后，都收到事件（如 SD 卡内核任务自己的回调和宿主登记的）
     */
    public PendingCall setCallback(String event, ValueCallback callback) {
        callbacks.merge(event, callback, (first, next) -> value -> {
            first.onReceiveValue(value);
            next.onReceiveValue(value);
        });
        return this;
    }

    public ChainableBase setValue(String key, Object value) {
        if (value == null) {
            options.remove(key);
        } else {
            options.put(key, value);
        }
        return this;
    }

    public ChainableBase setAll(ConcurrentHashMap<String, Object> values) {
        options.putAll(values);
        return this;
    }

    public Object getValue(String key) {
        return options.get(key);
    }

    public UCSetupException getError() {
        return error;
    }
}
