package com.ixnevel.corelib.entity.data;

import com.google.gson.annotations.SerializedName;

/**
 * 配音视频列表中的一个视频
 */
public class DubbingVideoData {

    @SerializedName("video_key")
    public String videoKey;
    public String title;
    public String duration;
    public String imgpath;
    @SerializedName("done_mark")
    public int doneMark;
    public int free;
}
