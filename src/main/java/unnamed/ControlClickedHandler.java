/*
 * Answers ctrlClicked by reading a control name and an args map, logging them, passing both to
 * AnalyticsTracker.trackClick and replying with a null success.
 */
package unnamed;

import java.util.Map;

public class ControlClickedHandler extends AbsMethodCallHandler {

  @Override
  public MethodCallExecutor createHandler() {
    return new MethodCallExecutor() {
      @Override
      public void handle(MethodCall call, MethodChannel.Result result) {
        String controlName = getArgument(call, "controlName");
        Map args = getArgument(call, "args");
        Logger.info("juese", "controlName  " + controlName + "  args  " + args);
        // Either value is null when its key is missing.
        AnalyticsTracker.trackClick(controlName,args);
        result.success(null);
      }
    };
  }

  @Override
  public String getMethodName() {
    return "ctrlClicked";
  }
}
