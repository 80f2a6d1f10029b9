/*
 * Wraps a key listener for a WebView and passes key events through to it. When a setting is on, it
 * replaces the source view with the WebView. With no listener it returns false, so the event is
 * not consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.uc.webview.export.WebView;

public final class KeyListenerWrapper implements View.OnKeyListener {
    final WebView webView;
    final View.OnKeyListener listener;
    private View.OnKeyListener delegate;

    public KeyListenerWrapper(WebView webView, View.OnKeyListener listener) {
        this.webView = webView;
        this.listener = listener;
        // The delegate starts as the given listener and is the one consulted in onKey.
        this.delegate = this.listener;
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        View.OnKeyListener l = this.delegate;
        if (l != null) {
            // When standardization is on, the listener sees the wrapping WebView as the source view
            if (SettingsStore.getInstance().getBoolean("enable_webview_listener_standardization")) {
                view = webView;
            }
            return delegate.onKey(view, keyCode, event);
        }
        return false;
    }
}
