/*
 * Stand-in for Alibaba Agoo's TaobaoBaseIntentService (Agoo push is not served by any registry).
 * The app subclasses it and declares the subclass in the manifest; the Agoo push channel (the
 * host, outside the app) starts the service with one intent per event. In this stand-in the extra
 * "command" names the event: "message" (the intent itself is handed on; the message carries the
 * extras "id" and "body"), "registered" / "unregistered" (extra "device_token") or "error" (extra
 * "error"). Each intent is handled on the main thread, then the service stops itself.
 */
package com.taobao.agoo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class TaobaoBaseIntentService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String command = intent.getStringExtra("command");
            if ("message".equals(command)) {
                onMessage(this, intent);
            } else if ("registered".equals(command)) {
                onRegistered(this, intent.getStringExtra("device_token"));
            } else if ("unregistered".equals(command)) {
                onUnregistered(this, intent.getStringExtra("device_token"));
            } else if ("error".equals(command)) {
                onError(this, intent.getStringExtra("error"));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);
}
