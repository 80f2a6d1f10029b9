package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

/**
 * 教材的一个单元及其课程（/training/book/getlessons、/training/book/get-cbook-list）。
 */
public class TextBookDetail {

    private String unit_id;
    private String unit_name;
    private String book_id;
    private List<LessonsBean> lessons;

    public String getUnit_id() {
        return unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public String getBook_id() {
        return book_id;
    }

    public List<LessonsBean> getLessons() {
        return lessons;
    }

    /**
     * 单元下的一节课，lesson_type 为空或 "1" 的课程才显示。
     */
    public static class LessonsBean {

        private String lesson_id;
        private String aname;
        private String lesson_type;

        public String getLesson_id() {
            return lesson_id;
        }

        public String getAname() {
            return aname;
        }

        public String getLesson_type() {
            return lesson_type;
        }

        /**
         * 一节课下的练习题型（/training/book/category），由 XSInteractiveEntity.createPracticeEntity 转成练习条目。
         */
        public static class CategorysBean {
            public int category;
            public String name;
            public List<String> proLoads;
        }
    }
}
