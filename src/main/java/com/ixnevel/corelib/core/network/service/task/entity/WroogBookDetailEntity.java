package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 错题本题目信息（/student/errorbook/error-question-info）
 */
public class WroogBookDetailEntity {
    public List<List<QuantionBean>> question;
    public AnswerBean answer;
    public List<GrammarAnswerBean> grammarAnswer;
    public List<ErrorListBean> errorList;
    public List<ReasonBean> reason;

    /**
     * 题目；isError、myAudioUrl、mySelectAnswer 由 presenter 合并答案后填入
     */
    public static class QuantionBean {
        public String id;
        public String qId;
        public int category;
        public int stitleType;
        public String qname;
        public String pic;
        public String audioUrl;
        public String videoUrl;
        public String reason;
        public boolean isError;
        public MyAnswerBean myAnswer;
        public String mySelectAnswer;
        public String myAudioUrl;
        public List<SelectedBean> answer;
        public List<QuantionBean> children;

        /**
         * 选项：flag 为选项字母，title 为选项内容
         */
        public static class SelectedBean {
            public String id;
            public String flag;
            public String title;
        }

        /**
         * 语法题的作答
         */
        public static class MyAnswerBean {
            public String result;
        }
    }

    public static class AnswerBean {
        public List<PaperAnswerBean> paperAnswer;

        /**
         * 听说题的作答：quality 为评测结果 JSON 文本
         */
        public static class PaperAnswerBean {
            public String contentId;
            public String quality;
            public String result;
            public String myAudioUrl;
        }
    }

    public static class GrammarAnswerBean {
        public List<QuantionBean> content;
    }

    public static class ErrorListBean {
        public String cotentId;
    }

    public static class ReasonBean {
        public String questionId;
        public String reason;
    }
}
