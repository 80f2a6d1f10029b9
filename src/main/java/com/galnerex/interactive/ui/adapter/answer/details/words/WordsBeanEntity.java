package com.galnerex.interactive.ui.adapter.answer.details.words;

import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;

/**
 * 答题详情：一个单词
 */
public class WordsBeanEntity {

    public XSWordsAnswerDetailEntity.ContentBean contentBean;
    public XSAnswerDetailsPresenter presenter;

    public static WordsBeanEntity instance(XSAnswerDetailsPresenter presenter, XSWordsAnswerDetailEntity.ContentBean contentBean) {
        WordsBeanEntity entity = new WordsBeanEntity();
        entity.presenter = presenter;
        entity.contentBean = contentBean;
        return entity;
    }
}
