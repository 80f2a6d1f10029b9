package com.ixnevel.corelib.utils;

/**
 * 服务端数字字符串的转换：空串或非数字得 0；带小数的转整数时舍去小数部分（"85.5" 得 85）
 */
public class XSNumberFormatUtils {

    public static int stringFormatInt(String value) {
        return (int) stringFormatDouble(value);
    }

    public static long stringFormatLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return (long) stringFormatDouble(value);
        }
    }

    public static float stringFormatFloat(String value) {
        return (float) stringFormatDouble(value);
    }

    public static double stringFormatDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 开头空白字符的个数
     */
    public static int spaceCount(String value) {
        int count = 0;
        while (count < value.length() && Character.isWhitespace(value.charAt(count))) {
            count++;
        }
        return count;
    }
}
