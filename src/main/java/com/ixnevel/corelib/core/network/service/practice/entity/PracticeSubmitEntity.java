package com.ixnevel.corelib.core.network.service.practice.entity;

/**
 * 练习提交结果（/training/lessons/saveContent），用来打开该次练习的记录详情。
 */
public class PracticeSubmitEntity {

    public String recordId;
    public String category;
    public String score;
    public String memo;
}
