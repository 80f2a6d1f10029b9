package com.ixnevel.corelib.core.network.service.mockexam.entity.testpager;

/**
 * 模考正式开始答题的结果（/examination/task/start）。
 */
public class StartTestPagerEntity {
}
