/*
 * Answers hideToast by calling ToastUtils2.hideToast and replying true; no argument is read.
 */
package unnamed;

public class HideToastHandler extends AbsMethodCallHandler {

  @Override
  public MethodCallExecutor createHandler() {
    return new MethodCallExecutor() {
      @Override
      public void handle(MethodCall call, MethodChannel.Result result) {
        ToastUtils2.hideToast();
        result.success(true);
      }
    };
  }

  @Override
  public String getMethodName() {
    return "hideToast";
  }
}
