package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 页面窗口相关的小工具
 */
public class ActivityUtil {

    /**
     * 设置整个页面窗口的透明度（弹出筛选框时变暗，关闭时恢复 1）
     */
    public static void updateActivityAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
