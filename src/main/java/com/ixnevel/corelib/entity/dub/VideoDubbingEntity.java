package com.ixnevel.corelib.entity.dub;

import java.util.List;

/**
 * 配音内容：视频、字幕列表与配音比赛状态；作为作业时带 result/category
 */
public class VideoDubbingEntity {

    public String videoKey;
    public String title;
    public String duration;
    public String orgPath;
    public String vocalremovePath;
    public String audioPath;
    public String imgpath;
    public int dubbingIsEnd;
    public String dubbingEndMsg;
    public String dubbingEndTime;
    public List<VideoLetterEntity> videoSubtitleList;
    public boolean isHomeWork;
    public String result;
    public String category;
}
