package com.galnerex.composition.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;

import java.util.List;

/**
 * 批改记录页
 */
public interface XSCorrectRecordUIOption extends IUIOption {

    void showRecordList(List<XSCorrectRecordEntity.CorrentRecord> list);

    void showLoadingDialog();

    void dismissLoadingDialog();
}
