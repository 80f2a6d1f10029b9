package com.galnerex.practive.adapter.delegate;

import com.galnerex.practive.presenter.NPracticePresenter;

import java.util.List;

/**
 * 一个单元：标题行，点击展开或收起它的课程
 */
public class TextUnitsEntity {

    public String unitName;
    public List<TextDetailLessonEntity> textDetailLessonEntities;
    public boolean isExpand;
    public int parentPos;
    public NPracticePresenter nPracticePresenter;

    public static TextUnitsEntity createEntity(String unitName, List<TextDetailLessonEntity> lessons,
                                               boolean isExpand, NPracticePresenter presenter, int parentPos) {
        TextUnitsEntity entity = new TextUnitsEntity();
        entity.unitName = unitName;
        entity.textDetailLessonEntities = lessons;
        entity.isExpand = isExpand;
        entity.nPracticePresenter = presenter;
        entity.parentPos = parentPos;
        return entity;
    }
}
