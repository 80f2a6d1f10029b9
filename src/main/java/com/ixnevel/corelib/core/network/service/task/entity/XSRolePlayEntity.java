package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 角色扮演作业的题目数据：content / section / sentence（一句台词：id、角色 role、原文 astring、原音 sound_eng_url）
 */
public class XSRolePlayEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private List<SectionBean> section;

        public List<SectionBean> getSection() {
            return section;
        }

        public static class SectionBean {
            private List<SentenceBean> sentence;

            public List<SentenceBean> getSentence() {
                return sentence;
            }

            public static class SentenceBean {
                private String id;
                private String role;
                private String astring;
                private String sound_eng_url;

                public String getId() {
                    return id;
                }

                public String getRole() {
                    return role;
                }

                public String getAstring() {
                    return astring;
                }

                public String getSound_eng_url() {
                    return sound_eng_url;
                }
            }
        }
    }
}
