package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 课文朗读的答案详情（/usertask/completed/app-homework，category 3）：content 为课文（pian_name 课文名），
 * duan 为课文的段落，一段按一次评测作答，sentence 为段内句子
 */
public class XSTextAnswerDetailEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String pian_name;
        private List<DuanBean> duan;

        public String getPian_name() {
            return pian_name;
        }

        public List<DuanBean> getDuan() {
            return duan;
        }

        /**
         * 一段：句子与这段的作答（与单词的作答相同）；showEvalDetail 由 presenter 设置（是否显示评分细则）
         */
        public static class DuanBean {
            private List<SentenceBean> sentence;
            private XSWordsAnswerDetailEntity.ContentBean.AnswerBean answer;
            private boolean showEvalDetail;

            public List<SentenceBean> getSentence() {
                return sentence;
            }

            public XSWordsAnswerDetailEntity.ContentBean.AnswerBean getAnswer() {
                return answer;
            }

            public void setShowEvalDetail(boolean showEvalDetail) {
                this.showEvalDetail = showEvalDetail;
            }

            /**
             * 一句：文字与原音
             */
            public static class SentenceBean {
                private String text;
                private String sound;

                public String getText() {
                    return text;
                }

                public String getSound() {
                    return sound;
                }
            }
        }
    }
}
