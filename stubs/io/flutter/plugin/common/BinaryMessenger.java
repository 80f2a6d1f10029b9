/*
 * Stand-in for Flutter's BinaryMessenger (io.flutter.plugin.common, not served): the line between
 * the native side and Dart, by channel name. No Dart program runs here: a call from Dart is made by
 * callFromDart (the Dart side's part, e.g. by a test), and what the native side sends to Dart is
 * kept in sentToDart and answered "not implemented", as an engine whose Dart side has no handler
 * answers.
 */
package io.flutter.plugin.common;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.MethodCall;
import unnamed.MethodChannel;

public class BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> mHandlers = new ConcurrentHashMap<>();
    /** "channel method arguments" of every call the native side made to Dart. */
    public final List<String> sentToDart = new CopyOnWriteArrayList<>();

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        mHandlers.put(channel, handler);
    }

    public void sendToDart(String channel, MethodCall call, MethodChannel.Result result) {
        sentToDart.add(channel + " " + call.method + " " + call.arguments);
        if (result != null) {
            result.notImplemented();
        }
    }

    /** Dart calls a method on a channel; with no native handler the call is not implemented. */
    public void callFromDart(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = mHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
