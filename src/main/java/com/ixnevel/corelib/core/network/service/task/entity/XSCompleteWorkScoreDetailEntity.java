package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 已完成作业的分类详情（/usertask/completed/app-category 等）
 */
public class XSCompleteWorkScoreDetailEntity {
    private List<CategoryBean> category;

    public List<CategoryBean> getCategory() {
        return category;
    }

    public static class CategoryBean {
        private int category;

        public int getCategory() {
            return category;
        }
    }
}
