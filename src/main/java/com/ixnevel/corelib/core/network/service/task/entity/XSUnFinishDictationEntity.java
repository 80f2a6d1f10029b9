package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 听写作业的一个单词（content.word 的元素）
 */
public class XSUnFinishDictationEntity {
    public String id;
    public String sense1;
    public String soundEngUrl;
}
