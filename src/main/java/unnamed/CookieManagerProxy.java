/*
 * Lazily created process-wide singleton. Its setAcceptCookie removes every cookie from the
 * CookieStore singleton and passes the caller's callback straight through. sendMessage calls it
 * with null when clearing cookies.
 */
package unnamed;

import android.webkit.ValueCallback;

public final class CookieManagerProxy {
   private static CookieManagerProxy instance;

   public static synchronized CookieManagerProxy getInstance() {
      if (instance == null) {
         instance = new CookieManagerProxy();
      }

      return instance;
   }

   private CookieManagerProxy() {
   }

   public final void setAcceptCookie(ValueCallback<Boolean> valueCallback) {
      CookieStore.getInstance().removeAllCookies(valueCallback);
   }
}
