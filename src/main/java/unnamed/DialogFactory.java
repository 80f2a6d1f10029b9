package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

/**
 * 应用内对话框的入口：提示/确认框的 Builder（左按钮即取消/negative，右按钮即确定/positive），加载框，菜单框。
 */
public class DialogFactory {

    public static Builder with(Context context) {
        return new Builder(context, false);
    }

    public static Builder create(Context context) {
        return new Builder(context, false);
    }

    public static Builder createBuilder(Context context) {
        return new Builder(context, false);
    }

    public static Builder createNormal(Context context) {
        return new Builder(context, false);
    }

    public static Builder createConfirm(Context context) {
        return new Builder(context, false);
    }

    public static Builder createNetException(Context context) {
        return new Builder(context, false);
    }

    public static Builder createAlertBuilder(Context context) {
        return new Builder(context, false);
    }

    public static Builder createNoticeBuilder(Context context) {
        return new Builder(context, false);
    }

    public static Builder createQuitDialogBuilder(Context context) {
        return new Builder(context, false);
    }

    public static Builder createTipDialogBuilder(Context context) {
        return new Builder(context, false);
    }

    public static Builder createConfirmBuilder(Context context) {
        return new Builder(context, false);
    }

    public static Builder newAlertBuilder(Context context) {
        return new Builder(context, false);
    }

    public static Builder newDialogBuilder(Context context) {
        return new Builder(context, false);
    }

    /**
     * 带转圈进度的提示框。
     */
    public static Builder createProgress(Context context) {
        return new Builder(context, true);
    }

    public static LoadingDialog createLoadingDialog(Context context) {
        return new LoadingDialog(context);
    }

    /**
     * 带“加载中...”文字的加载框。
     */
    public static LoadingDialog2 createLoadingTextDialog(Context context) {
        LoadingDialog2 dialog = new LoadingDialog2(context);
        dialog.setMessage("加载中...");
        return dialog;
    }

    public static CommonDialog createCommonDialog(Context context) {
        return new CommonDialog(context);
    }

    public static CommonDialog createMenuDialog(Context context) {
        return new CommonDialog(context);
    }

    public static class Builder {

        private final Context mContext;
        private final boolean mProgress;
        private String mTitle;
        private String mMessage;
        private String mContent;
        private String mPositiveText;
        private DialogInterface.OnClickListener mPositiveListener;
        private String mNegativeText;
        private DialogInterface.OnClickListener mNegativeListener;
        private boolean mHideNegative;
        private boolean mCancelable = true;
        private Boolean mCanceledOnTouchOutside;
        private DialogInterface.OnCancelListener mOnCancelListener;

        private Builder(Context context, boolean progress) {
            mContext = context;
            mProgress = progress;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setTips(String tips) {
            return setTitle(tips);
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(int messageRes) {
            return setMessage(mContext.getString(messageRes));
        }

        public Builder setMessageRes(int messageRes) {
            return setMessage(messageRes);
        }

        public Builder setSuggestion(String suggestion) {
            return setMessage(suggestion);
        }

        /**
         * 正文第二段，显示在 message 之下。
         */
        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public Builder setContent(int contentRes) {
            return setContent(mContext.getString(contentRes));
        }

        public Builder setContentRes(int contentRes) {
            return setContent(contentRes);
        }

        // 确定 / 右边按钮

        public Builder setPositiveText(int textRes) {
            mPositiveText = mContext.getString(textRes);
            return this;
        }

        public Builder setPositiveTextRes(int textRes) {
            return setPositiveText(textRes);
        }

        public Builder setPositiveButton(int textRes) {
            return setPositiveText(textRes);
        }

        public Builder setRightText(int textRes) {
            return setPositiveText(textRes);
        }

        public Builder setRightButtonText(int textRes) {
            return setPositiveText(textRes);
        }

        public Builder setOkText(int textRes) {
            return setPositiveText(textRes);
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener listener) {
            mPositiveListener = listener;
            return this;
        }

        public Builder setRightListener(DialogInterface.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setRightClickListener(DialogInterface.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setOkListener(DialogInterface.OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            return setPositiveListener(listener);
        }

        // 取消 / 左边按钮

        public Builder setNegativeText(int textRes) {
            mNegativeText = mContext.getString(textRes);
            return this;
        }

        public Builder setNegativeTextRes(int textRes) {
            return setNegativeText(textRes);
        }

        public Builder setNegativeButton(int textRes) {
            return setNegativeText(textRes);
        }

        public Builder setLeftText(int textRes) {
            return setNegativeText(textRes);
        }

        public Builder setLeftButtonText(int textRes) {
            return setNegativeText(textRes);
        }

        public Builder setCancelText(int textRes) {
            return setNegativeText(textRes);
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener listener) {
            mNegativeListener = listener;
            return this;
        }

        public Builder setLeftListener(DialogInterface.OnClickListener listener) {
            return setNegativeListener(listener);
        }

        public Builder setLeftClickListener(DialogInterface.OnClickListener listener) {
            return setNegativeListener(listener);
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            return setNegativeListener(listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            return setNegativeListener(listener);
        }

        public Builder setHideNegative(boolean hideNegative) {
            mHideNegative = hideNegative;
            return this;
        }

        /**
         * 只留一个按钮。
         */
        public Builder setSingleButton(String text, DialogInterface.OnClickListener listener) {
            mHideNegative = true;
            return setPositiveButton(text, listener);
        }

        public Builder setButton(String text, DialogInterface.OnClickListener listener) {
            return setSingleButton(text, listener);
        }

        public Builder setCheckButton(String text, DialogInterface.OnClickListener listener) {
            return setSingleButton(text, listener);
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return this;
        }

        public Builder setOutsideCancelable(boolean cancel) {
            return setCanceledOnTouchOutside(cancel);
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            mOnCancelListener = listener;
            return this;
        }

        /**
         * 按钮只在给了文字时出现。
         */
        public AlertDialogWrapper build() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(mTitle)
                    .setOnCancelListener(mOnCancelListener);
            if (mPositiveText != null) {
                builder.setPositiveButton(mPositiveText, mPositiveListener);
            }
            if (mNegativeText != null && !mHideNegative) {
                builder.setNegativeButton(mNegativeText, mNegativeListener);
            }
            if (mProgress) {
                builder.setView(new ProgressBar(mContext));
            }
            AlertDialog dialog = builder.create();
            if (mCanceledOnTouchOutside != null) {
                dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            }
            // 放在最后：不可取消时点外部也不消失
            dialog.setCancelable(mCancelable);
            return new AlertDialogWrapper(dialog, mMessage, mContent);
        }

        public AlertDialogWrapper create() {
            return build();
        }
    }
}
