package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

/**
 * description: 提示条目：题号标记、提示文字、图片和视频
 */
public class SSTypeDryTipsEntity extends SSTypeEntity {
    public TPCorePresenter presenter;
    public String flag;
    public String title;
    public String imageUrl;
    public String videoUrl;

    public static SSTypeDryTipsEntity instance(TPCorePresenter presenter, String flag, String title,
                                               String imageUrl, String videoUrl) {
        SSTypeDryTipsEntity entity = new SSTypeDryTipsEntity();
        entity.presenter = presenter;
        entity.flag = flag;
        entity.title = title;
        entity.imageUrl = imageUrl;
        entity.videoUrl = videoUrl;
        return entity;
    }
}
