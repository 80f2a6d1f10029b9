package com.ixnevel.h5.core;

import android.webkit.JavascriptInterface;

import com.ixnevel.h5.callback.JsNativeCallBack;

/**
 * 注入 H5 页面的 js 对象（WebNativeBridge）：页面的调用转给当前登记的页面回调
 */
public class WebViewJavascriptBridge {

    private static final WebViewJavascriptBridge sInstance = new WebViewJavascriptBridge();

    private volatile JsNativeCallBack mCallBack;

    public static WebViewJavascriptBridge getInstance() {
        return sInstance;
    }

    public void regist(JsNativeCallBack callBack) {
        mCallBack = callBack;
    }

    public void unregist() {
        mCallBack = null;
    }

    @JavascriptInterface
    public void startRecord(String params) {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.startRecordEvent(params);
        }
    }

    @JavascriptInterface
    public void stopRecord() {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.stopRecordEvent();
        }
    }

    @JavascriptInterface
    public void cancelRecord() {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.cancelRecordEvent();
        }
    }

    @JavascriptInterface
    public void playRecord(String params) {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.playRecordEvent(params);
        }
    }

    @JavascriptInterface
    public void pauseRecord() {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.pauseRecordEvent();
        }
    }

    @JavascriptInterface
    public void tokenOutTime() {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.tokenOutTimeEvent();
        }
    }

    @JavascriptInterface
    public void h5EnterVipCenter(String params) {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.h5EnterVipCenterEvent(params);
        }
    }

    @JavascriptInterface
    public void wxPayAction(String params) {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.wxPayActionEvent(params);
        }
    }

    @JavascriptInterface
    public void aliPayAction(String params) {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.aliPayActionEvent(params);
        }
    }

    @JavascriptInterface
    public void nativeFunControlBar(String params) {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.nativeFunControlBarEvent(params);
        }
    }

    @JavascriptInterface
    public void nativeFunChangeColor(String params) {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.nativeFunChangeColorEvent(params);
        }
    }

    @JavascriptInterface
    public void homeToExamDetails(String params) {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.homeToExamDetailsEvent(params);
        }
    }

    @JavascriptInterface
    public void homeToExam(String params) {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.homeToExamEvent(params);
        }
    }

    @JavascriptInterface
    public void backToNative(String params) {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.backToNativeEvent(params);
        }
    }

    @JavascriptInterface
    public void downloadUrls(String params) {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.downloadUrlsEvent(params);
        }
    }

    @JavascriptInterface
    public void wifiConnect() {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.wifiConnectEvent();
        }
    }

    @JavascriptInterface
    public void ramSize() {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.ramSizeEvent();
        }
    }

    @JavascriptInterface
    public void checkIsDownload(String params) {
        JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            callBack.checkIsDownloadEvent(params);
        }
    }
}
