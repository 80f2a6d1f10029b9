package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

/**
 * 练习记录列表的一页（/training/record/list），每页 20 条。
 */
public class PracticeRecordEntity {

    public int total;
    public List<PracticeRecordItemBean> data;

    /**
     * 一条练习记录。
     */
    public static class PracticeRecordItemBean {

        public String recordId;
        public String title;
        public int category;
        public int score;
        public String memo;
        public String created;
    }
}
