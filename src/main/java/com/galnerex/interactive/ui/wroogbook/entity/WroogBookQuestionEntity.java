package com.galnerex.interactive.ui.wroogbook.entity;

import com.galnerex.interactive.ui.presenter.WroogBookDetailPresenter;

/**
 * 错题详情里口语题的“我的录音”行：myAudioUrl 为录音地址（已下载到模考下载目录），由 presenter 播放
 */
public class WroogBookQuestionEntity {

    public WroogBookDetailPresenter presenter;
    public String myAudioUrl;

    public WroogBookQuestionEntity(WroogBookDetailPresenter presenter, String myAudioUrl) {
        this.presenter = presenter;
        this.myAudioUrl = myAudioUrl;
    }
}
