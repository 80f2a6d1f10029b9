package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnerex.caidou.R;

/**
 * 页面标题：设为 Activity 标题，页面有 SToolBar 时同时写到其中间的文字上。
 */
public class TitleHelper {

    public static void setTitle(Activity activity, String title) {
        activity.setTitle(title);
        View center = activity.findViewById(R.id.id_tool_bar_center);
        if (center instanceof ViewGroup && ((ViewGroup) center).getChildAt(0) instanceof TextView) {
            ((TextView) ((ViewGroup) center).getChildAt(0)).setText(title);
        }
    }
}
