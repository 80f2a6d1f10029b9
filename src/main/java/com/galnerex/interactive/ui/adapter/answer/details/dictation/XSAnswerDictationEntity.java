package com.galnerex.interactive.ui.adapter.answer.details.dictation;

import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;

/**
 * 答题详情：听写的一个词
 */
public class XSAnswerDictationEntity {

    public XSDictationEntity.ContentBean.WordBean words;
    public XSAnswerDetailsPresenter presenter;

    public static XSAnswerDictationEntity instance(XSDictationEntity.ContentBean.WordBean words,
                                                   XSAnswerDetailsPresenter presenter) {
        XSAnswerDictationEntity entity = new XSAnswerDictationEntity();
        entity.words = words;
        entity.presenter = presenter;
        return entity;
    }
}
