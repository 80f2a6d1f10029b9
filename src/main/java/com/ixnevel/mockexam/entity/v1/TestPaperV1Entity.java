package com.ixnevel.mockexam.entity.v1;

import java.util.List;

/**
 * 新版（v1，/exam/newpaper/view）试卷：paperDetailData 为试卷信息（process_control 为 "0" 时按时间自动
 * 进行），paperPageList 为按页分组的题目条目。
 */
public class TestPaperV1Entity {

    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private PaperDetailDataBean paperDetailData;
        private List<List<PaperPageListBean>> paperPageList;

        public PaperDetailDataBean getPaperDetailData() {
            return paperDetailData;
        }

        public List<List<PaperPageListBean>> getPaperPageList() {
            return paperPageList;
        }

        public static class PaperDetailDataBean {
            private String id;
            private String process_control;

            public String getId() {
                return id;
            }

            public String getProcess_control() {
                return process_control;
            }
        }

        /**
         * 试卷页上的一个条目。stitle_type 为条目类型（3 题目，2/7/9 原文，14 标题，其余为提示），
         * order_time 为作答步骤的顺序（play_time 放音、wait_time 准备、answer_time 作答），
         * is_audio 为 1 时作答要录音，engine_param 为评测题型。
         */
        public static class PaperPageListBean {
            private String id;
            private String paper_id;
            private String category;
            private String stitle_type;
            private String display;
            private String flag;
            private String flag_manually;
            private String flag_auto;
            private String title;
            private String qname;
            private String pic;
            private String audio_url;
            private String video_url;
            private List<String> pic_arr;
            private List<String> audio_arr;
            private List<SelectedBean> selected;
            private int is_audio;
            private List<String> order_time;
            private String playnumber;
            private String playtime;
            private String wait_time;
            private String answer_time;
            private String engine_param;
            private String engine_text;
            private List<String> engineTextStr;
            private List<List<String>> engineTextArr;
            private List<String> skey_point_arr;
            private List<String> un_skey_point_arr;
            private String area_name;
            private String rate_scrale;

            public String getId() {
                return id;
            }

            public String getPaper_id() {
                return paper_id;
            }

            public String getCategory() {
                return category;
            }

            public String getStitle_type() {
                return stitle_type;
            }

            public String getDisplay() {
                return display;
            }

            public String getFlag() {
                return flag;
            }

            public String getFlag_manually() {
                return flag_manually;
            }

            public String getFlag_auto() {
                return flag_auto;
            }

            public String getTitle() {
                return title;
            }

            public String getQname() {
                return qname;
            }

            public String getPic() {
                return pic;
            }

            public String getAudio_url() {
                return audio_url;
            }

            public String getVideo_url() {
                return video_url;
            }

            public List<String> getPic_arr() {
                return pic_arr;
            }

            public List<String> getAudio_arr() {
                return audio_arr;
            }

            public List<SelectedBean> getSelected() {
                return selected;
            }

            public int getIs_audio() {
                return is_audio;
            }

            public List<String> getOrder_time() {
                return order_time;
            }

            public String getPlaynumber() {
                return playnumber;
            }

            public String getPlaytime() {
                return playtime;
            }

            public String getWait_time() {
                return wait_time;
            }

            public String getAnswer_time() {
                return answer_time;
            }

            public String getEngine_param() {
                return engine_param;
            }

            public String getEngine_text() {
                return engine_text;
            }

            public List<String> getEngineTextStr() {
                return engineTextStr;
            }

            public List<List<String>> getEngineTextArr() {
                return engineTextArr;
            }

            public List<String> getSkey_point_arr() {
                return skey_point_arr;
            }

            public List<String> getUn_skey_point_arr() {
                return un_skey_point_arr;
            }

            public String getArea_name() {
                return area_name;
            }

            public String getRate_scrale() {
                return rate_scrale;
            }

            /**
             * 选择题的一个选项：序号标记、图片、音频和文字。
             */
            public static class SelectedBean {
                private String flag;
                private String pic;
                private String audio_url;
                private String title;

                public String getFlag() {
                    return flag;
                }

                public String getPic() {
                    return pic;
                }

                public String getAudio_url() {
                    return audio_url;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
