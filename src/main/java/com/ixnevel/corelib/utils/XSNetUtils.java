package com.ixnevel.corelib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galnerex.mrouter.core.BuildConfigs;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * 网络状态（ConnectivityManager 的当前网络）与评测提交服务的可达性
 */
public class XSNetUtils {

    /** getNetState：WI-FI */
    private static final int NET_WIFI = 0;
    /** getNetState：移动网络 */
    private static final int NET_MOBILE = 1;
    /** getNetState：无网络 */
    private static final int NET_NONE = 2;

    private static final int REACH_TIME_OUT = 3000;

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) BuildConfigs.getInstance().getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    /**
     * 当前网络已连上且可用
     */
    public static boolean isNetAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.isAvailable();
    }

    /**
     * 只看有没有当前网络（正在连接也算），用于列表页快速决定显示无网提示
     */
    public static boolean isNetAvailableFast() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    public static boolean isWifiState() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 0 WI-FI，1 移动网络（4G 等），2 无网络
     */
    public static int getNetState() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    /**
     * 评测答案提交的服务（接口地址 NativeUrl2 的主机）能否连上：TCP 连接，3 秒超时。会阻塞，只在子线程调用
     */
    public static boolean reachEngineHost() {
        if (!isNetAvailable()) {
            return false;
        }
        Socket socket = new Socket();
        try {
            URL url = new URL(BuildConfigs.getInstance().getNativeUrl2());
            int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
            socket.connect(new InetSocketAddress(url.getHost(), port), REACH_TIME_OUT);
            return true;
        } catch (IOException e) {
            LogUtils.error("reachEngineHost failed: " + e.getMessage());
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
