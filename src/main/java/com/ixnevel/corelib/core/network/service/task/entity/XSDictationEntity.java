package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 听写的答案详情（/usertask/completed/app-homework，category 20）
 */
public class XSDictationEntity {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<WordBean> word;

        public List<WordBean> getWord() {
            return word;
        }

        /**
         * 一个词：sound_eng_url 原音，sense1 释义，result 学生写的词，score 判分（100 对，0 错）
         */
        public static class WordBean {
            private String sound_eng_url;
            private String sense1;
            private String result;
            private String score;

            public String getSound_eng_url() {
                return sound_eng_url;
            }

            public String getSense1() {
                return sense1;
            }

            public String getResult() {
                return result;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
