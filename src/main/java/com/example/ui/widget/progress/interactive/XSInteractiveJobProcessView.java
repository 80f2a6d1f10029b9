package com.example.ui.widget.progress.interactive;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ui.R;

import unnamed.DensityUtils;

/**
 * 答题进度：进度条加“当前/总数”
 */
public class XSInteractiveJobProcessView extends LinearLayout {

    private final ProgressBar mProgressBar;
    private final TextView mCountView;

    public XSInteractiveJobProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(mProgressBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCountView = new TextView(context);
        mCountView.setTextColor(ContextCompat.getColor(context, R.color.ssound_color_333333));
        mCountView.setPadding(DensityUtils.dpToPx(context, 8), 0, 0, 0);
        addView(mCountView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setProgress(int total, int current) {
        mProgressBar.setMax(total);
        mProgressBar.setProgress(current);
        mCountView.setText(current + "/" + total);
    }

    public void updateProgress(int total, int current) {
        setProgress(total, current);
    }
}
