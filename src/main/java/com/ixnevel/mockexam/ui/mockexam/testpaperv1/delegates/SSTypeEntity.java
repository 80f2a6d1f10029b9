package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * 答题页条目的基类：isReading 为 true 时条目用“正在作答”的颜色显示。
 */
public class SSTypeEntity {
    public boolean isReading;
}
