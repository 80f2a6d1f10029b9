package com.galnerex.task.ui.adapter;

/**
 * 作业记录详情的头部：题型、得分；type 1 为练习的成绩
 */
public class XSRecordDetailHeadEntity {

    public int category;
    public String score;
    public int type;

    public XSRecordDetailHeadEntity(int category, String score, int type) {
        this.category = category;
        this.score = score;
        this.type = type;
    }
}
