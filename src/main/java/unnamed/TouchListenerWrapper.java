/*
 * Wraps a WebView's touch listener and forwards each event to it. A settings flag, read on every
 * event, decides whether the listener is given the WebView or the view that was actually touched.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.uc.webview.export.WebView;

public final class TouchListenerWrapper implements View.OnTouchListener {
    
    final WebView webView;
    final View.OnTouchListener listener;
    private View.OnTouchListener delegate;
    
    
    public TouchListenerWrapper(WebView webView, View.OnTouchListener listener) {
        this.webView = webView;
        this.listener = listener;
        this.delegate = listener;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent evt) {
        // With no listener set, the event is reported as not consumed by returning false.
        if (delegate != null) {
            // if standardized, report the wrapping WebView as the touched view
            if (SettingsStore.getInstance().getBoolean("enable_webview_listener_standardization")) {
                return delegate.onTouch(webView, evt);
            }

            // otherwise pass the original view through
            return delegate.onTouch(view, evt);
        } else {
            return false;
        }
    }
}
