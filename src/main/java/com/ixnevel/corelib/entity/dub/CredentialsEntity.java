package com.ixnevel.corelib.entity.dub;

/**
 * 云存储临时授权中的访问凭证（Credentials）
 */
public class CredentialsEntity {

    public String accessKeyId;
    public String accessKeySecret;
    public String expiration;
    public String securityToken;
}
