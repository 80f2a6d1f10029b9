package com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter;

import java.util.List;

/**
 * 模考筛选条件（/examination/pager/condition）：地区、年级、类别、状态，每项为 {value, text}。
 */
public class MockFilterEntity {

    private List<AreaBean> area;
    private List<GradeBean> grade;
    private List<TypeBean> type;
    private List<StatusBean> status;

    public List<AreaBean> getArea() {
        return area;
    }

    public List<GradeBean> getGrade() {
        return grade;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public List<StatusBean> getStatus() {
        return status;
    }

    /**
     * 一项条件：{value, text}。
     */
    public static class ItemBean {
        private int value;
        private String text;

        public int getValue() {
            return value;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * 地区。
     */
    public static class AreaBean extends ItemBean {
    }

    /**
     * 年级。
     */
    public static class GradeBean extends ItemBean {
    }

    /**
     * 类别。
     */
    public static class TypeBean extends ItemBean {
    }

    /**
     * 状态。
     */
    public static class StatusBean extends ItemBean {
    }
}
