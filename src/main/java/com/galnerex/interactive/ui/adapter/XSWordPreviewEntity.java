package com.galnerex.interactive.ui.adapter;

import android.text.Spanned;

import com.galnerex.interactive.ui.presenter.XSWordPreviewPresenter;

import java.util.List;

/**
 * 作答预览的一条（单词、句子，或课文的一段）：文字、原音、作答的评测结果 quality、得分、着色文字、自己的录音
 */
public class XSWordPreviewEntity {

    public String content_id;
    public List<String> contentIdList;
    public String text;
    public String textWithSymbol;
    public String evaluation;
    public List<String> soundList;
    public String quality;
    public String score;
    public Spanned colorText;
    public String myRecordPath;
    public boolean isShow;
    public XSWordPreviewPresenter presenter;
}
