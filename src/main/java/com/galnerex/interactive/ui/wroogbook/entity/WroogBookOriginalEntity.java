package com.galnerex.interactive.ui.wroogbook.entity;

/**
 * 错题详情的原文 / 题干行：文字 original 与图片 pic
 */
public class WroogBookOriginalEntity {

    public String original;
    public String pic;

    public WroogBookOriginalEntity(String original, String pic) {
        this.original = original;
        this.pic = pic;
    }
}
