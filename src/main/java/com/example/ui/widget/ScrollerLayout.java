package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 句子题页面里随外层 NestedScrollView 滚动的内容区，竖排子 View；内容变高后由页面 requestLayout 重新测量
 */
public class ScrollerLayout extends LinearLayout {

    public ScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
