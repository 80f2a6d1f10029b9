package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 课文朗读的答案详情（/usertask/completed/app-homework，category 3）：content 为段落，duan 为段内句子
 */
public class XSTextAnswerDetailEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private List<DuanBean> duan;

        public List<DuanBean> getDuan() {
            return duan;
        }

        /**
         * 一个句子；showEvalDetail 由 presenter 设置（是否显示评分细则）
         */
        public static class DuanBean {
            private boolean showEvalDetail;

            public void setShowEvalDetail(boolean showEvalDetail) {
                this.showEvalDetail = showEvalDetail;
            }
        }
    }
}
