package com.ixnevel.mockexam.impl;

/**
 * 评测引擎一次评测结束的回调：code 为 0 表示正常结束，否则为引擎的错误码和错误信息。
 */
public interface IEngineEndCallback {
    void onEnd(String requestId, int code, String msg);
}
