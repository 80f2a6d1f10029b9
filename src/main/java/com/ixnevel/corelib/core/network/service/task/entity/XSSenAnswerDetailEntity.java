package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.Gson;

import java.util.List;

/**
 * 句子朗读的答案详情（/usertask/completed/app-homework，category 2）
 */
public class XSSenAnswerDetailEntity {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * 一个句子：与单词的 ContentBean 相同（sound_eng_url 原音，answer 学生作答，showEvalDetail 由 presenter 设置）
     */
    public static class ContentBean extends XSWordsAnswerDetailEntity.ContentBean {

        public static ContentBean objectFromData(String str) {
            return new Gson().fromJson(str, ContentBean.class);
        }
    }
}
