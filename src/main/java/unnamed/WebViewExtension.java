/*
 * Extension contract: id-based invocation, script evaluation with a callback, an observer client,
 * an enable switch, and soft-keyboard mode and listener hooks.
 */
package unnamed;

import android.webkit.ValueCallback;

public interface WebViewExtension extends Invokable {
    void evaluateScript(int id, ValueCallback<Object> callback);
    void setClient(WebViewObserver observer);
    void setEnabled(boolean enabled);
    void setKeyboardMode(CoreWrapper.StringProvider provider, int mode);
    void setSoftKeyboardListener(CoreWrapper.SoftKeyboardListener listener);
}
