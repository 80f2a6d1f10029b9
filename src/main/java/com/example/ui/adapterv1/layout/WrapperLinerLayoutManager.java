package com.example.ui.adapterv1.layout;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可关闭滑动的 LinearLayoutManager：setScrollEnabled(false) 后列表不再随手势滑动。
 */
public class WrapperLinerLayoutManager extends LinearLayoutManager {

    private boolean mScrollEnabled = true;

    public WrapperLinerLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return mScrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mScrollEnabled && super.canScrollHorizontally();
    }
}
