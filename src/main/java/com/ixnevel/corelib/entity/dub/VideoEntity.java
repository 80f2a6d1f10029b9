package com.ixnevel.corelib.entity.dub;

/**
 * 相关推荐中的一个配音视频
 */
public class VideoEntity {

    public String videoKey;
    public int doneMark;
    public String title;
    public String duration;
    public String imgpath;
}
