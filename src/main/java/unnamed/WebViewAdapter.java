/*
 * Abstract per-Context adapter created through the WebViewFactory provider's forContext;
 * subclasses implement the deprecated release.
 */
package unnamed;

import android.content.Context;

public abstract class WebViewAdapter {

    @Deprecated
    public abstract void release();
    
    public static WebViewAdapter forContext(Context context) {
        return com.uc.webkit.WebViewFactory.getProvider().forContext(context);
    }
}
