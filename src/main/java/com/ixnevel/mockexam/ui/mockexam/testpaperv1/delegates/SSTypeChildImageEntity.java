package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * description: 选择题题干下的一格图片（可带音频）
 */
public class SSTypeChildImageEntity extends SSTypeEntity {
    public TPCorePresenter presenter;
    public boolean isAuto;
    public String picUrl;
    public String audioUrl;

    public static SSTypeChildImageEntity instance(TPCorePresenter presenter, boolean isAuto, String picUrl, String audioUrl) {
        SSTypeChildImageEntity entity = new SSTypeChildImageEntity();
        entity.presenter = presenter;
        entity.isAuto = isAuto;
        entity.picUrl = picUrl;
        entity.audioUrl = audioUrl;
        return entity;
    }
}
