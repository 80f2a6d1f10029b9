package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

/**
 * 宿主实现的页面 chrome 回调（JS 对话框、选文件、新窗口、进度、标题等）。
 * 默认实现不处理：JS 对话框、选文件、新窗口返回 false，交给页面的默认行为
 */
public class ChromeClientDelegate {

    /**
     * 给选文件界面用的 Intent 工厂
     */
    public abstract static class ChooserIntentFactory {
        public abstract Intent createIntent();
    }

    /**
     * 全屏自定义视图的持有者
     */
    public interface CustomViewHandler {
    }

    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    public View getVideoLoadingProgressView() {
        return null;
    }

    public void getVisitedHistory(ValueCallback<String[]> callback) {
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsBridge.GeolocationCallback callback) {
    }

    public void onGeolocationPermissionsHidePrompt() {
    }

    public void onShowCustomView(View view, CustomViewHandler handler) {
    }

    public void onHideCustomView() {
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }

    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return false;
    }

    public void onRequestFocus(WebView view) {
    }

    public void onCloseWindow(WebView view) {
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResultCallback result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResultCallback result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptCallback result) {
        return false;
    }

    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResultCallback result) {
        return false;
    }

    /**
     * 返回 true 表示宿主接手，之后用 callback 交回所选文件（取消时交回 null）
     */
    public boolean showFileChooser(WebView view, ValueCallback<Uri[]> callback, ChooserIntentFactory intentFactory) {
        return false;
    }

    /**
     * 宿主不接手旧式单文件选择时调用，以 null 结束页面的等待
     */
    public void cancelChooser(ValueCallback<Uri> callback) {
        callback.onReceiveValue(null);
    }

    /**
     * 内核选文件：交回所选文件的路径
     */
    public void openFileChooser(ValueCallback<String[]> callback) {
        callback.onReceiveValue(null);
    }
}
