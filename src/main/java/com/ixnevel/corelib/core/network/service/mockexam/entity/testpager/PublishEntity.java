package com.ixnevel.corelib.core.network.service.mockexam.entity.testpager;

/**
 * 试卷发布结果（/examination/task/publish）。
 */
public class PublishEntity {
}
