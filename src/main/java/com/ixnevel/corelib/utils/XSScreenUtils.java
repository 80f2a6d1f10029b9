package com.ixnevel.corelib.utils;

import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.galnerex.mrouter.core.BuildConfigs;

/**
 * 屏幕尺寸与防连点
 */
public class XSScreenUtils {

    /** 两次点击的最小间隔（毫秒） */
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long sLastClickTime;

    /**
     * 屏幕宽高（px）：[0] 宽，[1] 高
     */
    public static int[] getScreenParams() {
        DisplayMetrics metrics = BuildConfigs.getInstance().getApplication().getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * 距上一次被放行的点击不到 500ms 时为 true（这次点击应忽略）
     */
    public static boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        if (sLastClickTime != 0 && time - sLastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        sLastClickTime = time;
        return false;
    }
}
