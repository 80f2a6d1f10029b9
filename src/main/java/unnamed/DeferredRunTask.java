/*
 * Runnable that DeferredTask posts to its executor; when run it fires that task's completion
 * callback.
 */
package unnamed;

final class DeferredRunTask implements Runnable {
  final DeferredTask task;
  
  DeferredRunTask(DeferredTask paramDeferredTask) {
    this.task = paramDeferredTask;
  }
  
  public final void run() {
    this.task.callback.onComplete();
  }
}
