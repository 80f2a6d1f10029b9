package unnamed;

import android.content.Context;

/**
 * 加载框，同 LoadingDialog2（DialogFactory.createLoadingDialog 的结果两种类型的调用处都在用）。
 */
public class LoadingDialog extends LoadingDialog2 {

    public LoadingDialog(Context context) {
        super(context);
    }
}
