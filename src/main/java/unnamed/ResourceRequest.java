/*
 * Read-only view of a request's URL, frame, gesture, method and headers;
 * WebViewCallbacks.onRequest forwards main-frame requests only.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public interface ResourceRequest {
    Uri getUrl();
    boolean isMainFrame();
    boolean hasGesture();
    String getMethod();
    Map<String,String> getRequestHeaders();
}
