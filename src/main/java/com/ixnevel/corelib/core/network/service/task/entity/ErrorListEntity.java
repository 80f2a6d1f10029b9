package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 错题本列表（/student/errorbook/error-list），按天分组
 */
public class ErrorListEntity {
    public boolean hasMore;
    public int offset;
    public List<ContentBean> content;

    public static class ContentBean {
        public String time;
        public List<DayQuestionBean> dayQuestion;

        /**
         * 当天的一道错题；desc（显示用题干）由 presenter 拼出，不来自服务器
         */
        public static class DayQuestionBean {
            public String resultId;
            public String qId;
            public List<List<QuestionBean>> question;
            public transient CharSequence desc;

            public static class QuestionBean {
                public String id;
                public String qId;
                public int category;
                public int type;
                public String qname;
            }
        }
    }
}
