package com.ixnevel.corelib.entity;

/**
 * 配音视频的话题标签
 */
public class TopicListEntity {

    public String topic1;
    public String topic2;
}
