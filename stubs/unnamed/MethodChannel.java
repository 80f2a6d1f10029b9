/*
 * Stand-in for Flutter's MethodChannel (io.flutter.plugin.common.MethodChannel, not served), under
 * the name the code gives it: a named channel on a BinaryMessenger; calls from Dart go to the
 * channel's handler, invokeMethod calls Dart.
 */
package unnamed;

import io.flutter.plugin.common.BinaryMessenger;

public class MethodChannel {

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The answer to one call. */
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger mMessenger;
    private final String mName;

    public MethodChannel(BinaryMessenger messenger, String name) {
        mMessenger = messenger;
        mName = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        mMessenger.setMethodCallHandler(mName, handler);
    }

    public void invokeMethod(String method, Object arguments, Result result) {
        mMessenger.sendToDart(mName, new MethodCall(method, arguments), result);
    }
}
