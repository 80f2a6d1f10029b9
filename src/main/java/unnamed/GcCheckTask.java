/*
 * Runnable holding a navigation manager; running it queries WebViewNavigationManager.isDestroyed
 * for that manager.
 */
package unnamed;

import com.uc.webkit.impl.WebViewNavigationManager;

public final class GcCheckTask implements Runnable {
  final WebViewNavigationManager manager;
  
  public GcCheckTask(WebViewNavigationManager paramWebViewNavigationManager) {
    this.manager = paramWebViewNavigationManager;
  }
  
  public final void run() {
    if (WebViewNavigationManager.isDestroyed(this.manager)) {}
  }
}
