package com.galnerex.mrouter.core;

import com.galnerex.mrouter.callback.IRefreshCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置代理：保存各页面登记的配置刷新回调
 */
public class ConfigProxy {

    private static final ConfigProxy sInstance = new ConfigProxy();

    private final List<IRefreshCallback> mRefreshCallbacks = new ArrayList<>();

    private ConfigProxy() {
    }

    public static ConfigProxy getInstance() {
        return sInstance;
    }

    /**
     * 同一个回调只登记一次
     */
    public void addRefreshCallback(IRefreshCallback callback) {
        if (!mRefreshCallbacks.contains(callback)) {
            mRefreshCallbacks.add(callback);
        }
    }

    /**
     * 页面关闭时注销其登记的回调
     */
    public void removeRefreshCallback(IRefreshCallback callback) {
        mRefreshCallbacks.remove(callback);
    }
}
