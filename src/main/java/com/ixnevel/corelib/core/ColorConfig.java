package com.ixnevel.corelib.core;

/**
 * 评测结果着色用的 HTML 片段模板（String.format 填入文字后交给 Html.fromHtml）：
 * 绿 009500 为 85 分及以上，蓝 0085f1 为 60~84，红 fe4c4c 为 60 以下；带 UNDERLINE 的再加下划线；
 * DDDDDD 为浅灰（dp_type 1），777777 为停顿标记的深灰，mGrayFormat 为音标括号与分隔符的灰色。
 */
public class ColorConfig {

    public static final String COLOR_009500 = "<font color='#009500'>%s</font>";
    public static final String COLOR_009500_UNDERLINE = "<u><font color='#009500'>%s</font></u>";
    public static final String color_0085f1 = "<font color='#0085f1'>%s</font>";
    public static final String color_0085f1_underline = "<u><font color='#0085f1'>%s</font></u>";
    public static final String COLOR_FE4C4C = "<font color='#fe4c4c'>%s</font>";
    public static final String COLOR_FE4C4C_UNDERLINE = "<u><font color='#fe4c4c'>%s</font></u>";
    public static final String COLOR_DDDDDD = "<font color='#dddddd'>%s</font>";
    public static final String COLOR_777777 = "<font color='#777777'>%s</font>";
    public static final String mGrayFormat = "<font color='#999999'>%s</font>";
}
