package com.galnerex.composition.spot.callback;

/**
 * 批改/识别请求的结果回调
 */
public interface HttpCallback {

    void onSuccess(String result);

    void onFaild();
}
