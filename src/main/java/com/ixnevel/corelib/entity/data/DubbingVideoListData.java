package com.ixnevel.corelib.entity.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 配音视频分页列表（/videodub/video/index 的 data）
 */
public class DubbingVideoListData {

    /**
     * 列表请求发出的时间（毫秒），用于日志统计耗时
     */
    public static long start;

    @SerializedName("video_list")
    public List<DubbingVideoData> videoList;
    @SerializedName("next_page")
    public String nextPage;
    @SerializedName("no_data")
    public String noData;
}
