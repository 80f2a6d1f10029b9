package com.ixnevel.mockexam.entity.v0.testpager;

/**
 * 模考试卷发布（/examination/task/publish）的结果
 */
public class PublishEntity {
}
