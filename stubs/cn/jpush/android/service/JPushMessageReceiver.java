/*
 * Stand-in for the JPush SDK's JPushMessageReceiver (JPush is not served by any registry). The
 * app subclasses it and declares the subclass in the manifest for the action RECEIVE_MESSAGE; the
 * JPush service (the host, outside the app) delivers each event as such a broadcast. In this
 * stand-in the extra "event" names the event: "notification_opened" / "notification_arrived"
 * (extra "extras": the notification's extras JSON), "message" (extra "message"), "register"
 * (extra "registration_id") or "multi_action" (the intent itself is handed on). The callbacks the
 * app overrides default to doing nothing, as in the SDK.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra("event");
        if ("notification_opened".equals(event) || "notification_arrived".equals(event)) {
            NotificationMessage message = new NotificationMessage();
            message.notificationExtras = intent.getStringExtra("extras");
            if ("notification_opened".equals(event)) {
                onNotifyMessageOpened(context, message);
            } else {
                onNotifyMessageArrived(context, message);
            }
        } else if ("message".equals(event)) {
            CustomMessage message = new CustomMessage();
            message.message = intent.getStringExtra("message");
            onMessage(context, message);
        } else if ("register".equals(event)) {
            onRegister(context, intent.getStringExtra("registration_id"));
        } else if ("multi_action".equals(event)) {
            onMultiActionClicked(context, intent);
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
