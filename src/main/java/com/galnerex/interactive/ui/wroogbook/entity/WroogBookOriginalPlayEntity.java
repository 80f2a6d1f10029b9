package com.galnerex.interactive.ui.wroogbook.entity;

import com.galnerex.interactive.ui.presenter.WroogBookDetailPresenter;

/**
 * 错题详情的原音行：题目音频 audio（已下载到模考下载目录）或视频的音频 videoAudio，由 presenter 播放
 */
public class WroogBookOriginalPlayEntity {

    public WroogBookDetailPresenter presenter;
    public String audio;
    public String videoAudio;

    public WroogBookOriginalPlayEntity(WroogBookDetailPresenter presenter, String audio, String videoAudio) {
        this.presenter = presenter;
        this.audio = audio;
        this.videoAudio = videoAudio;
    }
}
