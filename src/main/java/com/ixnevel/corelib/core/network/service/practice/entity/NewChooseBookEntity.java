package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

/**
 * 选择教材：某学段下的教材版本（左列）及各版本的年级课本（右列）（/user/school/getVersionBook）。
 */
public class NewChooseBookEntity {

    private List<VersionPeriodInfoBean> version_period_info;

    public List<VersionPeriodInfoBean> getVersion_period_info() {
        return version_period_info;
    }

    /**
     * 教材版本，isSelect 为界面选中状态。
     */
    public static class VersionPeriodInfoBean {

        private int version_id;
        private int version_period;
        private String version_name;
        private List<VersionGradesBean> version_grades;
        private boolean isSelect;

        public int getVersion_id() {
            return version_id;
        }

        public int getVersion_period() {
            return version_period;
        }

        public String getVersion_name() {
            return version_name;
        }

        public List<VersionGradesBean> getVersion_grades() {
            return version_grades;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        /**
         * 版本下的年级课本；版本的 id、学段、名称和练习模式由 NewChooseBookPresenter 复制进来。
         */
        public static class VersionGradesBean {

            private int content_id;
            private String content_name;
            private int version_id;
            private int version_period;
            private String version_name;
            private boolean isSelect;
            private boolean isSynClass;

            public int getContent_id() {
                return content_id;
            }

            public String getContent_name() {
                return content_name;
            }

            public int getVersion_id() {
                return version_id;
            }

            public void setVersion_id(int version_id) {
                this.version_id = version_id;
            }

            public int getVersion_period() {
                return version_period;
            }

            public void setVersion_period(int version_period) {
                this.version_period = version_period;
            }

            public void setVersion_name(String version_name) {
                this.version_name = version_name;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public void setSynClass(boolean synClass) {
                isSynClass = synClass;
            }
        }
    }
}
