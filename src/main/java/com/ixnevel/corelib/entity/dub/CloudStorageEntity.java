package com.ixnevel.corelib.entity.dub;

/**
 * 一个可用的云存储配置（配音视频上传用）
 */
public class CloudStorageEntity {

    public int cloudWeight;
    public String cloudEndpoint;
    public String cloudStorageBucket;
    public int cloudMaxRetry;
    public String cloudStorageFilekeyRule;
    public String cloudType;
}
