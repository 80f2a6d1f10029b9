/*
 * Stand-in for the speech-evaluation SDK's com.xs.utils.LogUtil (the SDK is not served by any
 * registry): the SDK's error log, written to Android's log.
 */
package com.xs.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "SingEngine";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
