package com.galnerex.practive.adapter.delegate;

import com.galnerex.practive.presenter.NPracticePresenter;
import com.galnerex.practive.presenter.SynPracticePresenter;

import java.util.List;

/**
 * 一个单元：标题行，点击展开或收起它的课程
 */
public class TextUnitsEntity {

    public String unitName;
    public List<TextDetailLessonEntity> textDetailLessonEntities;
    public boolean isExpand;
    public int parentPos;
    /**
     * 展开、收起由创建它的 presenter 处理，两者只有一个不为空
     */
    public NPracticePresenter nPracticePresenter;
    public SynPracticePresenter synPracticePresenter;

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

    public static TextUnitsEntity createEntity(String unitName, List<TextDetailLessonEntity> lessons,
                                               boolean isExpand, SynPracticePresenter presenter, int parentPos) {
        TextUnitsEntity entity = new TextUnitsEntity();
        entity.unitName = unitName;
        entity.textDetailLessonEntities = lessons;
        entity.isExpand = isExpand;
        entity.synPracticePresenter = presenter;
        entity.parentPos = parentPos;
        return entity;
    }
}
