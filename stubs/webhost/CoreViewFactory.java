/*
 * Example of the host's part for a core web view shown as a Flutter platform view on a virtual
 * display (VirtualDisplayPresenter): the SDK's factory of core views, which builds the glue's
 * core-backed view (com.uc.sdk_glue.WebViewAdapter) for the presentation's context.
 */
package webhost;

import android.content.Context;
import android.util.AttributeSet;

import com.uc.webview.export.WebView;

import unnamed.ViewFactory;
import unnamed.WebViewInterface;

public class CoreViewFactory extends ViewFactory {

    @Override
    public WebViewInterface createView(Context context, AttributeSet attrs, WebView webView, boolean flag, int[] styleArray) {
        return new com.uc.sdk_glue.WebViewAdapter(context);
    }
}
