package com.galnerex.interactive.ui.adapter.answer.details.roleplay;

import com.galnerex.interactive.ui.presenter.XSAnswerDetailsPresenter;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;

/**
 * 答题详情：角色扮演的一句
 */
public class SentenceBeanEntity {

    public XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean data;
    public XSAnswerDetailsPresenter presenter;

    public static SentenceBeanEntity instance(XSAnswerDetailsPresenter presenter,
                                              XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean data) {
        SentenceBeanEntity entity = new SentenceBeanEntity();
        entity.presenter = presenter;
        entity.data = data;
        return entity;
    }
}
