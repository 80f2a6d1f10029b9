package com.ixnevel.corelib.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.ixnevel.corelib.R;

/**
 * 获取验证码按钮的 60 秒倒计时：计时中按钮不可点、显示剩余秒数（灰色），结束后恢复可点、显示“重新获取”
 */
public class CountsDownTimer extends CountDownTimer {

    private static final long TOTAL_TIME = 60 * 1000L;
    private static final long INTERVAL = 1000L;

    private final Context mContext;
    private final TextView mTextView;
    private final int mUnEnableColor;
    private final int mEnableColor;

    public CountsDownTimer(Context context, TextView textView, int unEnableColor, int enableColor) {
        super(TOTAL_TIME, INTERVAL);
        mContext = context;
        mTextView = textView;
        mUnEnableColor = unEnableColor;
        mEnableColor = enableColor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setEnabled(false);
        mTextView.setTextColor(mUnEnableColor);
        // 向上取整，首个 tick 显示 60s
        int seconds = (int) ((millisUntilFinished + INTERVAL - 1) / INTERVAL);
        mTextView.setText(mContext.getString(R.string.ssound_corelib_count_down_tick, seconds));
    }

    @Override
    public void onFinish() {
        mTextView.setEnabled(true);
        mTextView.setTextColor(mEnableColor);
        mTextView.setText(mContext.getString(R.string.ssound_corelib_count_down_finish));
    }
}
