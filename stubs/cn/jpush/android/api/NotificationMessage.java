/*
 * Stand-in for the JPush SDK's NotificationMessage (JPush is not served by any registry): the
 * notification a JPushMessageReceiver callback is about; the app reads its extras (JSON text).
 */
package cn.jpush.android.api;

public class NotificationMessage {

    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras='" + notificationExtras + "'}";
    }
}
