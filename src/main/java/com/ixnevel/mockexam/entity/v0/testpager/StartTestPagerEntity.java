package com.ixnevel.mockexam.entity.v0.testpager;

/**
 * 模考正式开始答题（/examination/task/start）的结果：这次作答的 id、作答限时（秒）和收卷时间
 * （yyyy-MM-dd HH:mm:ss，过了这个时间不能再作答）。
 */
public class StartTestPagerEntity {
    public String resultId;
    public long time;
    public String endDate;
}
