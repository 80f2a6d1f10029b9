/*
 * Stand-in for Chromium's org.chromium.android_webview.AwContentsStatics as the core builds it
 * (not served; the member names are the core's obfuscated ones): a(event, arg, callback) runs a
 * core event off the UI thread's stack and answers the callback with the argument it was given;
 * b(allowed) keeps whether the core may treat the app as targeting O or later (its
 * safe-browsing and cleartext defaults).
 */
package org.chromium.android_webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;

public final class AwContentsStatics {
    public static final List<Integer> events = new ArrayList<>();
    public static Boolean targetsO;

    public static Object a(int event, final Object arg, final ValueCallback<Object> callback) {
        events.add(event);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onReceiveValue(arg));
        }
        return null;
    }

    public static void b(boolean value) {
        targetsO = value;
    }
}
