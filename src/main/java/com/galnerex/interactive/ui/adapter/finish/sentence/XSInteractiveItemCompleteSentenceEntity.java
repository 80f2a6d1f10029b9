package com.galnerex.interactive.ui.adapter.finish.sentence;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 填空/完成句子的一道题 finishSentenceEntity：小题（空）children 与每个空的作答 answers，selectedIndex 选中的空
 */
public class XSInteractiveItemCompleteSentenceEntity {

    public XSFinishSentenceEntity finishSentenceEntity;
    public List<XSFinishSentenceEntity.ChildrenBean> children;
    public List<XSInteractiveItemStatusEntity> answers;
    public int selectedIndex = -1;

    /**
     * 一个空：小题 id 与填的答案
     */
    public static class XSInteractiveItemStatusEntity {
        public String id;
        public String answer;
    }

    /**
     * 每个空一个作答，已有作答（缓存里恢复的）时带上
     */
    public static XSInteractiveItemCompleteSentenceEntity createEntity(XSFinishSentenceEntity item) {
        XSInteractiveItemCompleteSentenceEntity entity = new XSInteractiveItemCompleteSentenceEntity();
        entity.finishSentenceEntity = item;
        entity.children = item.getChildren();
        entity.answers = new ArrayList<>();
        if (entity.children != null) {
            for (XSFinishSentenceEntity.ChildrenBean child : entity.children) {
                XSInteractiveItemStatusEntity status = new XSInteractiveItemStatusEntity();
                status.id = child.getId();
                status.answer = child.getCustomAnswer() == null ? "" : child.getCustomAnswer().getTitle();
                entity.answers.add(status);
            }
        }
        return entity;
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
