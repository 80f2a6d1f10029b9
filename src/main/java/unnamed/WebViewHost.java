package unnamed;

import com.uc.webkit.BrowserWebView;

import org.chromium.android_webview.AwContents;

/**
 * The side of a web view that holds its page contents: the contents shown now, the web view's own
 * client and the delegate loads go through. The back-forward cache makes new contents through it
 * and switches the web view between the contents it keeps.
 */
public abstract class WebViewHost implements WebViewDelegate {
    /** How many times the shown contents were about to change. */
    public static int swaps;

    public AwContents contents;
    public ContentsHandler contentsClient;
    public BrowserWebView webView;
    public WebViewDelegate client;

    /**
     * Called before the web view's contents are hidden or swapped.
     */
    public static void beforeContentsSwap() {
        swaps++;
    }

    /**
     * New contents for this web view, reporting to the given client.
     */
    public AwContents createContents(ContentsHandler client) {
        return new AwContents(webView.getContext(), client);
    }

    /**
     * Lays the contents out at the web view's size.
     */
    public void initContents(AwContents contents) {
        contents.setSize(webView.getWidth(), webView.getHeight());
    }

    /**
     * Shows the contents in the web view; false when they are shown already.
     */
    public boolean switchToContents(AwContents contents) {
        if (this.contents == contents) {
            return false;
        }
        this.contents = contents;
        return true;
    }
}
