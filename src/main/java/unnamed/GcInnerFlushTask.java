/*
 * Runnable that goes through a DelayTask's outer reference and commits the pending url of the
 * manager that owns that task.
 */
package unnamed;

import com.uc.webkit.impl.WebViewNavigationManager;

public final class GcInnerFlushTask implements Runnable {
  final WebViewNavigationManager.DelayTask task;

  public GcInnerFlushTask(WebViewNavigationManager.DelayTask task) {
    this.task = task;
  }
  
  public final void run() {
    WebViewNavigationManager.commitPendingUrl(this.task.outer);
  }
}
