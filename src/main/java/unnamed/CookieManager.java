/*
 * Abstract cookie manager fetched by getInstance from the WebViewFactory provider; subclasses
 * implement removeAllCookies, and clone throws unless overridden.
 */
package unnamed;

import android.webkit.ValueCallback;

public abstract class CookieManager {
    public static CookieManager getInstance() {
        return com.uc.webkit.WebViewFactory.getProvider().getCookieManager();
    }

    protected Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException("doesn't implement Cloneable");
    }

    public abstract void removeAllCookies(ValueCallback<Boolean> cb);
}
