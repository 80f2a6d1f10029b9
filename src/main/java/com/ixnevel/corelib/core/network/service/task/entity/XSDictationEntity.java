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

        public static class WordBean {
            private String sound_eng_url;

            public String getSound_eng_url() {
                return sound_eng_url;
            }
        }
    }
}
