package com.galnerex.composition.ui;

import com.galnerex.composition.entity.CompositionWorkDetailEntity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * 作文作业详情页：题目与拍照作答
 */
public interface CompositionWorkDetailUIOption extends IUIOption {

    void showCompositionDetail(List<CompositionWorkDetailEntity> entities);

    void prepareTakePic();

    void showLimitMsg();

    void showLoadingDialog();

    void closeLoadingDialog();
}
