package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * 句子朗读的答案详情（/usertask/completed/app-homework，category 2）
 */
public class XSSenAnswerDetailEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * 一个句子：sound_eng_url 原音，answer 学生作答；showEvalDetail 由 presenter 设置（是否显示评分细则）
     */
    public static class ContentBean {
        private String astring;
        private String sense;
        private String sound_eng_url;
        private AnswerBean answer;
        private boolean showEvalDetail;

        public static ContentBean objectFromData(String str) {
            return new Gson().fromJson(str, ContentBean.class);
        }

        public String getAstring() {
            return astring;
        }

        public String getSense() {
            return sense;
        }

        public String getSound_eng_url() {
            return sound_eng_url;
        }

        public AnswerBean getAnswer() {
            return answer;
        }

        public void setShowEvalDetail(boolean showEvalDetail) {
            this.showEvalDetail = showEvalDetail;
        }

        /**
         * score 得分，quality 为评测结果 JSON 文本
         */
        public static class AnswerBean {
            private String score;
            private String quality;

            public String getScore() {
                return score;
            }

            public String getQuality() {
                return quality;
            }
        }
    }
}
