package com.ixnevel.corelib.core.network.service.pay.entity;

/**
 * 激活码兑换结果（/trade/card/exchange）。
 */
public class XSCardPayEntity {
}
