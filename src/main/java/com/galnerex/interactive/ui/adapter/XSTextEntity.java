package com.galnerex.interactive.ui.adapter;

import android.text.Spanned;

import com.galnerex.interactive.ui.presenter.XSTextPresenter;

import java.util.List;

/**
 * 课文朗读的一段：文字、评测用文字（句子以 # 分隔）、原音、句子 id，读完后的得分与着色文字
 */
public class XSTextEntity {

    public int pos;
    public String text;
    public String textWithSymbol;
    public List<String> fileUrlList;
    public List<String> content_id;
    public XSTextPresenter presenter;
    public boolean isCurrent;
    public int score;
    public Spanned textWithColor;
    public String quality;
}
