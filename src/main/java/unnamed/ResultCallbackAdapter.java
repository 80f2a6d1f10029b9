/*
 * Task whose execute hands its callback a newly built default Result on each call.
 */
package unnamed;

public final class ResultCallbackAdapter extends ResultTask {
  private final ResultCallback<Result> callback;
  
  public ResultCallbackAdapter(ResultCallback<Result> callback) {
    this.callback = callback;
  }
  
  public final void execute() {
    Result localResult = new Result();
    this.callback.onResult(localResult);
  }
}
