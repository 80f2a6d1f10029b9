package com.ixnevel.mockexam.ui.mockexam.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;

import java.util.List;

/**
 * 模考子页面（听说 / 听力）交给 MockChildPresenter 的界面操作
 */
public interface MockChildUIOption extends IUIOption {

    void showDialog();

    void dismissDialog();

    void showToast(String content);

    void showAlbumData(List<FreeAlbumItemEntity> data);
}
