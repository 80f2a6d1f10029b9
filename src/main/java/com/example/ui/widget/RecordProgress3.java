package com.example.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.example.ui.R;

import unnamed.ProgressCallbackListener;

/**
 * 跟读录音按钮：录音时按给定时长走一圈进度，走完回调 endProgress。
 * 状态 0 空闲、1 录音中、2 等待评测结果、3 录完，各用一种颜色。
 */
public class RecordProgress3 extends TimedProgressView {

    private static final int STATE_IDLE = 0;
    private static final int STATE_RECORDING = 1;
    private static final int STATE_WAITING = 2;
    private static final int STATE_COMPLETE = 3;

    private ProgressCallbackListener mListener;
    private int mState = STATE_IDLE;

    public RecordProgress3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgressTime(long progressTime) {
        setDuration(progressTime);
    }

    public void setProgressCallbackListener(ProgressCallbackListener listener) {
        mListener = listener;
    }

    public void start() {
        mState = STATE_RECORDING;
        startTiming();
        if (mListener != null) {
            mListener.startProgress();
        }
    }

    public void startRecord() {
        start();
    }

    /**
     * 结束录音状态，进度停在当前位置，不回调 endProgress
     */
    public void stop() {
        mState = STATE_IDLE;
        stopTiming();
    }

    public void stopRecord() {
        stop();
    }

    public void stopAnimation() {
        stopTiming();
    }

    public void release() {
        stopTiming();
    }

    public void showWaiting() {
        mState = STATE_WAITING;
        invalidate();
    }

    public void complete() {
        mState = STATE_COMPLETE;
        stopTiming();
    }

    public void reset() {
        mState = STATE_IDLE;
        stopTiming();
        clearProgressRing();
    }

    public void resetState() {
        reset();
    }

    public void resetProgress() {
        clearProgressRing();
    }

    public void clearProgress() {
        clearProgressRing();
    }

    public boolean isRecording() {
        return mState == STATE_RECORDING;
    }

    public int getRecordState() {
        return mState;
    }

    @Override
    void onTimeUp() {
        mState = STATE_IDLE;
        if (mListener != null) {
            mListener.endProgress();
        }
    }

    @Override
    int getFillColor() {
        int color;
        switch (mState) {
            case STATE_RECORDING:
                color = R.color.ssound_color_fe4c4c;
                break;
            case STATE_WAITING:
                color = R.color.ssound_color_yellow;
                break;
            case STATE_COMPLETE:
                color = R.color.ssound_color_answer_grade_1;
                break;
            default:
                color = R.color.ssound_colorPrimary;
                break;
        }
        return ContextCompat.getColor(getContext(), color);
    }
}
