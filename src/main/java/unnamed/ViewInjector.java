package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.ui.R;

/**
 * 状态栏：给界面的状态栏着色；首页让内容延伸到透明状态栏下（由 StatusBarView 占位）并切换图标深浅
 */
public class ViewInjector {

    /** 能否把状态栏图标切成深色；首页检测到不能时置为 false，之后不再切换 */
    public static boolean isEnabled = true;
    /** 状态栏被隐藏时为 true，StatusBarWrapperView 就不再加占位 */
    public static boolean statusBarHidden;
    /** 为 false 时 StatusBarWrapperView 的占位改用 ssound_colorPrimaryDark_second */
    public static boolean usePrimaryStatusBarColor = true;

    /**
     * 给界面的状态栏着默认色，setContentView 前后调用都可以
     */
    public static void inject(Activity activity) {
        setStatusBarTint(activity);
    }

    public static void setStatusBarTint(Activity activity) {
        setStatusBarTint(activity, ContextCompat.getColor(activity, R.color.ssound_colorPrimaryDark));
    }

    public static void setStatusBarTint(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 让界面延伸到透明状态栏下，darkIcons 为 true 时状态栏图标用深色。
     * 返回能否切换图标深浅（Android 6.0 起才可以）。
     */
    public static boolean checkEnabled(Activity activity, boolean darkIcons) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT < 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return false;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (Build.VERSION.SDK_INT < 23 || !isEnabled) {
            window.getDecorView().setSystemUiVisibility(flags);
            return false;
        }
        window.getDecorView().setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
        return true;
    }
}
