package com.galnerex.composition.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * 作文批改首页：批改次数检查的结果
 */
public interface XSCompositionCorrectUIOption extends IUIOption {

    /**
     * 正在批改的作文未达上限，可以拍照
     */
    void prepareTakePic();

    /**
     * 正在批改的作文已达上限
     */
    void showLimitMsg();
}
