package com.galnerex.interactive.ui.adapter.open.question;

/**
 * 开放题的提示条：文字与图片，isShow 是否显示
 */
public class TipEntity {

    public boolean isShow;
    public String tip;
    public String pic;
}
