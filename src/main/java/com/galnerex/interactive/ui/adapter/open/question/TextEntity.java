package com.galnerex.interactive.ui.adapter.open.question;

/**
 * 开放题的文字作答（tempInputStr 为上次保存时的值）
 */
public class TextEntity {

    public String inputStr;
    public String tempInputStr;
}
