/*
 * Declares the payment and activation-code HTTP endpoints as a Retrofit interface, so a Retrofit
 * instance generates the implementation and each method returns an RxJava Observable that sends
 * its request once subscribed. The GET methods put every map entry into the URL query string,
 * while order creation posts its map as a form-encoded body. Six of the seven methods are parsed
 * into BaseEntity wrappers; the payment-info call hands back the raw response body as a String for
 * the caller to parse.
 */
package com.ixnevel.corelib.core.network.service.pay;

import com.ixnevel.corelib.core.network.service.pay.entity.XSCardInfoEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSCardPayEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSGoodsDetailEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSMakeOrderEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSOrderListEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSPayTypeEntity;
import com.ixnevel.corelib.entity.BaseEntity;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path segment the base URL carries; a null key or value in a QueryMap or FieldMap makes
 * Retrofit throw instead of sending the request.
 */
public interface PayService {

    /**
     * 检查激活码
     *
     * @param params
     */
    @GET("/trade/card/exchange")
    Observable<BaseEntity<XSCardPayEntity>> exchange(@QueryMap Map<String, String> params);

    /**
     * 商品列表
     *
     * @param params
     */
    @GET("/trade/goods/list")
    Observable<BaseEntity<List<XSGoodsDetailEntity>>> getGoodsList(@QueryMap Map<String, String> params);

    /**
     * 激活码信息
     *
     * @param params
     */
    @GET("/trade/card/info")
    Observable<BaseEntity<XSCardInfoEntity>> getCardInfo(@QueryMap Map<String, String> params);

    /**
     * 获取支付方式列表
     *
     * @param params
     */
    @GET("/trade/order/paytype")
    Observable<BaseEntity<List<XSPayTypeEntity>>> getOrderType(@QueryMap Map<String, String> params);

    /**
     * 获取支付信息
     *
     * @param params
     */
    @GET("/trade/order/payment")
    Observable<String> getOrderPayment(@QueryMap Map<String, String> params);

    /**
     * 获取订单列表
     */
    @GET("/trade/order/list")
    Observable<BaseEntity<List<XSOrderListEntity>>> getOrderList();

    /**
     * 生成订单
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("/trade/order/makeorder")
    Observable<BaseEntity<XSMakeOrderEntity>> makeorder(@FieldMap Map<String, String> params);


}
