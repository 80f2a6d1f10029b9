/*
 * Base WebChromeClient that handles the Uri-array file chooser callback by passing it to a
 * ChromeClientDelegate with an intent factory built from the platform FileChooserParams.
 * Subclasses set the shared delegate and webView fields.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.uc.webview.export.WebView;

public class FileChooserChromeClient extends WebChromeClient
{
    protected ChromeClientDelegate delegate;
    protected WebView webView;
    
    @Override
    public boolean onShowFileChooser(final android.webkit.WebView view, final ValueCallback<Uri[]> valueCallback, final FileChooserParams fileChooserParams) {
        Object intentProvider;
        // Null params give the delegate a null factory, because a factory wrapping null would
        // throw when createIntent is called.
        if (fileChooserParams == null) {
            intentProvider = null;
        }
        else {
            intentProvider = new ChooserParamsIntentProvider(fileChooserParams);
        }
        // The stored wrapping WebView replaces the platform view, and the delegate's result goes
        // back to the platform.
        return this.delegate.showFileChooser(this.webView, valueCallback, (ChromeClientDelegate.ChooserIntentFactory)intentProvider);
    }
    
    /**
     * Intent factory that defers to the platform params' own createIntent.
     */
    final class ChooserParamsIntentProvider extends ChromeClientDelegate.ChooserIntentFactory
    {
        private FileChooserParams params;
        
        ChooserParamsIntentProvider(final FileChooserParams params) {
            this.params = params;
        }
        
        @Override
        public final Intent createIntent() {
            return this.params.createIntent();
        }
    }
}
