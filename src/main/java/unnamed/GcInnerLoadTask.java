/*
 * Runnable that loads a LoadUrlTask's url through the client of the host that getHost returns for
 * the task's outer manager.
 */
package unnamed;

import com.uc.webkit.impl.WebViewNavigationManager;

public final class GcInnerLoadTask implements Runnable {
  final WebViewNavigationManager.LoadUrlTask task;

  public GcInnerLoadTask(WebViewNavigationManager.LoadUrlTask loadUrlTask) {
    this.task = loadUrlTask;
  }
  
  public final void run() {
    WebViewNavigationManager.getHost(this.task.outer).client.loadUrl(this.task.url);
  }
}
