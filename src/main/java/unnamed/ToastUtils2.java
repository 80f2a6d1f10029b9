package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.galnerex.mrouter.core.BuildConfigs;

/**
 * Flutter 页面要求的提示：指定位置和长短，可带背景色、字号和文字颜色；同一时间只显示一个，hideToast 收起
 */
public class ToastUtils2 {

    private static Toast sToast;

    public static void show(String msg, int gravity, int isLong) {
        Toast toast = Toast.makeText(BuildConfigs.getInstance().getApplication(), msg, isLong == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        replace(toast);
    }

    public static void show(String msg, int gravity, int isLong, int bgColor, float fontSize, int textColor) {
        Context context = BuildConfigs.getInstance().getApplication();
        TextView text = new TextView(context);
        text.setText(msg);
        text.setBackgroundColor(bgColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        text.setTextColor(textColor);
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(isLong == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        replace(toast);
    }

    public static void hideToast() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }

    private static void replace(Toast toast) {
        hideToast();
        sToast = toast;
        toast.show();
    }
}
