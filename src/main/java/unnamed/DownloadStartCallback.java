/*
 * Single-method callback that WebViewDelegate.setDownloadCallback accepts, receiving a download's
 * details.
 */
package unnamed;

public abstract interface DownloadStartCallback {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength);
}
