package com.example.ui.widget.titleBar;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;

import unnamed.DensityUtils;

/**
 * 界面顶部的标题栏：左边返回（关闭所在界面），中间显示界面的标题（Activity 的 title）
 */
public class TitleBar extends LinearLayout {

    private final TextView mTitleView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.ssound_colorPrimary));
        int padding = DensityUtils.dpToPx(context, 12);
        ImageView backView = new ImageView(context);
        backView.setImageResource(R.drawable.ssound_ic_tool_bar_back);
        backView.setPadding(padding, padding, padding, padding);
        backView.setOnClickListener(v -> ((Activity) getContext()).finish());
        addView(backView, LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(context, 48));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(ContextCompat.getColor(context, R.color.ssound_white));
        mTitleView.setTextSize(17);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setPadding(0, 0, DensityUtils.dpToPx(context, 48), 0);
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 界面在 onCreate 里设好标题后才挂到窗口上
        mTitleView.setText(((Activity) getContext()).getTitle());
    }
}
