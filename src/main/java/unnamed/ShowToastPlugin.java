package unnamed;

import android.view.Gravity;

/**
 * Answers the Flutter "showToast" method call by reading the text, length, gravity and optional
 * style arguments, mapping them to Android values, showing a toast through ToastUtils2 and
 * replying true.
 */
public class ShowToastPlugin extends AbsMethodCallHandler {
  @Override
  public MethodCallExecutor createHandler() {
    return new MethodCallExecutor() {
      @Override
      public void handle(MethodCall call, MethodChannel.Result result) {
        String msg = (String) getArgument(call, "msg");
        String length = (String) getArgument(call, "length");
        String durationInSec = (String) getArgument(call, "durationInSec");
        String gravity = (String) getArgument(call, "gravity");
        Number bgColor = (Number) getArgument(call, "bgColor");
        Number textColor = (Number) getArgument(call, "textColor");
        Number fontSize = (Number) getArgument(call, "fontSize");

        int rGravity;
        // The switch on a String throws if gravity is null. "center" and "top" map to their
        // constants, and any other value falls back to BOTTOM.
        switch (gravity) {
          case "center":
            rGravity = Gravity.CENTER;
            break;
          case "top":
            rGravity = Gravity.TOP;
            break;
          default:
            rGravity = Gravity.BOTTOM;
        }
        // length must be non-null. Only "long" gives 1, and "short" or anything else gives 0.
        int isLong = length.equals("long") ? 1 : 0;
        // The styled overload needs all three values. For example, bgColor and textColor without
        // fontSize fall back to the plain toast.
        if (bgColor != null && textColor != null && fontSize != null) {
          ToastUtils2.show(msg, rGravity, isLong, bgColor.intValue(), fontSize.floatValue(), textColor.intValue());
        } else {
          ToastUtils2.show(msg, rGravity, isLong);
        }
        result.success(true);
      }
    };
  }

  @Override
  public String getMethodName() {
    return "showToast";
  }
}
