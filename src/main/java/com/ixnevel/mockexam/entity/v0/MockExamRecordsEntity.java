package com.ixnevel.mockexam.entity.v0;

/**
 * 模考记录的一行（未完成 / 已完成的试卷，及 haveScore 的出分状态）；scoreStatus 为 0 表示还未出分
 */
public class MockExamRecordsEntity {
    public String id;
    public String taskId;
    public String pagerId;
    public String name;
    public int scoreStatus;
    public String score;
    public String exaEnddate;
}
