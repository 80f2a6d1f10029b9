package com.ixnevel.mockexam.utils;

import android.content.Context;

/**
 * dp 与像素的换算
 */
public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
