/*
 * Relays platform find-in-page results to the com.uc WebView.a callback given at construction.
 */
package unnamed;

import android.webkit.WebView;

import com.uc.webview.export.internal.android.WebViewAndroid;

public final class FindListenerAdapter implements WebView.FindListener
{
    final WebViewAndroid webViewAndroid;
    final com.uc.webview.export.WebView.a findCallback;
    
    public FindListenerAdapter(final WebViewAndroid webViewAndroid, final com.uc.webview.export.WebView.a findCallback) {
        this.webViewAndroid = webViewAndroid;
        this.findCallback = findCallback;
    }
    
    @Override
    public final void onFindResultReceived(final int n, final int n2, final boolean b) {
        // The active match ordinal, the match count and the done-counting flag are passed on in
        // the order the platform supplies them.
        this.findCallback.a(n, n2, b);
    }
}
