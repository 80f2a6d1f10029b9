/*
 * Runnable that keeps a manager and a message together, so that when it runs
 * WebViewNavigationManager.dispatchEvent delivers the message for that manager.
 */
package unnamed;

import com.uc.webkit.impl.WebViewNavigationManager;

public final class GcTargetTask implements Runnable {
  final WebViewNavigationManager manager;
  final Copyable message;
  
  public GcTargetTask(WebViewNavigationManager paramWebViewNavigationManager, Copyable paramNativeMessage) {
    this.manager = paramWebViewNavigationManager;
    this.message = paramNativeMessage;
  }
  
  public final void run() {
    WebViewNavigationManager.dispatchEvent(this.manager, this.message);
  }
}
