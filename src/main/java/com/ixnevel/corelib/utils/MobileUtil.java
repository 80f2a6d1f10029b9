package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.galnerex.mrouter.core.BuildConfigs;

import java.util.regex.Pattern;

import unnamed.AppInfoUtil;

/**
 * 设备与应用信息：手机号校验、是否调试包、屏幕档位、包名、版本名
 */
public class MobileUtil {

    /** 大陆手机号：1 开头，第二位 3-9，共 11 位 */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE_PATTERN.matcher(mobile).matches();
    }

    public static boolean isApkDebugable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * 基础配置接口的 size 参数（按屏幕密度取图片档位）：hdpi 及以下 "s"，xhdpi "m"，更高 "l"
     */
    public static String getScreenDpiInfo(Context context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        if (densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            return "s";
        } else if (densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
            return "m";
        }
        return "l";
    }

    public static String getPackageName() {
        return BuildConfigs.getInstance().getApplication().getPackageName();
    }

    public static String getAppVersionName() {
        return AppInfoUtil.getVersionName(BuildConfigs.getInstance().getApplication());
    }
}
