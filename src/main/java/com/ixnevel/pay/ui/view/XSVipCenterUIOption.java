package com.ixnevel.pay.ui.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * 会员中心页面交给 XSVipCenterPresenter 的界面操作：套餐列表、下单跳转、卡密兑换
 */
public interface XSVipCenterUIOption extends IUIOption {

    void showPackageDetail(List data);

    void notifyItem(int index);

    void changeGoPayStatus(boolean enable);

    void jumpPayPager(String orderNumber, String orderName, String orderPrice);

    void startXiaoMiActivity(String productName, String orderId, String fee);

    void showMakeSureDialog(String cardPwd, String goodName);

    void showErrorTip(String msg);

    void paySuccess();

    void toastInfo(String info);

    void showDialog(String info);

    void dismissDialog();
}
