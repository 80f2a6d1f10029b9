package com.example.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.example.ui.R;

/**
 * 播放、录音按钮共用的圆形进度：按给定时长从 0 走到一圈，走完回调 onTimeUp。
 * 圆心填充色由子类按状态给出。
 */
abstract class TimedProgressView extends View {

    private static final long TICK_MILLIS = 50;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private long mDuration;
    private long mStartTime;
    private float mProgress;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mProgress = Math.min(1f, (SystemClock.uptimeMillis() - mStartTime) / (float) mDuration);
            invalidate();
            if (mProgress < 1f) {
                mHandler.postDelayed(this, TICK_MILLIS);
            } else {
                mRunning = false;
                onTimeUp();
            }
        }
    };

    TimedProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mRingPaint.setColor(ContextCompat.getColor(context, R.color.ssound_colorAccent));
    }

    /**
     * 走完一圈的时长（毫秒）；不大于 0 时只显示进行中，不计时
     */
    void setDuration(long duration) {
        mDuration = duration;
    }

    void startTiming() {
        mHandler.removeCallbacks(mTick);
        mRunning = true;
        mProgress = 0;
        mStartTime = SystemClock.uptimeMillis();
        if (mDuration > 0) {
            mHandler.post(mTick);
        }
        invalidate();
    }

    /**
     * 停止计时，进度停在当前位置，不回调 onTimeUp
     */
    void stopTiming() {
        mHandler.removeCallbacks(mTick);
        mRunning = false;
        invalidate();
    }

    void clearProgressRing() {
        mProgress = 0;
        invalidate();
    }

    boolean isTiming() {
        return mRunning;
    }

    /** 时长走完 */
    abstract void onTimeUp();

    /** 圆心的颜色 */
    abstract int getFillColor();

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mRingPaint.getStrokeWidth() / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        mFillPaint.setColor(getFillColor());
        canvas.drawOval(mOval, mFillPaint);
        if (mProgress > 0) {
            canvas.drawArc(mOval, -90, 360 * mProgress, false, mRingPaint);
        }
    }
}
