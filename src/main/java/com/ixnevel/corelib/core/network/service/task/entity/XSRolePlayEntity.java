package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 角色扮演作业的题目数据：content / section / sentence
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

                public String getId() {
                    return id;
                }
            }
        }
    }
}
