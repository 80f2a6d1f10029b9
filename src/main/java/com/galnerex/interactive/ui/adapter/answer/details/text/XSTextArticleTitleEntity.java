package com.galnerex.interactive.ui.adapter.answer.details.text;

import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;

/**
 * 答题详情：课文的标题行（index 为第几篇，从 0 起）
 */
public class XSTextArticleTitleEntity {

    public String title;
    public int index;
    public XSAnswerDetailsPresenter presenter;

    public static XSTextArticleTitleEntity instance(XSTextAnswerDetailEntity.ContentBean contentBean,
                                                    XSAnswerDetailsPresenter presenter, int index) {
        XSTextArticleTitleEntity entity = new XSTextArticleTitleEntity();
        entity.title = contentBean.getPian_name();
        entity.index = index;
        entity.presenter = presenter;
        return entity;
    }
}
