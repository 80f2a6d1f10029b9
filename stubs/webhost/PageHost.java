/*
 * Example of the host's part of the system web-view glue: the app that embeds the web core SDK's
 * WebView (stand-in com.uc.webview.export.WebView) and gives it its chrome and download delegates.
 * It answers a page's JS dialogs as its user would (alert: OK; confirm: the user's choice; prompt:
 * the user's text, or cancel when the user gives none), opens the file chooser with the glue's
 * intent and hands back what the user picked, and keeps the downloads pages start. Everything that
 * reached it is kept in order in received.
 */
package webhost;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChromeClientDelegate;
import unnamed.DownloadDelegate;
import unnamed.JsPromptCallback;
import unnamed.JsResultCallback;

public class PageHost extends ChromeClientDelegate implements DownloadDelegate {

    /** The user's answer to the next confirm dialog. */
    public boolean confirmAnswer = true;
    /** The text the user types into the next prompt; null: the user cancels. */
    public String promptAnswer;

    public final List<String> received = new ArrayList<>();
    /** The chooser intent the host started, and where the picked files go. */
    public Intent chooserIntent;
    private ValueCallback<Uri[]> mChooserCallback;

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResultCallback result) {
        received.add("alert " + message);
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResultCallback result) {
        received.add("confirm " + message);
        if (confirmAnswer) {
            result.confirm();
        } else {
            result.cancel();
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptCallback result) {
        received.add("prompt " + message);
        if (promptAnswer == null) {
            result.cancel();
        } else {
            result.confirm(promptAnswer);
        }
        return true;
    }

    @Override
    public boolean showFileChooser(WebView view, ValueCallback<Uri[]> callback, ChooserIntentFactory intentFactory) {
        chooserIntent = intentFactory.createIntent();
        mChooserCallback = callback;
        received.add("chooser " + chooserIntent.getAction());
        return true;
    }

    /** The user picked these files in the chooser (none: the user backed out). */
    public void pick(Uri... files) {
        mChooserCallback.onReceiveValue(files.length == 0 ? null : files);
        mChooserCallback = null;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        received.add("download " + url + " | " + userAgent + " | " + contentDisposition + " | " + mimetype + " | " + contentLength);
    }
}
