package com.galnerex.interactive.ui.adapter.answer.details.sen;

import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;

/**
 * 答题详情：一个句子
 */
public class SentenceJustEntity {

    public XSSenAnswerDetailEntity.ContentBean contentBean;
    public XSAnswerDetailsPresenter presenter;

    public static SentenceJustEntity instance(XSAnswerDetailsPresenter presenter, XSSenAnswerDetailEntity.ContentBean contentBean) {
        SentenceJustEntity entity = new SentenceJustEntity();
        entity.presenter = presenter;
        entity.contentBean = contentBean;
        return entity;
    }
}
