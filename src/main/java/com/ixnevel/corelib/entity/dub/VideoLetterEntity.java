package com.ixnevel.corelib.entity.dub;

/**
 * 配音的一句字幕及其评测结果
 */
public class VideoLetterEntity {

    public String vsubtitleId;
    public String engText;
    public String checkText;
    public String chText;
    public long beginTime;
    public long endTime;
    public String testResult;
    public String overall;
    public String jsonString;
}
