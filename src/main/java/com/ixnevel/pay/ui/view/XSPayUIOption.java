package com.ixnevel.pay.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.pay.entity.XSPayTypeEntity;

import java.util.List;

/**
 * 支付页面交给 XSPayPresenter 的界面操作：订单信息、支付方式列表、调起微信/支付宝
 */
public interface XSPayUIOption extends IUIOption {

    void initViewText(String orderNumber, String orderPrice, String orderName);

    void showPaytypeList(List<XSPayTypeEntity> data);

    void notifyItem(int index);

    void wxPay(String data);

    void aliPay(String orderInfo);

    void toast(String msg);

    void showDialog(String info);

    void dismissDialog();
}
