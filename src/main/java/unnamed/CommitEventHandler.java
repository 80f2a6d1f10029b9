/*
 * Answers the commitEvent method by reading an event ID, page name, three string arguments and an
 * args map, logging them and replying with a null success; the values are only logged.
 */
package unnamed;

import java.util.Map;

public class CommitEventHandler extends AbsMethodCallHandler {

    @Override
    public MethodCallExecutor createHandler() {
        return new MethodCallExecutor() {
            @Override
            public void handle(MethodCall call, MethodChannel.Result result) {
                String eventID = getArgument(call, "eventID");
                String arg1 = getArgument(call, "arg1");
                String pageName = getArgument(call, "pageName");
                String arg2 = getArgument(call, "arg2");
                String arg3 = getArgument(call, "arg3");
                Map args = getArgument(call, "args");
                Logger.info("juese",
                        "eventID  " + eventID + "  arg1  " + arg1 + "  pageName  " + pageName + " arg2  " + arg2
                                + "  arg3 " + arg3 + "  args  " + args);
                // The reply is sent even when keys are missing, because getArgument yields null
                // rather than throwing.
                result.success(null);
            }
        };
    }

    @Override
    public String getMethodName() {
        return "commitEvent";
    }
}
