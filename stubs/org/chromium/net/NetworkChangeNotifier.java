/*
 * Stand-in for Chromium's NetworkChangeNotifier (org.chromium.net, not served; obfuscated names
 * kept): a() starts it, a(observer) adds an observer of the connection type (a: its callback),
 * which hears the current type at once. The type is the platform's active network type, -1 when
 * offline.
 */
package org.chromium.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkChangeNotifier {

    public interface a {
        void a(int connectionType);
    }

    public static boolean started;
    private static final List<a> sObservers = new ArrayList<>();

    public static void a() {
        started = true;
    }

    public static void a(a observer) {
        sObservers.add(observer);
        Context context = android.app.ActivityThread.currentApplication();
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        observer.a(info != null && info.isConnected() ? info.getType() : -1);
    }
}
