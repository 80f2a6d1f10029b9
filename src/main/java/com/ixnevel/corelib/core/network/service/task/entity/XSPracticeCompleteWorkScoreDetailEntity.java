package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 练习模式的记录详情条目，由启动参数直接构造（不经网络）
 */
public class XSPracticeCompleteWorkScoreDetailEntity {
    public String resultId;
    public int category;
    public int score;

    public XSPracticeCompleteWorkScoreDetailEntity(String resultId, int category, int score) {
        this.resultId = resultId;
        this.category = category;
        this.score = score;
    }
}
