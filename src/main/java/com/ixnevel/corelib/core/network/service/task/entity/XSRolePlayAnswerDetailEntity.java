package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 角色扮演的答案详情（/usertask/completed/app-homework，category 4；练习模式由 HelpUtils 拼出）
 */
public class XSRolePlayAnswerDetailEntity {
    private String category;
    private List<ContentBean> content;

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {
        private List<SectionBean> section;

        public List<SectionBean> getSection() {
            return section;
        }

        /**
         * 一段对话
         */
        public static class SectionBean {
            private List<SentenceBean> sentence;

            public List<SentenceBean> getSentence() {
                return sentence;
            }

            /**
             * 一句对话：sound_eng_url 原音，sound 学生录音，token_id 本地录音的评测 id，quality 评测结果 JSON 文本；
             * spannableString、showEvalDetail 由 presenter 设置供界面显示
             */
            public static class SentenceBean {
                private String astring;
                private String quality;
                private String sound;
                private String sound_eng_url;
                private String token_id;
                private List<WordsBean> words;
                private transient CharSequence spannableString;
                private boolean showEvalDetail;

                public String getAstring() {
                    return astring;
                }

                public String getQuality() {
                    return quality;
                }

                public String getSound() {
                    return sound;
                }

                public String getSound_eng_url() {
                    return sound_eng_url;
                }

                public String getToken_id() {
                    return token_id;
                }

                public List<WordsBean> getWords() {
                    return words;
                }

                public CharSequence getSpannableString() {
                    return spannableString;
                }

                public void setSpannableString(CharSequence spannableString) {
                    this.spannableString = spannableString;
                }

                public void setShowEvalDetail(boolean showEvalDetail) {
                    this.showEvalDetail = showEvalDetail;
                }

                /**
                 * 单词及其得分
                 */
                public static class WordsBean {
                    private String word;
                    private int wordScore;

                    public String getWord() {
                        return word;
                    }

                    public int getWordScore() {
                        return wordScore;
                    }
                }
            }
        }
    }
}
