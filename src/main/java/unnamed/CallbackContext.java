package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

/**
 * 页面的一次插件调用：结果在主线程按调用时带的 callbackId 回给发起调用的页面（WindVane.onSuccess）
 */
public class CallbackContext {

    private final WebView mWebView;
    private final String mCallbackId;

    public CallbackContext(WebView webView, String callbackId) {
        mWebView = webView;
        mCallbackId = callbackId;
    }

    public void success(JsonResult result) {
        String script = "javascript:WindVane.onSuccess(" + JSON.toJSONString(mCallbackId) + "," + result.toJson() + ")";
        new Handler(Looper.getMainLooper()).post(() -> mWebView.loadUrl(script));
    }
}
