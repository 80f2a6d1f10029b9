package com.ixnevel.mockexam.entity.v0.testpager;

/**
 * 模考正式开始答题（/examination/task/start）的结果
 */
public class StartTestPagerEntity {
}
