package com.galnerex.interactive.ui.adapter;

/**
 * 听写预览的一个词：原音、缓存的答案 result 与正在改的 inputStr
 */
public class XSDictationPreviewEntity {

    public String id;
    public String soundEngUrl;
    public String result;
    public String inputStr;
    public boolean isInput;
}
