/*
 * Receives platform WebChromeClient callbacks and forwards each one to a ChromeClientDelegate,
 * passing the wrapping com.uc WebView in place of the platform view it was given. Platform result
 * and callback objects are wrapped in adapters such as JsResultAdapter, JsPromptResultAdapter,
 * GeolocationCallbackAdapter and CustomViewCallbackAdapter before the delegate sees them. The
 * webView and delegate fields inherited from FileChooserChromeClient are set once by the
 * constructor and then read by the forwarding methods. Single-Uri file chooser requests go through
 * openChooser. New-window requests are bridged through a second Message, and what the delegate
 * puts in it decides whether the platform message is sent.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.uc.webview.export.WebView;

public final class ChromeClientForwarder extends FileChooserChromeClient
{
    
    /**
     * Both arguments are stored without checks, so a null delegate makes each later forwarding
     * call throw a NullPointerException.
     */
    public ChromeClientForwarder(final WebView webView, final ChromeClientDelegate delegate) {
        this.webView = webView;
        this.delegate = delegate;
    }
    
    @Override
    public final Bitmap getDefaultVideoPoster() {
        return this.delegate.getDefaultVideoPoster();
    }
    
    @Override
    public final void getVisitedHistory(final ValueCallback<String[]> valueCallback) {
        this.delegate.getVisitedHistory(valueCallback);
    }
    
    @Override
    public final View getVideoLoadingProgressView() {
        return this.delegate.getVideoLoadingProgressView();
    }
    
    @Override
    public final void onGeolocationPermissionsHidePrompt() {
        this.delegate.onGeolocationPermissionsHidePrompt();
    }
    
    @Override
    public final void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissions.Callback callback) {
        // The delegate answers through GeolocationCallbackAdapter, which skips the platform call
        // when the platform callback is null.
        this.delegate.onGeolocationPermissionsShowPrompt(s, new GeolocationCallbackAdapter(callback));
    }
    
    @Override
    public final void onHideCustomView() {
        this.delegate.onHideCustomView();
    }
    
    @Override
    public final void onProgressChanged(final android.webkit.WebView webView, final int n) {
        // The platform view argument is ignored here and in the other view-taking callbacks, so
        // the delegate receives the com.uc WebView stored at construction.
        this.delegate.onProgressChanged(this.webView, n);
    }
    
    @Override
    public final void onReceivedTitle(final android.webkit.WebView webView, final String s) {
        this.delegate.onReceivedTitle(this.webView, s);
    }
    
    @Override
    public final void onReceivedIcon(final android.webkit.WebView webView, final Bitmap bitmap) {
        this.delegate.onReceivedIcon(this.webView, bitmap);
    }
    
    @Override
    public final void onReceivedTouchIconUrl(final android.webkit.WebView webView, final String s, final boolean b) {
        this.delegate.onReceivedTouchIconUrl(this.webView, s, b);
    }
    
    @Override
    public final void onShowCustomView(final View view, final WebChromeClient.CustomViewCallback customViewCallback) {
        // The custom view is passed through unchanged; only its callback is wrapped.
        this.delegate.onShowCustomView(view, new CustomViewCallbackAdapter(customViewCallback));
    }
    
    @Override
    public final boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
        return this.delegate.onConsoleMessage(consoleMessage);
    }
    
    @Override
    public final boolean onCreateWindow(final android.webkit.WebView webView, final boolean isDialog, final boolean isUserGesture, final Message message) {
        // The platform puts a WebViewTransport in message.obj, and any other object there fails
        // this cast. The transport is filled below and is delivered by sending this same message.
        final android.webkit.WebView.WebViewTransport webViewTransport = (android.webkit.WebView.WebViewTransport)message.obj;
        // Inner-class object of the wrapping WebView, sent to the delegate as obj of the new
        // message; after the delegate returns, its a() result is read to find the new window.
        final WebView.d newWindow = this.webView.new d();
        // The delegate gets a fresh Message aimed at a main-looper WindowMessageHandler, not the
        // platform message, so it never touches the WebViewTransport itself.
        final Message obtain = Message.obtain(new WindowMessageHandler(this, Looper.getMainLooper()));
        obtain.obj = newWindow;
        // raised only while the delegate creates the new window
        StatConfig.fileLimit = 1;
        final boolean onCreateWindow = this.delegate.onCreateWindow(this.webView, isDialog, isUserGesture, obtain);
        StatConfig.fileLimit = 0;
        // A null a() result puts null in the transport; otherwise the core view of the returned
        // object goes into it.
        if (newWindow.a() == null) {
            webViewTransport.setWebView((android.webkit.WebView)null);
        }
        else {
            webViewTransport.setWebView((android.webkit.WebView)newWindow.a().getCoreView());
        }
        // The platform message is sent only when a view was set, while the delegate's boolean is
        // returned either way.
        if (webViewTransport.getWebView() != null) {
            message.sendToTarget();
        }
        return onCreateWindow;
    }
    
    @Override
    public final void onRequestFocus(final android.webkit.WebView webView) {
        this.delegate.onRequestFocus(this.webView);
    }
    
    @Override
    public final void onCloseWindow(final android.webkit.WebView webView) {
        this.delegate.onCloseWindow(this.webView);
    }
    
    @Override
    public final boolean onJsAlert(final android.webkit.WebView webView, final String s, final String s2, final JsResult jsResult) {
        return this.delegate.onJsAlert(this.webView, s, s2, new JsResultAdapter(jsResult));
    }
    
    @Override
    public final boolean onJsConfirm(final android.webkit.WebView webView, final String s, final String s2, final JsResult jsResult) {
        return this.delegate.onJsConfirm(this.webView, s, s2, new JsResultAdapter(jsResult));
    }
    
    @Override
    public final boolean onJsPrompt(final android.webkit.WebView webView, final String s, final String s2, final String s3, final JsPromptResult jsPromptResult) {
        return this.delegate.onJsPrompt(this.webView, s, s2, s3, new JsPromptResultAdapter(jsPromptResult));
    }
    
    @Override
    public final boolean onJsBeforeUnload(final android.webkit.WebView webView, final String s, final String s2, final JsResult jsResult) {
        return this.delegate.onJsBeforeUnload(this.webView, s, s2, new JsResultAdapter(jsResult));
    }
    
    private void openChooser(final ValueCallback<Uri> valueCallback, final String s, final String s2) {
        // Wraps the single-Uri callback so that it takes the first element of a Uri array, and
        // supplies a GET_CONTENT intent provider built from the two strings. When the delegate
        // returns false, cancelChooser is given the original callback.
        if (!this.delegate.showFileChooser(this.webView, new FileChooserValueCallback(this, valueCallback), new GetContentIntentProvider(this, s, s2))) {
            this.delegate.cancelChooser(valueCallback);
        }
    }
    
    /**
     * These are the older single-Uri chooser signatures, and any accept type or capture argument
     * they lack is passed as null.
     */
    public final void openFileChooser(final ValueCallback<Uri> valueCallback) {
        this.openChooser(valueCallback, (String)null, (String)null);
    }
    
    public final void openFileChooser(final ValueCallback<Uri> valueCallback, final String s) {
        this.openChooser(valueCallback, s, null);
    }
    
    public final void openFileChooser(final ValueCallback<Uri> valueCallback, final String s, final String s2) {
        this.openChooser(valueCallback, s, s2);
    }
    
    /**
     * Wraps the platform CustomViewCallback as the CustomViewHandler handed to the delegate's
     * onShowCustomView.
     */
    final class CustomViewCallbackAdapter implements ChromeClientDelegate.CustomViewHandler
    {
        private WebChromeClient.CustomViewCallback callback;
        
        public CustomViewCallbackAdapter(final WebChromeClient.CustomViewCallback callback) {
            this.callback = callback;
        }
    }
    
    /**
     * Lets the delegate answer a geolocation prompt through the GeolocationPermissionsBridge
     * interface.
     */
    final class GeolocationCallbackAdapter implements GeolocationPermissionsBridge.GeolocationCallback
    {
        private GeolocationPermissions.Callback callback;
        
        public GeolocationCallbackAdapter(final GeolocationPermissions.Callback callback) {
            this.callback = callback;
        }
        
        @Override
        public final void invoke(final String origin, final boolean allow, final boolean retain) {
            // A null platform callback turns the answer into a no-op instead of a
            // NullPointerException.
            if (this.callback != null) {
                this.callback.invoke(origin, allow, retain);
            }
        }
    }
}
