package com.ixnevel.corelib.entity.dub;

/**
 * 云存储临时授权（STS token）
 */
public class CloudStorageTokenEntity {

    public String requestId;
    public AssumedRoleUserEntity assumedRoleUser;
    public CredentialsEntity credentials;
}
