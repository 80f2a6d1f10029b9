package unnamed;

import android.view.View;
import android.view.Window;

/**
 * 窗口工具：状态栏深色模式（深色图标文字，用于浅色背景）
 */
public class WindowUtils {

    public static void setStatusBarDarkMode(Window window) {
        setStatusBarDarkMode(window, true);
    }

    public static void setStatusBarDarkMode(Window window, boolean dark) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
