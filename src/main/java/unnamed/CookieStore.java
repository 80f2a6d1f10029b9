package unnamed;

/**
 * The loaded core's cookie store: the cookie manager its factory provider hands out.
 */
public final class CookieStore {
    public static CookieManager getInstance() {
        return CookieManager.getInstance();
    }
}
