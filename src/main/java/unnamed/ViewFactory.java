/*
 * Abstract factory whose subclasses create a WebViewInterface from a context, attributes, the host
 * WebView, a flag and a style array.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import com.uc.webview.export.WebView;

public abstract class ViewFactory {
    public abstract WebViewInterface createView(Context context, AttributeSet attrs, WebView webView, boolean flag, int[] styleArray);
}
