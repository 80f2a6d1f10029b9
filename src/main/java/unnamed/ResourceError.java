package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * The request a resource error or an HTTP error belongs to, as the SDK's client sees it: method,
 * headers, url, whether a user gesture started it and whether it is the main frame.
 */
public class ResourceError {
    public final String method;
    public final Map<String, String> requestHeaders;
    public final Uri url;
    public final boolean hasGesture;
    public final boolean isMainFrame;

    public ResourceError(String method, Map<String, String> requestHeaders, Uri url, boolean hasGesture, boolean isMainFrame) {
        this.method = method;
        this.requestHeaders = requestHeaders;
        this.url = url;
        this.hasGesture = hasGesture;
        this.isMainFrame = isMainFrame;
    }
}
