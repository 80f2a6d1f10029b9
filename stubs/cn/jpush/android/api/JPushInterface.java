/*
 * Stand-in for the JPush SDK's JPushInterface (JPush is not served by any registry).
 * Only the calls the app makes: init hands out a registration id for this install (kept in the
 * app's preferences), the rest only records the settings. No push server is contacted.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static boolean sDebugMode;
    private static String sChannel;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("registration_id")) {
            prefs.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /**
     * 未 init 前为空串，与 SDK 一致
     */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("registration_id", "");
    }

    public static void setChannel(Context context, String channel) {
        sChannel = channel;
    }
}
