package com.galnerex.mrouter.callback;

/**
 * 配置刷新回调：页面向 ConfigProxy 登记后，配置刷新时被调用
 */
public interface IRefreshCallback {
    void onRefresh();
}
