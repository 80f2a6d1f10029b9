package com.ixnevel.h5.callback;

/**
 * H5 页面经 WebViewJavascriptBridge 调用原生的事件，由承载页面的界面实现
 */
public interface JsNativeCallBack {

    /**
     * 开始录音评测，params: {"refText": 评测文本, "coreType": 题型}
     */
    void startRecordEvent(String params);

    void stopRecordEvent();

    void cancelRecordEvent();

    /**
     * 播放音频，params: {"callBack": 回传时长的 js 方法, "request_id": 录音 id, "url": 音频地址, "type": "2" 为自己的录音}
     */
    void playRecordEvent(String params);

    void pauseRecordEvent();

    void tokenOutTimeEvent();

    void h5EnterVipCenterEvent(String params);

    void wxPayActionEvent(String params);

    void aliPayActionEvent(String params);

    void nativeFunControlBarEvent(String params);

    /**
     * 状态栏颜色，params: {"color": "1" 默认色, 其他为主题色}
     */
    void nativeFunChangeColorEvent(String params);

    void homeToExamDetailsEvent(String params);

    void homeToExamEvent(String params);

    void backToNativeEvent(String params);

    void downloadUrlsEvent(String params);

    /**
     * 是否在用 wifi，结果回传 nativeFun.getIsWifiFromNative
     */
    void wifiConnectEvent();

    /**
     * 内存是否已满，结果回传 nativeFun.getIsRamFullFromNative
     */
    void ramSizeEvent();

    /**
     * 音频是否需要下载，params: {"type": ..., "URLs": [...]}，结果回传 nativeFun.getIsDownLoadFromNative
     */
    void checkIsDownloadEvent(String params);
}
