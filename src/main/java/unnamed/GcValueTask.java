/*
 * Runnable that keeps a manager, a message and an int; on run it passes all three to
 * WebViewNavigationManager.dispatchEventAt, the int-taking counterpart of GcTargetTask's dispatch.
 */
package unnamed;

import com.uc.webkit.impl.WebViewNavigationManager;

public final class GcValueTask implements Runnable {
  final WebViewNavigationManager manager;
  final Copyable message;
  final int value;
  
  public GcValueTask(WebViewNavigationManager paramWebViewNavigationManager, Copyable paramNativeMessage, int paramInt) {
    this.manager = paramWebViewNavigationManager;
    this.message = paramNativeMessage;
    this.value = paramInt;
  }
  
  public final void run() {
    WebViewNavigationManager.dispatchEventAt(this.manager, this.message, this.value);
  }
}
