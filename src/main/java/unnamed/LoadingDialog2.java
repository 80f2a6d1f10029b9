package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galnerex.caidou.R;

/**
 * 加载框：转圈进度，下面可带一行文字。
 */
public class LoadingDialog2 extends Dialog {

    private final TextView mMessageView;

    public LoadingDialog2(Context context) {
        super(context, R.style.progress_dialog);
        setContentView(R.layout.ssound_dialog_util_loading);
        mMessageView = (TextView) findViewById(R.id.ssound_dialog_util_loading_msg);
    }

    public void setMessage(String message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(View.VISIBLE);
    }
}
