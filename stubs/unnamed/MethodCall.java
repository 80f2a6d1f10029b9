/*
 * Stand-in for Flutter's MethodCall (io.flutter.plugin.common.MethodCall, not served), under the
 * name the code gives it: a method name and its arguments (a Map or a JSONObject, or null).
 */
package unnamed;

import org.json.JSONObject;

import java.util.Map;

public class MethodCall {

    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** One argument by key; null when absent. Arguments that are neither Map nor JSONObject throw. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        } else if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        } else if (arguments instanceof JSONObject) {
            return (T) ((JSONObject) arguments).opt(key);
        }
        throw new ClassCastException();
    }
}
