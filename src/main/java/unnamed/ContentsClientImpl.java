package unnamed;

import android.graphics.Bitmap;
import android.os.Looper;

import com.uc.webkit.BrowserWebView;
import com.uc.webkit.impl.WebViewNavigationManager;

/**
 * The client of a page contents the back-forward cache keeps for a web view: it passes the page's
 * events on to the web view's own client (delegate) while enabled. A contents made for a new
 * navigation starts disabled; its page starting asks the web view's navigation manager to commit it,
 * which enables it. A page that finishes loading marks its history entry as loaded.
 */
public final class ContentsClientImpl extends ContentsHandler {
    public ContentsHandler delegate;
    public boolean enabled = true;
    public boolean visible = true;
    public boolean stopRequested;
    private final BrowserWebView mWebView;

    public ContentsClientImpl(ContentsHandler delegate, BrowserWebView webView) {
        super(Looper.getMainLooper());
        this.delegate = delegate;
        mWebView = webView;
    }

    @Override
    public void onPageStarted(String url) {
        if (!enabled) {
            WebViewNavigationManager.fromWebView(mWebView).commitNavigation(this);
        }
        if (enabled && delegate != null) {
            delegate.onPageStarted(url);
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        if (enabled && delegate != null) {
            delegate.onProgressChanged(progress);
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        if (enabled && delegate != null) {
            delegate.onReceivedTitle(title);
        }
    }

    @Override
    public void onReceivedIcon(Bitmap icon) {
        if (enabled && delegate != null) {
            delegate.onReceivedIcon(icon);
        }
    }

    @Override
    public void onPageFinished(String url) {
        NavigationHistory history = WebViewNavigationManager.fromWebView(mWebView).history;
        for (int i = 0; i < history.getEntryCount(); i++) {
            history.getEntry(i).markPending(this);
        }
        if (enabled && delegate != null) {
            delegate.onPageFinished(url);
        }
    }

    @Override
    public void onLoadStopped() {
        if (enabled && delegate != null) {
            delegate.onLoadStopped();
        }
    }

    @Override
    public void resetLoadState() {
        if (enabled && delegate != null) {
            delegate.resetLoadState();
        }
    }

    @Override
    public void updateNavigationState() {
        if (enabled && delegate != null) {
            delegate.updateNavigationState();
        }
    }

    @Override
    public void onHistoryChanged(Copyable item) {
        if (enabled && delegate != null) {
            delegate.onHistoryChanged(item);
        }
    }

    @Override
    public void onHistoryChanged(Copyable item, int index) {
        if (enabled && delegate != null) {
            delegate.onHistoryChanged(item, index);
        }
    }

    @Override
    public void onRestoreStarted() {
        if (enabled && delegate != null) {
            delegate.onRestoreStarted();
        }
    }

    @Override
    public void onRestoredFromCache() {
        if (enabled && delegate != null) {
            delegate.onRestoredFromCache();
        }
    }
}
