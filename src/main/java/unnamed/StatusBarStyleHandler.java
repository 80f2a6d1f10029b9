/*
 * Answers setStatusBarStyle: "dark" calls WindowUtils.setStatusBarDarkMode on the current
 * activity's window, "light" calls it with false, and any other style changes nothing before the
 * null success reply.
 */
package unnamed;

public class StatusBarStyleHandler extends AbsMethodCallHandler {

  @Override
  public MethodCallExecutor createHandler() {
    return new MethodCallExecutor() {
      @Override
      public void handle(MethodCall call, MethodChannel.Result result) {
        String style = getArgument(call, "style");
        if("dark".equals(style)){
          // The window is looked up from FlutterEngineHost at call time.
          WindowUtils.setStatusBarDarkMode(FlutterEngineHost.getInstance().getCurrentActivity().getWindow());
        }else if("light".equals(style)){
          WindowUtils.setStatusBarDarkMode(FlutterEngineHost.getInstance().getCurrentActivity().getWindow(), false);
        }
        result.success(null);
      }
    };
  }

  @Override
  public String getMethodName() {
    return "setStatusBarStyle";
  }
}
