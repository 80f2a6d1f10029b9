/*
 * Stand-in for the JPush SDK's CustomMessage (JPush is not served by any registry): a custom
 * (pass-through) message; the app only logs it.
 */
package cn.jpush.android.api;

public class CustomMessage {

    public String message;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "'}";
    }
}
