/*
 * Forwards download-start events unchanged to the DownloadDelegate given at construction, and
 * drops them silently when that delegate is null.
 */
package unnamed;

public final class DownloadListenerAdapter implements DownloadStartCallback {
   private volatile DownloadDelegate listener;

   public DownloadListenerAdapter(DownloadDelegate listener) {
      this.listener = listener;
   }

   @Override
   public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
      if (this.listener != null) {
         this.listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
      }

   }
}
