package com.ixnevel.pay.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.pay.delegate.entity.XSOrderListV1Entity;

import java.util.List;

/**
 * 订单列表页面交给 XSOrderListPresenter 的界面操作
 */
public interface XSOrderListUIOption extends IUIOption {

    void showData(List<XSOrderListV1Entity> data);

    void showDialog();

    void dismissDialog();
}
