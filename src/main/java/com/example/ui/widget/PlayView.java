package com.example.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.example.ui.R;

import unnamed.ProgressCallbackListener;

/**
 * 播放按钮（原音、我的录音）：播放时按音频时长走一圈进度，走完回调 endProgress；
 * setMyEnable(false) 时变灰、不能点
 */
public class PlayView extends TimedProgressView {

    private ProgressCallbackListener mListener;

    public PlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayTime(long playTime) {
        setDuration(playTime);
    }

    public void setProgressCallbackListener(ProgressCallbackListener listener) {
        mListener = listener;
    }

    public void play() {
        startTiming();
        if (mListener != null) {
            mListener.startProgress();
        }
    }

    public void start() {
        play();
    }

    public void startPlay() {
        play();
    }

    /**
     * 停止并清掉进度，不回调 endProgress
     */
    public void stop() {
        stopTiming();
        clearProgressRing();
    }

    public void stopPlay() {
        stop();
    }

    public boolean isPlaying() {
        return isTiming();
    }

    public boolean getPlayState() {
        return isPlaying();
    }

    public void setMyEnable(boolean enable) {
        setEnabled(enable);
    }

    @Override
    void onTimeUp() {
        clearProgressRing();
        if (mListener != null) {
            mListener.endProgress();
        }
    }

    @Override
    int getFillColor() {
        int color = !isEnabled() ? R.color.ssound_color_c1c1c1
                : isPlaying() ? R.color.ssound_colorPrimaryDark : R.color.ssound_colorPrimary;
        return ContextCompat.getColor(getContext(), color);
    }
}
