package com.ixnevel.corelib.core.net;

/**
 * 接收 NetWorkReceiverManager 的网络变化通知
 */
public interface NetChangeInterface {

    /**
     * 网络类型变了：0 WI-FI，1 移动网络，2 无网络（同 XSNetUtils.getNetState）
     */
    void onNetChangeListener(int netStatus);

    /**
     * 当前是否要接收通知，为 false 时不回调 onNetChangeListener
     */
    boolean isNetConnected();
}
