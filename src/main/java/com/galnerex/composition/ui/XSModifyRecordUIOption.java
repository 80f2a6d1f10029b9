package com.galnerex.composition.ui;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;

import java.util.List;

/**
 * 修改记录页：一篇作文的各次修改
 */
public interface XSModifyRecordUIOption extends IUIOption {

    void showRecordList(List<XSCorrectRecordEntity.CorrentRecord> list);

    void showLoadingDialog();

    void dismissLoadingDialog();
}
