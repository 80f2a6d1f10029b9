package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * 激活码信息（/trade/card/info），state 为 1 表示激活码已用过，good_name 为可兑换的商品名。
 */
public class XSCardInfoEntity {

    public int state;
    public String good_name;
}
