package com.galnerex.interactive.ui.adapter.open.question;

import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;

/**
 * 开放题的录音作答：本地录音 mp3Url（tempMp3Url 为上次保存时的值），上传后的地址 netMp3Url；
 * 答题详情里由 answerDetailsPresenter 播放
 */
public class RecordEntity {

    public String id;
    public String type;
    public String mp3Url;
    public String tempMp3Url;
    public String netMp3Url;
    public XSAnswerDetailsPresenter answerDetailsPresenter;
}
