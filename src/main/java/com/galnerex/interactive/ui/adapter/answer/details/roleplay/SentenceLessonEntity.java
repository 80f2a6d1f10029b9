package com.galnerex.interactive.ui.adapter.answer.details.roleplay;

import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;

/**
 * 答题详情：角色扮演的一节（index 为第几节，从 0 起）
 */
public class SentenceLessonEntity {

    public XSRolePlayAnswerDetailEntity.ContentBean.SectionBean section;
    public int index;

    public static SentenceLessonEntity instance(XSRolePlayAnswerDetailEntity.ContentBean.SectionBean section, int index) {
        SentenceLessonEntity entity = new SentenceLessonEntity();
        entity.section = section;
        entity.index = index;
        return entity;
    }
}
