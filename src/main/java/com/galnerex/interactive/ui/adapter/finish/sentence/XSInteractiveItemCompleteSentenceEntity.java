package com.galnerex.interactive.ui.adapter.finish.sentence;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.List;

/**
 * 填空/完成句子的一道题：小题 children 与每个空的作答 answers
 */
public class XSInteractiveItemCompleteSentenceEntity {

    public List<XSFinishSentenceEntity.ChildrenBean> children;
    public List<XSInteractiveItemStatusEntity> answers;

    /**
     * 一个空：小题 id 与填的答案
     */
    public static class XSInteractiveItemStatusEntity {
        public String id;
        public String answer;
    }

    /**
     * 每个空都填了
     */
    public boolean isFinish() {
        for (XSInteractiveItemStatusEntity status : answers) {
            if (TextUtils.isEmpty(status.answer)) {
                return false;
            }
        }
        return true;
    }
}
