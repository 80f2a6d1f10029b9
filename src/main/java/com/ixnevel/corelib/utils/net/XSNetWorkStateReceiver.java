package com.ixnevel.corelib.utils.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.utils.XSNetUtils;

/**
 * 网络连接变化的广播接收者。setNetStateObserver 传入观察者时在 Application 上注册本接收者，
 * 传 null 时注销；每次网络变化把“当前是否已联网”告诉观察者。
 */
public class XSNetWorkStateReceiver extends BroadcastReceiver {

    public interface NetStateObserver {
        void onNetStateChanged(boolean isConnected);
    }

    private static XSNetWorkStateReceiver sReceiver;
    private static NetStateObserver sObserver;

    public static synchronized void setNetStateObserver(NetStateObserver observer) {
        sObserver = observer;
        Context context = BuildConfigs.getInstance().getApplication();
        if (observer != null && sReceiver == null) {
            sReceiver = new XSNetWorkStateReceiver();
            context.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (observer == null && sReceiver != null) {
            context.unregisterReceiver(sReceiver);
            sReceiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetStateObserver observer = sObserver;
        if (observer != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            observer.onNetStateChanged(XSNetUtils.isNetAvailable());
        }
    }
}
