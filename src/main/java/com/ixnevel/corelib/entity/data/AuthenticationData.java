package com.ixnevel.corelib.entity.data;

/**
 * 评测授权信息（/business/app/getEvaluationParams 的 data）
 */
public class AuthenticationData {

    private String warrant_id;
    private long expire_at;

    public String getWarrant_id() {
        return warrant_id;
    }

    public long getExpire_at() {
        return expire_at;
    }
}
