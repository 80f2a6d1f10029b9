package unnamed;

import android.webkit.URLUtil;

/**
 * Url checks of the web view glue.
 */
public final class UrlUtil {
    /**
     * Whether the url is an http or https url, the only ones a body can be posted to.
     */
    public static boolean isNetworkUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }
}
