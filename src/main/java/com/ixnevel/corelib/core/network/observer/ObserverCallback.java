package com.ixnevel.corelib.core.network.observer;

/**
 * 请求结果回调
 */
public interface ObserverCallback<T> {
    void onSuccess(T data);

    void onFailure(String code, String msg, boolean isNetError);
}
