/*
 * Abstraction for opening an HttpURLConnection from a URL string.
 */
package unnamed;

import java.net.HttpURLConnection;

public interface UrlConnectionFactory {
    HttpURLConnection openConnection(String urlStr);
}
