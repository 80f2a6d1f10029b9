/*
 * Runnable that hands a contents to its manager as the pending contents and only then schedules
 * the manager's delay.
 */
package unnamed;

import org.chromium.android_webview.AwContents;

import com.uc.webkit.impl.WebViewNavigationManager;

public final class GcContentsTask implements Runnable {
  final WebViewNavigationManager manager;
  final AwContents contents;
  final int delay;
  
  public GcContentsTask(WebViewNavigationManager paramWebViewNavigationManager, AwContents paramAwContents) {
    this.manager = paramWebViewNavigationManager;
    this.contents = paramAwContents;
    // Always 100; no constructor takes a delay.
    this.delay = 100;
  }
  
  public final void run() {
    WebViewNavigationManager.setPendingContents(this.manager, this.contents);
    WebViewNavigationManager.scheduleDelay(this.manager, this.delay);
  }
}
