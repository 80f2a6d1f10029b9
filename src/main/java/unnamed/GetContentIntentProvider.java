/*
 * Builds a GET_CONTENT chooser intent for the single-Uri file chooser in ChromeClientForwarder,
 * using the stored accept type as the MIME type.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;

import com.uc.webview.export.internal.utility.l;

final class GetContentIntentProvider extends ChromeClientDelegate.ChooserIntentFactory
{
    final ChromeClientForwarder owner;
    final String acceptType;
    final String capture;
    
    GetContentIntentProvider(final ChromeClientForwarder owner, final String acceptType, final String capture) {
        super();
        this.owner = owner;
        this.acceptType = acceptType;
        this.capture = capture;
    }
    
    public final String[] getAcceptTypes() {
        String acceptType = this.acceptType;
        if (l.a(this.acceptType)) {
            acceptType = "*/*";
        }
        return new String[] { acceptType };
    }
    
    @Override
    public final Intent createIntent() {
        final Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        // From API 16 the type is normalized, for example lowercased, before it is set; older
        // releases set it exactly as given.
        if (Build.VERSION.SDK_INT >= 16) {
            intent.setTypeAndNormalize(this.getAcceptTypes()[0]);
            return intent;
        }
        intent.setType(this.getAcceptTypes()[0]);
        return intent;
    }
}
