package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 试卷评分状态（/examination/pager/app-have-score 列表项）
 * score_status "0" 表示仍在评分中，count_down 为剩余秒数
 */
public class XSTaskPaperStateEntity {
    private String result_id;
    private String score;
    private String score_status;
    private String count_down;

    public String getResult_id() {
        return result_id;
    }

    public String getScore() {
        return score;
    }

    public String getScore_status() {
        return score_status;
    }

    public String getCount_down() {
        return count_down;
    }
}
