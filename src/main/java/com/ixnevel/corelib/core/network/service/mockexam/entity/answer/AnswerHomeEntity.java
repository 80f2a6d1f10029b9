package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

import java.util.List;

/**
 * 试卷总结 / 成绩单（/examination/pager/summary、/examination/pager/transcript）。
 */
public class AnswerHomeEntity {

    public TaskBean task;
    public int isVip;
    public AnswerPaperEntity paper;
    public List<AnswerQuestionsEntity> category;

    /**
     * 成绩公布时间：resultdate 为公布日期，resultdateEnd 为 0 表示还不能查看详情。
     */
    public static class TaskBean {
        public String resultdate;
        public String resultdateEnd;
    }
}
