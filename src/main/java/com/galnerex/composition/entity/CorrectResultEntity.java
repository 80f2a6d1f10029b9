package com.galnerex.composition.entity;

/**
 * 批改结果中逐词显示的一项：普通单词，或一处错误（可接受改正或拒绝）
 */
public class CorrectResultEntity {

    /**
     * 显示状态：普通；已改正、错误、已拒绝，各分选中与未选中
     */
    public enum TYPE {
        NORMAL,
        CORRECT_SELECT,
        CORRECT_NO_SELECT,
        ERROR_SELECT,
        ERROR_NO_SELECT,
        REFUSE_SELECT,
        REFUSE_NO_SELECT
    }

    public boolean isError;
    public TYPE viewType;
    /**
     * 当前显示的文字
     */
    public String content;
    /**
     * 改正后的文字
     */
    public String correct;
    /**
     * 原文中错误的文字
     */
    public String error;
    public String errorType;
    public String errorDesc;
    /**
     * 错误卡片的序号，提交时作为 error_id
     */
    public int cardIndex;
}
