package unnamed;

import android.webkit.ValueCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The core's side of the WPK performance SDK: its init parameters, the host's callbacks by slot
 * (0 upload encode, 2 local encode, 3 local decode, 9 log upload) and the common custom fields
 * (type 0) and configs (type 1).
 */
public final class WpkBridge {
    private static Map sInitParams;
    private static final ValueCallback[] sCallbacks = new ValueCallback[10];
    private static final Map<Integer, Object> sConfigs = new HashMap<>();

    public static void init(Map params) {
        sInitParams = params;
    }

    public static void setCallback(int slot, ValueCallback callback) {
        sCallbacks[slot] = callback;
    }

    public static void configure(int type, String name, Object value) {
        sConfigs.put(type, value);
    }
}
