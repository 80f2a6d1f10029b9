package com.ixnevel.corelib.core.network.service.practice.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 练习课程里的一个单词或句子（/training/lessons/getcontent 的 data[]）。
 * 由 Gson 读入，再原样写进练习缓存的 content，由单词/句子页按 XSUnFinishWordEntity 读出，所以字段名与它相同。
 */
public class LessonWordEntity {

    public String id;
    public String astring;
    public String sense;
    public String sense1;
    public String evaluation;
    @SerializedName("sound_eng_url")
    public String soundEngUrl;
}
