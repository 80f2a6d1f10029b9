package com.ixnevel.corelib.core.network.service.pay.entity;

import java.util.List;

/**
 * 生成的订单（/trade/order/makeorder），每件商品带订单号。
 */
public class XSMakeOrderEntity {

    private List<GoodsBean> goods;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * 订单里的商品。
     */
    public static class GoodsBean {

        private String goods_name;
        private String price;
        private String order_id;

        public String getGoods_name() {
            return goods_name;
        }

        public String getPrice() {
            return price;
        }

        public String getOrder_id() {
            return order_id;
        }
    }
}
