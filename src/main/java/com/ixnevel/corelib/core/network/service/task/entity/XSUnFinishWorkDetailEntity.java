package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 未完成作业的分类详情（/usertask/unfinished/app-category）：作业 task、各类题 category、进入题目前要下载的音频 urls
 */
public class XSUnFinishWorkDetailEntity {
    public TaskBean task;
    public List<CategoryBean> category;
    public List<String> urls;

    /**
     * 作业要求：completed 1 表示已完成，resultRequire 要求分数，redoNumber 重做次数
     */
    public static class TaskBean {
        private int completed;
        private String resultRequire;
        private String redoNumber;
        private String result_id;
        private String task_id;
        private String astring;

        public int getCompleted() {
            return completed;
        }

        public String getResultRequire() {
            return resultRequire;
        }

        public String getRedoNumber() {
            return redoNumber;
        }

        public String getResult_id() {
            return result_id;
        }

        public String getTask_id() {
            return task_id;
        }

        public String getAstring() {
            return astring;
        }
    }

    /**
     * 作业中的一类题；state 1 表示已完成
     */
    public static class CategoryBean {
        public int category;
        public String name;
        public int state;
    }
}
