package com.ixnevel.mockexam.ui.mockexam.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumEntity;

import java.util.List;

/**
 * 专辑页交给 FreeAlbumPresenter 的界面操作
 */
public interface FreeAlbumUIOption extends IUIOption {

    void showData(String title, List<FreeAlbumEntity.AlbumPaperBean> data);

    void dismissDialog();
}
