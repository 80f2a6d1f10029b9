package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 未完成作业列表（/usertask/unfinished/app-list 的 started、allcount；/app-list-unstart 的 no_start）
 */
public class XSUnFinishAppWorkListEntity {
    private int allcount;
    private List<StartedBean> started;
    private List<NoStartBean> no_start;

    public int getAllcount() {
        return allcount;
    }

    public List<StartedBean> getStarted() {
        return started;
    }

    public List<NoStartBean> getNo_start() {
        return no_start;
    }

    /**
     * 未开始的作业，按日期分组
     */
    public static class NoStartBean {
        private String date;
        private List<DataBean> data;

        public String getDate() {
            return date;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * 一项未开始的作业：名称和截止时间
         */
        public static class DataBean {
            private String astring;
            private String end_date;

            public String getAstring() {
                return astring;
            }

            public String getEnd_date() {
                return end_date;
            }
        }
    }

    /**
     * 已开始的作业；total、curr 由 presenter 填入（总数与序号）
     * allow 1 为免费；unit_lessons 可能是字符串，也可能是 {unit, content, version} 对象
     */
    public static class StartedBean {
        public int total;
        public int curr;
        private String id;
        private String task_id;
        private String category;
        private String pager_id;
        private String astring;
        private String created;
        private String end_date;
        private int isCui;
        private int is_return;
        private int past_due;
        private int allow;
        private Object unit_lessons;

        public String getId() {
            return id;
        }

        public String getTask_id() {
            return task_id;
        }

        public String getCategory() {
            return category;
        }

        public String getPager_id() {
            return pager_id;
        }

        public String getAstring() {
            return astring;
        }

        public String getCreated() {
            return created;
        }

        public String getEnd_date() {
            return end_date;
        }

        public int getIsCui() {
            return isCui;
        }

        public int getIs_return() {
            return is_return;
        }

        public int getPast_due() {
            return past_due;
        }

        public int getAllow() {
            return allow;
        }

        public Object getUnit_lessons() {
            return unit_lessons;
        }
    }
}
