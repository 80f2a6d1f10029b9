package com.example.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.example.ui.R;

/**
 * 模考答题的录音按钮：录音时按作答时长走一圈进度；点它可提前结束录音
 */
public class RecordProgress extends TimedProgressView {

    public RecordProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContinuedTime(long continuedTime) {
        setDuration(continuedTime);
    }

    public void startProgress() {
        startTiming();
    }

    public void stopProgress() {
        stopTiming();
        clearProgressRing();
    }

    /**
     * 正在走进度时停下并返回 true，否则返回 false
     */
    public boolean tryStop() {
        if (!isTiming()) {
            return false;
        }
        stopProgress();
        return true;
    }

    @Override
    void onTimeUp() {
    }

    @Override
    int getFillColor() {
        return ContextCompat.getColor(getContext(), isTiming() ? R.color.ssound_color_fe4c4c : R.color.ssound_colorPrimary);
    }
}
