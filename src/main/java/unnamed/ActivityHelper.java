package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatActivity;

/**
 * 从控件的 Context 找到它所在的 Activity（逐层拆开 ContextWrapper）
 */
public class ActivityHelper {

    /**
     * 找不到时为 null
     */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 承载全屏播放的 Activity（AppCompat 页面，内容区是 ContentFrameLayout）
     */
    public static AppCompatActivity getHostActivity(Context context) {
        return (AppCompatActivity) getActivity(context);
    }
}
