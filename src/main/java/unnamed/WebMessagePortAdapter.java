/*
 * Holds a platform WebMessagePort for the WebMessagePortWrapper type.
 */
package unnamed;

import android.webkit.WebMessagePort;

public final class WebMessagePortAdapter extends WebMessagePortWrapper
{
    WebMessagePort port;
    
    public WebMessagePortAdapter(final WebMessagePort port) {
        this.port = port;
    }
}
