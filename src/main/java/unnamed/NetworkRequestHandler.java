/*
 * Answers the network request method by reading an HTTP method, URL and params map from the call,
 * handing them to the API's getNetData and replying with whatever value its callback delivers.
 * Unlike the other handlers, its method name is a dotted string held in a field.
 */
package unnamed;

import java.util.Map;

public class NetworkRequestHandler extends AbsMethodCallHandler {

    private final String methodName = "com.galnerex.flutter.network.request";

    @Override
    public MethodCallExecutor createHandler() {
        return new MethodCallExecutor() {
            @Override
            public void handle(MethodCall call, MethodChannel.Result result) {
                final String methodType = getArgument(call, "method");
                String url = getArgument(call, "url");
                Map params = getArgument(call, "params");
                Logger.info("RetrofitApiMethodCallHandler",
                        "methodType  " + methodType + "   url  " + url + "   params  " + params.toString());
                // A final local lets the anonymous callback reply after handle has returned.
                final MethodChannel.Result res = result;
                ApiManager.getInstance().getApi().getNetData(methodType, url, params, new ApiCallbacks.NetDataCallback() {
                    @Override
                    public void onData(Object value) {
                        Logger.info("RetrofitApiMethodCallHandler", " res   value    " + value.toString());
                        // The reply is sent only from this callback, so the Dart caller waits
                        // until the API delivers data.
                        res.success(value);
                    }
                });
            }
        };
    }

    @Override
    public String getMethodName() {
        return methodName;
    }

}
