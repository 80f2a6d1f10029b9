package unnamed;

import android.content.Context;

/**
 * 带文字的加载框，同 LoadingDialog2。
 */
public class ProgressDialog extends LoadingDialog2 {

    public ProgressDialog(Context context) {
        super(context);
    }
}
