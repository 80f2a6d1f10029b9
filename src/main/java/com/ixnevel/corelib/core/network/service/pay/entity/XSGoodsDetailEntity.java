package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * 会员商品（套餐）（/trade/goods/list），isSelect 为界面选中状态。
 */
public class XSGoodsDetailEntity {

    private String id;
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
