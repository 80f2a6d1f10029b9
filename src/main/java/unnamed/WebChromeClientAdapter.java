/*
 * Forwards core chrome callbacks to a ChromeClientDelegate, putting the SDK WebView given at
 * construction in place of the core view argument. It also renames callbacks, e.g. onTitleReceived
 * becomes onReceivedTitle and onFileChooserResult becomes openFileChooser.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

public class WebChromeClientAdapter extends BaseCallbacks {
    private final Handler uiHandler = new WorkerHandler(this);
    private WebView webView;
    private volatile ChromeClientDelegate listener;

    public WebChromeClientAdapter(WebView webView, ChromeClientDelegate listener) {
        this.webView = webView;
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(com.uc.webkit.CoreWebView view, int newProgress) {
        // listener is read without a null check in every callback, so it must be non-null before
        // the core delivers any event.
        this.listener.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onTitleReceived(com.uc.webkit.CoreWebView view, String title) {
        this.listener.onReceivedTitle(webView, title);
    }

    @Override
    public void onIconReceived(com.uc.webkit.CoreWebView view, Bitmap icon) {
        this.listener.onReceivedIcon(webView, icon);
    }

    @Override
    public void onFileChooserResult(ValueCallback<String[]> filePathChooser) {
        this.listener.openFileChooser(filePathChooser);
    }
}
