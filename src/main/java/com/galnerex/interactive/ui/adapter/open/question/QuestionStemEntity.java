package com.galnerex.interactive.ui.adapter.open.question;

/**
 * 开放题的题干：题目文字、图片、原音、底色
 */
public class QuestionStemEntity {

    public String describe;
    public String pic;
    public String audioUrl;
    public int color;
}
