package com.example.ui.utils.statusbar;

import android.content.Context;
import android.view.View;

/**
 * 状态栏高度的占位 View：界面延伸到透明状态栏下时放在最上面，由它的背景色当状态栏颜色
 */
public class StatusBarView extends View {

    public StatusBarView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getStatusBarHeight());
    }

    private int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}
