package com.ixnevel.corelib.core.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ixnevel.corelib.utils.XSNetUtils;

/**
 * 页面级的网络变化监听：页面 registerReceiver 后，每次网络变化把 XSNetUtils.getNetState() 交给回调。
 * 同一时间只为一个页面监听，后注册的页面顶替先注册的。
 */
public class NetWorkReceiverManager {

    private static NetWorkReceiverManager sInstance;

    private NetChangeInterface mCallback;
    private Context mContext;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetChangeInterface callback = mCallback;
            if (callback != null && callback.isNetConnected()) {
                callback.onNetChangeListener(XSNetUtils.getNetState());
            }
        }
    };

    public static synchronized NetWorkReceiverManager instance() {
        if (sInstance == null) {
            sInstance = new NetWorkReceiverManager();
        }
        return sInstance;
    }

    public void setNetChangeCallback(NetChangeInterface callback) {
        mCallback = callback;
    }

    public void registerReceiver(Context context) {
        if (mContext != null) {
            mContext.unregisterReceiver(mReceiver);
        }
        mContext = context;
        context.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 只注销该页面自己的监听
     */
    public void unRegisterReceiver(Context context) {
        if (mContext == context) {
            context.unregisterReceiver(mReceiver);
            mContext = null;
            mCallback = null;
        }
    }
}
