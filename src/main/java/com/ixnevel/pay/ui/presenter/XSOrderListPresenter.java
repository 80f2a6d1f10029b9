/*
 * Loads the user's order list and passes it to the view in a flattened form. getOrderListData
 * shows a dialog and fetches the orders on the IO scheduler. On the main thread it maps each
 * XSOrderListEntity through createEntity into an XSOrderListV1Entity. That object holds the order
 * id, the pay status, and the first goods item's name, price and creation time. Every view call is
 * guarded by isAttached, so a response that arrives after the view has detached changes nothing on
 * screen.
 */
package com.ixnevel.pay.ui.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.pay.entity.XSOrderListEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.pay.delegate.entity.XSOrderListV1Entity;
import com.ixnevel.pay.ui.view.XSOrderListUIOption;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import unnamed.ListUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class XSOrderListPresenter extends XSCommonPresenter<XSOrderListUIOption> {

    public void getOrderListData() {
        showDialog();
        Api.instance().getPayService().getOrderList().subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<List<XSOrderListEntity>>>() {
            @Override
            public void onNext(BaseEntity<List<XSOrderListEntity>> listBaseEntity) {
                dismissDialog();
                List<XSOrderListEntity> data = listBaseEntity.data;
                // With an empty or missing list the dialog is closed but showData is not called,
                // so whatever the view showed before stays.
                if (ListUtils.isNotEmpty(data)) {
                    List<XSOrderListV1Entity> temp = new ArrayList<>();
                    for (XSOrderListEntity entity : data) {
                        // The mapping keeps the server's order of orders.
                        temp.add(XSOrderListPresenter.this.createEntity(entity));
                    }
                    showData(temp);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The observer's default error handling runs first, then the loading dialog is
                // closed.
                super.onError(e);
                dismissDialog();
            }
        });
    }

    /**
     * 简化对象
     *
     * @param orderList
     * @return
     */
    private XSOrderListV1Entity createEntity(XSOrderListEntity orderList) {
        XSOrderListV1Entity newOrderList = new XSOrderListV1Entity();
        String id = orderList.getId();
        String payStatus = orderList.getPay_status();
        String goodsName = "";
        String price = "";
        String time = "";
        // Only the first goods item is read, because the loop breaks after one pass: an order with
        // three items shows the first item's name, price and time. With no goods these fields stay
        // empty strings.
        if (ListUtils.isNotEmpty(orderList.getGoods())) {
            for (XSOrderListEntity.GoodsBean goodsBean : orderList.getGoods()) {
                //随意拿一个信息用
                goodsName = goodsBean.getGoods_name();
                price = goodsBean.getPrice();
                time = goodsBean.getCreate_time();
                break;
            }
        }
        newOrderList.orderNumber = id;
        newOrderList.orderStatus = payStatus;
        newOrderList.orderName = goodsName;
        newOrderList.orderPrice = price;
        newOrderList.orderCreateTime = time;
        return newOrderList;
    }


    //view.u==========================================================
    private void showData(List<XSOrderListV1Entity> data) {
        if (isAttached()) {
            mUIOption.showData(data);
        }
    }

    private void showDialog() {
        if(isAttached()){
            mUIOption.showDialog();
        }
    }

    private void dismissDialog() {
        if(isAttached()){
            mUIOption.dismissDialog();
        }

    }
}
