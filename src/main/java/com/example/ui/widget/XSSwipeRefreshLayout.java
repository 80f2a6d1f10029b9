package com.example.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 作业列表的下拉刷新
 */
public class XSSwipeRefreshLayout extends SwipeRefreshLayout {

    public XSSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
