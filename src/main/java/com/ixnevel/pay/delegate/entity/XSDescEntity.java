package com.ixnevel.pay.delegate.entity;

import com.ixnevel.pay.ui.presenter.XSVipCenterPresenter;

/**
 * 会员中心套餐列表末尾的说明条目，带着 presenter，勾选协议时由它切换“去支付”按钮
 */
public class XSDescEntity {

    public XSVipCenterPresenter presenter;
}
