package com.ixnevel.pay.delegate.entity;

/**
 * 订单列表的一行：订单号、支付状态（"1" 已支付）、商品名、价格（分）、下单时间
 */
public class XSOrderListV1Entity {

    public String orderNumber;
    public String orderStatus;
    public String orderName;
    public String orderPrice;
    public String orderCreateTime;
}
