/*
 * Wraps the extension object taken from a WebViewInterface and forwards client, keyboard, enable
 * and script calls to it. The extension is fetched once at construction and reused for every call.
 */
package unnamed;

import android.webkit.ValueCallback;

public class CoreWrapper {
    public interface StringProvider {
        String getString(final int p0);
    }

    public interface SoftKeyboardListener {
        boolean onInput(final String p0, final int p1, final ValueCallback<String> p2);

        boolean isShowing();
    }

    private WebViewExtension extension;

    public CoreWrapper(final WebViewInterface coreView) {
        this.extension = coreView.getUCExtension();
    }

    public void setClient(final WebViewObserver webViewObserver) {
        this.extension.setClient(webViewObserver);
    }

    public void setProvider(final StringProvider stringProvider, final int n) {
        this.extension.setKeyboardMode(stringProvider, n);
    }

    public void setSoftKeyboardListener(final SoftKeyboardListener softKeyboardListener) {
        this.extension.setSoftKeyboardListener(softKeyboardListener);
    }

    public boolean isSupported() {
        // Queries the extension with call 4; a null reply counts as unsupported, and a non-Boolean
        // reply makes the cast throw.
        final Boolean b = (Boolean) this.extension.invoke2(4, (Object[]) null);
        if (b == null) {
            return false;
        }
        return b.booleanValue();
    }

    /**
     * The event id is passed to evaluateScript as given, and the callback receives its result.
     */
    public void sendEvent(final int n, final ValueCallback<Object> valueCallback) {
        this.extension.evaluateScript(n, valueCallback);
    }

    public void setEnabled(boolean b) {
        this.extension.setEnabled(b);
    }
}
