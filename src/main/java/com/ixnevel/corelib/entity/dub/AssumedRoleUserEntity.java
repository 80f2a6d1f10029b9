package com.ixnevel.corelib.entity.dub;

/**
 * 云存储临时授权中的角色信息（AssumedRoleUser）
 */
public class AssumedRoleUserEntity {

    public String assumedRoleId;
    public String arn;
}
