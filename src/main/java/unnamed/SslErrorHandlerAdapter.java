/*
 * Wraps a platform SslErrorHandler by storing it in the inherited handler field.
 */
package unnamed;

import android.webkit.SslErrorHandler;

public final class SslErrorHandlerAdapter extends SslErrorWrapper
{
    public SslErrorHandlerAdapter(final SslErrorHandler handler) {
        this.handler = handler;
    }
}
