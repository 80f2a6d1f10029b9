package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * 会员商品（套餐）（/trade/goods/list），goods_name 商品名，price 价格（分）；isSelect 为界面选中状态。
 */
public class XSGoodsDetailEntity {

    private String id;
    private String goods_name;
    private String price;
    private boolean isSelect;

    public String getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
