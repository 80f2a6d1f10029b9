package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 开放题（category 200）的题目数据及作答详情，content 按 页 / 组 / 题 三层嵌套
 */
public class DataEntity {
    private String category;
    private List<List<List<ContentBean>>> content;

    public String getCategory() {
        return category;
    }

    public List<List<List<ContentBean>>> getContent() {
        return content;
    }

    /**
     * 一道题或一条提示：stitle_type "1" 为提示，"3" 为题目
     */
    public static class ContentBean {
        private String id;
        private String title;
        private String pic;
        private String qname;
        private String display;
        private String stitle_type;
        private String audio_url;
        private String playnumber;
        private String wait_time;
        private String answer_time;
        private List<String> order_time;
        private List<String> answer_type;
        private AnswerBean answer;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getQname() {
            return qname;
        }

        public String getDisplay() {
            return display;
        }

        public String getStitle_type() {
            return stitle_type;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public String getPlaynumber() {
            return playnumber;
        }

        public String getWait_time() {
            return wait_time;
        }

        public String getAnswer_time() {
            return answer_time;
        }

        public List<String> getOrder_time() {
            return order_time;
        }

        public List<String> getAnswer_type() {
            return answer_type;
        }

        public AnswerBean getAnswer() {
            return answer;
        }

        /**
         * 学生的作答：quality 为上传资源的 JSON 数组文本，result 为文字作答，memo 为老师评语
         */
        public static class AnswerBean {
            private int correct_status;
            private String score;
            private String quality;
            private String result;
            private String memo;

            public int getCorrect_status() {
                return correct_status;
            }

            public String getScore() {
                return score;
            }

            public String getQuality() {
                return quality;
            }

            public String getResult() {
                return result;
            }

            public String getMemo() {
                return memo;
            }
        }
    }
}
