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
        if (mCallBack != null) {
            mCallBack.stopRecordEvent();
        }
    }

    @JavascriptInterface
    public void cancelRecord() {
        if (mCallBack != null) {
            mCallBack.cancelRecordEvent();
        }
    }

    @JavascriptInterface
    public void playRecord(String params) {
        if (mCallBack != null) {
            mCallBack.playRecordEvent(params);
        }
    }

    @JavascriptInterface
    public void pauseRecord() {
        if (mCallBack != null) {
            mCallBack.pauseRecordEvent();
        }
    }

    @JavascriptInterface
    public void tokenOutTime() {
        if (mCallBack != null) {
            mCallBack.tokenOutTimeEvent();
        }
    }

    @JavascriptInterface
    public void h5EnterVipCenter(String params) {
        if (mCallBack != null) {
            mCallBack.h5EnterVipCenterEvent(params);
        }
    }

    @JavascriptInterface
    public void wxPayAction(String params) {
        if (mCallBack != null) {
            mCallBack.wxPayActionEvent(params);
        }
    }

    @JavascriptInterface
    public void aliPayAction(String params) {
        if (mCallBack != null) {
            mCallBack.aliPayActionEvent(params);
        }
    }

    @JavascriptInterface
    public void nativeFunControlBar(String params) {
        if (mCallBack != null) {
            mCallBack.nativeFunControlBarEvent(params);
        }
    }

    @JavascriptInterface
    public void nativeFunChangeColor(String params) {
        if (mCallBack != null) {
            mCallBack.nativeFunChangeColorEvent(params);
        }
    }

    @JavascriptInterface
    public void homeToExamDetails(String params) {
        if (mCallBack != null) {
            mCallBack.homeToExamDetailsEvent(params);
        }
    }

    @JavascriptInterface
    public void homeToExam(String params) {
        if (mCallBack != null) {
            mCallBack.homeToExamEvent(params);
        }
    }

    @JavascriptInterface
    public void backToNative(String params) {
        if (mCallBack != null) {
            mCallBack.backToNativeEvent(params);
        }
    }

    @JavascriptInterface
    public void downloadUrls(String params) {
        if (mCallBack != null) {
            mCallBack.downloadUrlsEvent(params);
        }
    }

    @JavascriptInterface
    public void wifiConnect() {
        if (mCallBack != null) {
            mCallBack.wifiConnectEvent();
        }
    }

    @JavascriptInterface
    public void ramSize() {
        if (mCallBack != null) {
            mCallBack.ramSizeEvent();
        }
    }

    @JavascriptInterface
    public void checkIsDownload(String params) {
        if (mCallBack != null) {
            mCallBack.checkIsDownloadEvent(params);
        }
    }
}
