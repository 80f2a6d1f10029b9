/*
 * Fallback run when no registered handler matches a method name: it replies through sendError with
 * code 3 and no message.
 */
package unnamed;

public class DefaultErrorHandler extends AbsMethodCallHandler {

  @Override
  public MethodCallExecutor createHandler() {
    return new MethodCallExecutor() {
      @Override
      public void handle(MethodCall call, MethodChannel.Result result) {
        AbsMethodCallHandler.sendError(result, 3, null);
      }
    };
  }

  @Override
  public String getMethodName() {
    return "default_error_channel_method";
  }
}
