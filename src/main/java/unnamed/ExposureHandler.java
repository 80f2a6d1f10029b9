/*
 * Answers the exposure method by reading a control name, page name and args map, logging them and
 * replying with a null success; the values are only logged.
 */
package unnamed;

import java.util.Map;

public class ExposureHandler extends AbsMethodCallHandler {

    @Override
    public MethodCallExecutor createHandler() {
        return new MethodCallExecutor() {
            @Override
            public void handle(MethodCall call, MethodChannel.Result result) {
                String controlName = getArgument(call, "controlName");
                String pageName = getArgument(call, "pageName");
                Map args = getArgument(call, "args");
                Logger.info("juese",
                        "controlName  " + controlName + "  pageName  " + pageName + "  args  " + args);
                // The reply does not depend on any argument being present.
                result.success(null);
            }
        };
    }

    @Override
    public String getMethodName() {
        return "exposure";
    }
}
