package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 单词/句子朗读作业的一项（content 的元素）
 */
public class XSUnFinishWordEntity {
    public String id;
    public String astring;
    public String sense;
    public String sense1;
    public String evaluation;
    @SerializedName("sound_eng_url")
    public String soundEngUrl;
}
