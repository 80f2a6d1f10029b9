package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 已完成作业的分类详情（/usertask/completed/app-category 等）
 */
public class XSCompleteWorkScoreDetailEntity {
    private String astring;
    private String score;
    private List<CategoryBean> category;

    public String getAstring() {
        return astring;
    }

    public String getScore() {
        return score;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public static class CategoryBean {
        private int category;
        private String name;
        private String score;

        public int getCategory() {
            return category;
        }

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }
    }
}
