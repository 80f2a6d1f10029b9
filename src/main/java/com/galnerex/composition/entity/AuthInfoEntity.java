package com.galnerex.composition.entity;

/**
 * 批改服务的鉴权信息：warrantId 及其过期时间（秒）
 */
public class AuthInfoEntity {
    public String warrantId;
    public long expireAt;
    public String userId;

    public static AuthInfoEntity createEntity(String warrantId, long expireAt, String userId) {
        AuthInfoEntity entity = new AuthInfoEntity();
        entity.warrantId = warrantId;
        entity.expireAt = expireAt;
        entity.userId = userId;
        return entity;
    }
}
