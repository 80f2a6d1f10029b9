/*
 * Wraps a platform HttpAuthHandler by storing it in the inherited handler field.
 */
package unnamed;

import android.webkit.HttpAuthHandler;

public final class HttpAuthHandlerAdapter extends AuthHandlerBase
{
    public HttpAuthHandlerAdapter(final HttpAuthHandler handler) {
        this.handler = handler;
    }
}
