package com.ixnevel.corelib.core.network.service.pay.entity;

import java.util.List;

/**
 * 订单列表里的一个订单（/trade/order/list）。
 */
public class XSOrderListEntity {

    private String id;
    private String pay_status;
    private List<GoodsBean> goods;

    public String getId() {
        return id;
    }

    public String getPay_status() {
        return pay_status;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * 订单里的商品。
     */
    public static class GoodsBean {

        private String goods_name;
        private String price;
        private String create_time;

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
