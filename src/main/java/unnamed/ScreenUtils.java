package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * 屏幕相关：宽度、方向、窗口亮度、刘海
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 竖屏转横屏，横屏转竖屏
     */
    public static void rotateScreen(Context context) {
        ((Activity) context).setRequestedOrientation(isPortrait(context)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 窗口亮度 0~1，窗口没有设置过亮度时为负数
     */
    public static float getBrightness(Context context) {
        return ((Activity) context).getWindow().getAttributes().screenBrightness;
    }

    public static void setBrightness(Context context, float brightness) {
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = brightness;
        window.setAttributes(params);
    }

    /**
     * 屏幕有没有刘海（Android 9 起系统才报告）
     */
    public static boolean hasNotch(Context context) {
        if (Build.VERSION.SDK_INT < 28) {
            return false;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * 刘海在左边时要让出的宽度
     */
    public static int getLeftInset(View view) {
        if (Build.VERSION.SDK_INT < 28) {
            return 0;
        }
        WindowInsets insets = view.getRootWindowInsets();
        if (insets == null || insets.getDisplayCutout() == null) {
            return 0;
        }
        return insets.getDisplayCutout().getSafeInsetLeft();
    }
}
