/*
 * Opens connections through java.net.URL, returning null instead of throwing on IOException.
 */
package unnamed;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UrlConnectionFactoryImpl implements UrlConnectionFactory {
    @Override
    public final HttpURLConnection openConnection(String urlStr) {
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) new URL(urlStr).openConnection();
        } catch (IOException e) {
            return null;
        }
        return conn;
    }
}
