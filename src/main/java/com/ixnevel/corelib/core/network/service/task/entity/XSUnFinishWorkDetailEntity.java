package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 未完成作业的分类详情（/usertask/unfinished/app-category）
 */
public class XSUnFinishWorkDetailEntity {
    public TaskBean task;

    /**
     * 作业要求：completed 1 表示已完成，resultRequire 要求分数，redoNumber 重做次数
     */
    public static class TaskBean {
        private int completed;
        private String resultRequire;
        private String redoNumber;

        public int getCompleted() {
            return completed;
        }

        public String getResultRequire() {
            return resultRequire;
        }

        public String getRedoNumber() {
            return redoNumber;
        }
    }

    /**
     * 作业中的一类题；state 1 表示已完成
     */
    public static class CategoryBean {
        public int state;
    }
}
