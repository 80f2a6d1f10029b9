package com.ixnevel.corelib.entity.dub;

import com.google.gson.annotations.SerializedName;
import com.ixnevel.corelib.entity.TopicListEntity;

import java.util.List;

/**
 * 配音视频详情
 */
public class VideoInfoEntity {

    @SerializedName("video_key")
    public String videoKey;
    public String title;
    @SerializedName("video_desc")
    public String videoDesc;
    @SerializedName("topic_list")
    public List<TopicListEntity> topicList;
    public String speed;
    public String duration;
    @SerializedName("org_path")
    public String orgPath;
    public String imgpath;
}
