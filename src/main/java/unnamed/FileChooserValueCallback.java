/*
 * Adapts a Uri-array chooser result to a single-Uri callback for the older file chooser path in
 * ChromeClientForwarder.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;

final class FileChooserValueCallback implements ValueCallback<Uri[]>
{
    final ChromeClientForwarder owner;
    final ValueCallback delegate;
    
    FileChooserValueCallback(final ChromeClientForwarder owner, final ValueCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }
    
    @Override
    public final void onReceiveValue(final Uri[] array) {
        // Null stays null; otherwise only the first Uri is passed on, so an empty array throws
        // ArrayIndexOutOfBoundsException.
        this.delegate.onReceiveValue((array == null) ? null : array[0]);
    }
}
