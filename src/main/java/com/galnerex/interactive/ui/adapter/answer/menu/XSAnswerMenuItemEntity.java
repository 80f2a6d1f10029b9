package com.galnerex.interactive.ui.adapter.answer.menu;

import android.text.TextUtils;

import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.open.question.ImgEntity;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;
import com.galnerex.interactive.ui.adapter.open.question.TextEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.List;

/**
 * 答题卡的一格：题号（从 1 起，整类一格时为 0）与是否已作答
 */
public class XSAnswerMenuItemEntity {

    public int index;
    public boolean isFinish;

    /**
     * 整类单选题一格：每题都选了才算作答
     */
    public static XSAnswerMenuItemEntity create(List<XSFinishSentenceEntity> entities) {
        boolean finish = true;
        for (XSFinishSentenceEntity entity : entities) {
            finish &= entity.customAnswer != null && entity.customAnswer.isFinish();
        }
        return create(0, finish);
    }

    /**
     * 带小题的一道题：小题都答了才算作答
     */
    public static XSAnswerMenuItemEntity create(int position, XSFinishSentenceEntity entity) {
        boolean finish = entity.getChildren() != null;
        if (entity.getChildren() != null) {
            for (XSFinishSentenceEntity.ChildrenBean child : entity.getChildren()) {
                finish &= child.getCustomAnswer() != null && child.getCustomAnswer().isFinish();
            }
        }
        return create(position + 1, finish);
    }

    /**
     * 一道填空题
     */
    public static XSAnswerMenuItemEntity create(int position, XSInteractiveItemCompleteSentenceEntity entity) {
        return create(position + 1, entity.isFinish());
    }

    /**
     * 开放题的一页：录音、图片、文字都有了才算作答
     */
    public static XSAnswerMenuItemEntity create(int position, List page) {
        boolean finish = true;
        for (Object item : page) {
            if (item instanceof RecordEntity) {
                finish &= !TextUtils.isEmpty(((RecordEntity) item).mp3Url);
            } else if (item instanceof ImgEntity) {
                finish &= !TextUtils.isEmpty(((ImgEntity) item).imgUrl);
            } else if (item instanceof TextEntity) {
                finish &= !TextUtils.isEmpty(((TextEntity) item).inputStr);
            }
        }
        return create(position + 1, finish);
    }

    /**
     * 整类填空题一格
     */
    public static XSAnswerMenuItemEntity createEntity(List<XSInteractiveItemCompleteSentenceEntity> entities) {
        boolean finish = true;
        for (XSInteractiveItemCompleteSentenceEntity entity : entities) {
            finish &= entity.isFinish();
        }
        return create(0, finish);
    }

    private static XSAnswerMenuItemEntity create(int index, boolean isFinish) {
        XSAnswerMenuItemEntity item = new XSAnswerMenuItemEntity();
        item.index = index;
        item.isFinish = isFinish;
        return item;
    }
}
