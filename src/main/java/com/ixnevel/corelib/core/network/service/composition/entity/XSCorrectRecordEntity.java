package com.ixnevel.corelib.core.network.service.composition.entity;

import java.util.List;

/**
 * 申诉记录(correcting_record)与修改记录(edit_record)列表
 */
public class XSCorrectRecordEntity {
    public List<CorrentRecord> correcting_record;
    public List<CorrentRecord> edit_record;

    /**
     * 一条记录。body_text 为服务器保存的 JSON 文本，其余字段由 presenter 解析后填入
     */
    public static class CorrentRecord {
        /**
         * 记录 id，查修改记录时作为 c_id
         */
        public String id;
        public String body_text;
        public CorrectResultEntity correctResultEntity;
        public String correctResult;
        public List<XSCorrectInfoEntity> infos;
        public String infoStr;

        /**
         * 批改引擎返回的结果（composResponse）
         */
        public static class CorrectResultEntity {
            public RequestBean request;

            public static class RequestBean {
                public String essay_content;
            }
        }
    }
}
