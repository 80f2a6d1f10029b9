package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * description: 原文（原题）条目：文字、图片、音频或视频
 */
public class SSTypeOriginalEntity extends SSTypeEntity {
    public TPCorePresenter presenter;
    public boolean isAuto;
    public String qName;
    public String pic;
    public String audioUrl;
    public String videoUrl;

    public static SSTypeOriginalEntity instance(TPCorePresenter presenter, boolean isAuto, String qName,
                                                String pic, String audioUrl, String videoUrl) {
        SSTypeOriginalEntity entity = new SSTypeOriginalEntity();
        entity.presenter = presenter;
        entity.isAuto = isAuto;
        entity.qName = qName;
        entity.pic = pic;
        entity.audioUrl = audioUrl;
        entity.videoUrl = videoUrl;
        return entity;
    }
}
