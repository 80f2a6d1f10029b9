package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 已完成作业记录（/usertask/completed/app-list），分页
 */
public class XSFinishWorkList {
    public List<DataBean> data;
    public int pageSize;

    /**
     * 一条已完成作业；scoreStatus "0" 表示评分中，countDown 为剩余秒数；
     * unit_lessons 可能是字符串，也可能是 {unit, content, version} 对象
     */
    public static class DataBean {
        public String id;
        public String astring;
        public String category;
        public String completed;
        public String scoreStatus;
        public String score;
        public int countDown;
        public String pagerId;
        public double totalScore;
        public int correct_status;
        public String memo;
        public String startDate;
        public String exaEnddate;
        public Object unit_lessons;
    }
}
