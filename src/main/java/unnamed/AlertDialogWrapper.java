package unnamed;

import android.app.AlertDialog;
import android.text.Html;

/**
 * DialogFactory 建出的提示框。正文由 message 与其下的 content 两段组成，可带 html 标记，显示后仍可更新标题和正文。
 */
public class AlertDialogWrapper {

    private final AlertDialog mDialog;
    private String mMessage;
    private String mContent;

    AlertDialogWrapper(AlertDialog dialog, String message, String content) {
        mDialog = dialog;
        mMessage = message;
        mContent = content;
        mDialog.setMessage(text());
    }

    private CharSequence text() {
        String text = mMessage == null ? mContent : mContent == null ? mMessage : mMessage + "\n" + mContent;
        return text == null ? null : Html.fromHtml(text.replace("\n", "<br>"));
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void updateTitle(String title) {
        mDialog.setTitle(title);
    }

    public void setTitle(String title) {
        updateTitle(title);
    }

    public void setTips(String tips) {
        updateTitle(tips);
    }

    public void updateMessage(String message) {
        mMessage = message;
        mDialog.setMessage(text());
    }

    public void setMessage(String message) {
        updateMessage(message);
    }

    public void setSuggestion(String suggestion) {
        updateMessage(suggestion);
    }

    public void setContent(String content) {
        mContent = content;
        mDialog.setMessage(text());
    }
}
