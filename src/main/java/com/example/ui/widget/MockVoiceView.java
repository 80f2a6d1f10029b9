package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.ui.R;

/**
 * 模考题里的听音频按钮：播放中与未播放各显示一个图标
 */
public class MockVoiceView extends ImageView {

    public MockVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ssound_ic_mock_voice_normal);
    }

    public void startPlay() {
        setImageResource(R.drawable.ssound_ic_mock_voice_playing);
    }

    public void stopPlay() {
        setImageResource(R.drawable.ssound_ic_mock_voice_normal);
    }

    public void startPlaying() {
        startPlay();
    }

    public void stopPlaying() {
        stopPlay();
    }
}
