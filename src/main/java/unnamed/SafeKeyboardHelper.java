package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 输入框的键盘：bind 之后，输入框获得焦点时弹出键盘，失去焦点时收起。
 */
public class SafeKeyboardHelper {

    public void bind(EditText editText) {
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            InputMethodManager manager = (InputMethodManager) v.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager == null) {
                return;
            }
            if (hasFocus) {
                manager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
            } else {
                manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }
}
