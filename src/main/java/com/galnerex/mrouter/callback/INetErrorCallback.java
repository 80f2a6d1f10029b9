package com.galnerex.mrouter.callback;

/**
 * 接口错误统一处理回调
 */
public interface INetErrorCallback {
    void netErrorAction(int status, String message);
}
