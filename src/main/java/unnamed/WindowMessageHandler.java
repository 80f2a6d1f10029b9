/*
 * Handler bound to a given looper; ChromeClientForwarder makes it the target of the Message it
 * hands to its delegate when a new window is requested.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class WindowMessageHandler extends Handler
{
    final ChromeClientForwarder owner;
    
    WindowMessageHandler(final ChromeClientForwarder owner, final Looper looper) {
        super(looper);
        this.owner = owner;
    }
    
    @Override
    public final void handleMessage(final Message message) {
    }
}
