/*
 * Example of the host's part of the core-backed web view: the app that embeds the web core SDK's
 * WebView on the UC core. Opening, it loads the core's library (CoreLibrary), starts the core's
 * manager for its context (WebViewCoreManager), which the SDK keeps as the loaded core
 * (WebViewManager.core), marks the UC core loaded and has the SDK build its
 * WebView on the main thread (ConstructWebViewTask); the view's core is the glue's adapter. It gives
 * the view its page client, chrome client and download listener, which keep everything that reached
 * the host, in order, in received.
 */
package webhost;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;

import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChromeClientDelegate;
import unnamed.ConstructWebViewTask;
import unnamed.DownloadDelegate;
import unnamed.ErrorInfo;
import unnamed.ResourceError;
import unnamed.WebViewClientDelegate;
import unnamed.WebViewCoreManager;
import unnamed.WebViewManager;

public class CoreHost extends WebViewClientDelegate implements DownloadDelegate {

    public final List<String> received = new ArrayList<>();
    public WebView webView;
    public Throwable error;

    /** Starts the core and asks the SDK for a WebView; it is made when the main thread runs next. */
    @SuppressWarnings("unchecked")
    public void open(Context context) {
        CoreLibrary.load();
        WebViewManager.core = WebViewCoreManager.initInstance(context);
        WebView.coreType = 3;
        new ConstructWebViewTask(WebView.class, new Class[] {Context.class}, new Object[] {context}, value -> {
            Pair<WebView, Throwable> made = (Pair<WebView, Throwable>) value;
            webView = made.first;
            error = made.second;
        }).run();
    }

    /** Gives the view this host as its page client and download listener, and its chrome client. */
    public void attach() {
        webView.setWebViewClient(this);
        webView.setWebChromeClient(new Chrome());
        webView.setDownloadListener(this);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        received.add("started " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        received.add("finished " + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        received.add("error " + errorCode + " " + description + " " + failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, ResourceError request, ErrorInfo error) {
        received.add("error " + error.getErrorCode() + " " + error.getDescription() + " " + request.url);
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        received.add("download " + url + " | " + userAgent + " | " + contentDisposition + " | " + mimetype + " | " + contentLength);
    }

    class Chrome extends ChromeClientDelegate {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            received.add("progress " + newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            received.add("title " + title);
        }
    }
}
