package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 配音作业的答案详情（/usertask/completed/app-homework）：合成视频地址与原视频信息
 */
public class XSDubbingDetailEntity {
    private String dubbing_file_url;
    private ContentBean content;

    public String getDubbing_file_url() {
        return dubbing_file_url;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private VideoInfoBean video_info;

        public VideoInfoBean getVideo_info() {
            return video_info;
        }

        public static class VideoInfoBean {
            private String id;
            private String video_key;
            private String title;
            private String duration;
            private String imgpath;
            private String org_path;
            private String audio_path;
            private List<VideoSubtitleListBean> video_subtitle_list;

            public String getId() {
                return id;
            }

            public String getVideo_key() {
                return video_key;
            }

            public String getTitle() {
                return title;
            }

            public String getDuration() {
                return duration;
            }

            public String getImgpath() {
                return imgpath;
            }

            public String getOrg_path() {
                return org_path;
            }

            public String getAudio_path() {
                return audio_path;
            }

            public List<VideoSubtitleListBean> getVideo_subtitle_list() {
                return video_subtitle_list;
            }

            /**
             * 一句字幕及其评测结果
             */
            public static class VideoSubtitleListBean {
                private String vsubtitle_id;
                private String test_result;
                private String eng_text;
                private String ch_text;
                private String begin_time;
                private String end_time;
                private String score;

                public String getVsubtitle_id() {
                    return vsubtitle_id;
                }

                public String getTest_result() {
                    return test_result;
                }

                public String getEng_text() {
                    return eng_text;
                }

                public String getCh_text() {
                    return ch_text;
                }

                public String getBegin_time() {
                    return begin_time;
                }

                public String getEnd_time() {
                    return end_time;
                }

                public String getScore() {
                    return score;
                }
            }
        }
    }
}
