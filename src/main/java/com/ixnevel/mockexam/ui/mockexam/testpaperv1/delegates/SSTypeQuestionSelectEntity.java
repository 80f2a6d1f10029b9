/*
 * Holds the data for a choice question row: the choice entity, an optional video URL and the
 * presenter used when the video completes. instance sets all three fields from its arguments.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * description: 选择类型
 */
public class SSTypeQuestionSelectEntity extends SSTypeEntity {
    /**
     * Compared with the view's current entity on bind; if they are equal, only the colour is
     * refreshed.
     */
    public ChoiceEntity mChoiceEntities;
    public String videoUrl;
    public TPCorePresenter presenter;

    public static SSTypeQuestionSelectEntity instance(TPCorePresenter presenter, ChoiceEntity entities, String videoUrl) {
        SSTypeQuestionSelectEntity entity = new SSTypeQuestionSelectEntity();
        entity.mChoiceEntities = entities;
        entity.presenter = presenter;
        entity.videoUrl = videoUrl;
        return entity;
    }

}
