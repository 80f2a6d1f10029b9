package com.galnerex.interactive.ui.adapter.open.question;

/**
 * 开放题作答详情的批改状态与得分
 */
public class OpenAnswerDetailEntity {

    public int correctStatus;
    public String score;
}
