package com.example.ui.widget.countview;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.example.ui.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取验证码按钮：发送后倒数 60 秒，倒数时不能点，数完恢复“获取验证码”。
 * 每个手机号的倒数结束时间记在进程里，再进同一号码的界面时 setCurrentCount 接着数。
 */
public class CountdownView extends TextView {

    private static final long COUNT_MILLIS = 60 * 1000L;
    private static final Map<String, Long> sEndTimes = new HashMap<>();

    private String mMobile;
    private CountDownTimer mTimer;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        showReady();
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public void start() {
        startCountdown();
    }

    public void startCount() {
        startCountdown();
    }

    /**
     * 从 60 秒开始倒数
     */
    public void startCountdown() {
        long endTime = SystemClock.elapsedRealtime() + COUNT_MILLIS;
        sEndTimes.put(mMobile, endTime);
        countTo(endTime);
    }

    /**
     * 上一页刚为这个号码发过验证码时调用：本进程里它的倒数没数完就接着数，否则从 60 秒数起
     */
    public void setCurrentCount(String mobile) {
        mMobile = mobile;
        Long endTime = sEndTimes.get(mobile);
        if (endTime != null && endTime > SystemClock.elapsedRealtime()) {
            countTo(endTime);
        } else {
            startCountdown();
        }
    }

    private void countTo(long endTime) {
        if (mTimer != null) {
            mTimer.cancel();
        }
        setEnabled(false);
        setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_color_c1c1c1));
        mTimer = new CountDownTimer(endTime - SystemClock.elapsedRealtime(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getContext().getString(R.string.ssound_txt_countdown_seconds, (int) Math.ceil(millisUntilFinished / 1000d)));
            }

            @Override
            public void onFinish() {
                showReady();
            }
        };
        mTimer.start();
    }

    private void showReady() {
        setEnabled(true);
        setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_colorAccent));
        setText(R.string.ssound_txt_countdown_get_code);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 结束时间仍记着，界面再打开时可接着数
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
