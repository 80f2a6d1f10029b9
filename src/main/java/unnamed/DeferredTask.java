/*
 * Action that fires its completion callback from execute. On the UI thread it calls the callback
 * at once; on any other thread it posts a DeferredRunTask to the executor, which calls it when
 * run.
 */
package unnamed;

public final class DeferredTask extends BaseWebAction {
  final CompletionCallback callback;
  private final TaskExecutor executor;
  
  public DeferredTask(TaskExecutor paramTaskExecutor, CompletionCallback paramCompletionCallback) {
    this.executor = paramTaskExecutor;
    this.callback = paramCompletionCallback;
  }
  
  public final void execute() {
    if (shouldPost()) {
      this.executor.post(new DeferredRunTask(this));
      return;
    }
    this.callback.onComplete();
  }
  
  private static boolean shouldPost() {
    return !ThreadUtils.runningOnUiThread();
  }
}
