package com.ixnevel.mockexam.utils;

import java.util.Locale;

/**
 * 答题页的时间显示
 */
public class DateUtils {

    /**
     * 秒数显示为 分:秒，如 65 秒为 01:05，小数部分舍去
     */
    public static String TPTime(double seconds) {
        int total = (int) seconds;
        return String.format(Locale.CHINA, "%02d:%02d", total / 60, total % 60);
    }
}
