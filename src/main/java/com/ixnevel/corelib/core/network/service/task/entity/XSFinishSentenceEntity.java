package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 选择/完成句子/完形等笔试题的一道题（作业 content 数组的元素）
 * 单题（category 180）的作答放在 customAnswer，有小题的放在各 ChildrenBean 的 customAnswer；
 * 作答随本类一起经 Gson 转成 JSON 交给答题卡页面
 */
public class XSFinishSentenceEntity {
    private String id;
    private String qname;
    private List<ChildrenBean.AnswerBean> answer;
    private List<ChildrenBean> children;
    public ChildrenBean.AnswerBean customAnswer;

    public String getId() {
        return id;
    }

    public String getQname() {
        return qname;
    }

    public List<ChildrenBean.AnswerBean> getAnswer() {
        return answer;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * 小题
     */
    public static class ChildrenBean {
        private String id;
        private String pid;
        private String flag;
        private String qname;
        private List<AnswerBean> answer;
        private AnswerBean customAnswer;

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getFlag() {
            return flag;
        }

        public String getQname() {
            return qname;
        }

        public List<AnswerBean> getAnswer() {
            return answer;
        }

        public AnswerBean getCustomAnswer() {
            return customAnswer;
        }

        public void setCustomAnswer(AnswerBean customAnswer) {
            this.customAnswer = customAnswer;
        }

        /**
         * 选项，也用作学生的作答（finish 表示已作答，q_id 为所答题目的 id）
         */
        public static class AnswerBean {
            private String id;
            private String q_id;
            private String title;
            private String flag;
            private boolean finish;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getQ_id() {
                return q_id;
            }

            public void setQ_id(String q_id) {
                this.q_id = q_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public boolean isFinish() {
                return finish;
            }

            public void setFinish(boolean finish) {
                this.finish = finish;
            }
        }
    }
}
