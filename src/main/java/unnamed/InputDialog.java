package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 单行输入框对话框，确定时把输入的文字交给回调。
 */
public class InputDialog extends AlertDialog {

    private final EditText mInputView;

    private InputDialog(Context context) {
        super(context);
        mInputView = new EditText(context);
        mInputView.setSingleLine(true);
        setView(mInputView);
    }

    public interface OnOkClickListener {
        void onClick(InputDialog dialog, int which, String text);
    }

    public static class Builder {

        private final Context mContext;
        private String mCancelText;
        private DialogInterface.OnClickListener mCancelListener;
        private String mOkText;
        private OnOkClickListener mOkListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setCancelText(String text, DialogInterface.OnClickListener listener) {
            mCancelText = text;
            mCancelListener = listener;
            return this;
        }

        public Builder setOkText(String text, OnOkClickListener listener) {
            mOkText = text;
            mOkListener = listener;
            return this;
        }

        public InputDialog build() {
            InputDialog dialog = new InputDialog(mContext);
            dialog.setButton(BUTTON_NEGATIVE, mCancelText, mCancelListener);
            dialog.setButton(BUTTON_POSITIVE, mOkText, (d, which) ->
                    mOkListener.onClick(dialog, which, dialog.mInputView.getText().toString()));
            return dialog;
        }
    }
}
