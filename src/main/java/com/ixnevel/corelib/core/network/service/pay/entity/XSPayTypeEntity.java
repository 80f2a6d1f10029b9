package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * 支付方式（/trade/order/paytype），pay_platform "1" 为微信，"2" 为支付宝；isSelect 为界面选中状态。
 */
public class XSPayTypeEntity {

    private String id;
    private String pay_platform;
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public String getPay_platform() {
        return pay_platform;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
