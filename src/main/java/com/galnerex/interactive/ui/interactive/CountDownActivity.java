package com.galnerex.interactive.ui.interactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.galnerex.interactive.R;

/**
 * 作答前的倒计时（3、2、1），走完以 resultCode 200 回到打开它的页面（requestCode 100），那边开始播放原音
 */
public class CountDownActivity extends Activity {

    public static final int REQUEST_CODE = 100;
    public static final int RESULT_CODE = 200;
    private static final int COUNT = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mCountTv;
    private int mCount = COUNT;

    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CountDownActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_count_down);
        mCountTv = findViewById(R.id.id_count_down_tv);
        mCountTv.setText(String.valueOf(mCount));
        mHandler.postDelayed(mTick, 1000);
    }

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mCount--;
            if (mCount > 0) {
                mCountTv.setText(String.valueOf(mCount));
                mHandler.postDelayed(this, 1000);
            } else {
                setResult(RESULT_CODE);
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }
}
