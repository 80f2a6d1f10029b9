package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 评测结果中一个音素及其得分
 */
public class XSPhoneScoreEntity {
    public String achar;
    public double score;
}
