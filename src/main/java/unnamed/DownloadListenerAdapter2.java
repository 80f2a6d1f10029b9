/*
 * Receives platform download-start events and forwards all five arguments unchanged to a
 * DownloadDelegate.
 */
package unnamed;

import android.webkit.DownloadListener;

public final class DownloadListenerAdapter2 implements DownloadListener
{
    private DownloadDelegate listener;
    
    public DownloadListenerAdapter2(final DownloadDelegate listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onDownloadStart(final String s, final String s2, final String s3, final String s4, final long n) {
        // With no delegate set, the event is dropped without any error.
        if (this.listener != null) {
            this.listener.onDownloadStart(s, s2, s3, s4, n);
        }
    }
}
