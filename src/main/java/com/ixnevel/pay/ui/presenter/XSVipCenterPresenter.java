/*
 * Runs the membership centre: it loads VIP packages, tracks the selected one, creates an order for
 * it and sends the user to the Xiaomi pay intent or to the payment page. It also redeems a card
 * key in two steps: checkCardInfo, then cardPay once the user has confirmed. data and currentIndex
 * hold the loaded packages and the current selection. resetData clears them, and only after that
 * does getPackageData fetch again. Every result reaches the view through wrappers guarded by
 * isAttached.
 */
package com.ixnevel.pay.ui.presenter;

import android.text.TextUtils;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.pay.entity.XSCardInfoEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSCardPayEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSGoodsDetailEntity;
import com.ixnevel.corelib.core.network.service.pay.entity.XSMakeOrderEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.pay.R;
import com.ixnevel.pay.delegate.entity.XSDescEntity;
import com.ixnevel.pay.ui.view.XSVipCenterUIOption;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppLogger;
import io.reactivex.schedulers.Schedulers;
import unnamed.ListUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.StringResFormatter;

public class XSVipCenterPresenter extends XSCommonPresenter<XSVipCenterUIOption> {

    /**
     * Index into data; it starts at 0, so the first package is selected by default.
     */
    private int currentIndex = 0; //当前选中商品
    private List<XSGoodsDetailEntity> data;

    /**
     * Must be called before a reload, because getPackageData returns early while data is not
     * empty.
     */
    public void resetData() {
        data = null;
        currentIndex = 0;
    }

    public void getPackageData() {
        // When the build config says member payment is not available, nothing happens: no dialog
        // and no request.
        if (!BuildConfigs.getInstance().isHasMemberPay()) {
            return;
        }
        // A cached list makes repeated calls return at once instead of fetching again.
        if (ListUtils.isNotEmpty(data)) {
            return;
        }
        showDialog("加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("app_id", BuildConfigs.getInstance().getAppId());
        Api.instance().getPayService().getGoodsList(map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<List<XSGoodsDetailEntity>>>() {
            @Override
            public void onNext(BaseEntity<List<XSGoodsDetailEntity>> listBaseEntity) {
                dismissDialog();
                data = listBaseEntity.data;
                if (ListUtils.isNotEmpty(data)) {
                    // The package at currentIndex is marked selected before the list is shown;
                    // after resetData this is the first package.
                    XSGoodsDetailEntity detailEntity = data.get(currentIndex);
                    detailEntity.setSelect(true);
                    showPackageDetail(data);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }
        });
    }

    /**
     * Moves the selection like a radio group, notifying the view of the old index and then the new
     * one. Nothing changes while no packages are loaded, and the index also stays as it was.
     */
    public void setItemPackage(int position) {
        if (currentIndex == position) {
            return;
        }
        if (ListUtils.isNotEmpty(data)) {
            XSGoodsDetailEntity detailEntity = data.get(currentIndex);
            detailEntity.setSelect(false);
            notifyItem(currentIndex);
            currentIndex = position;
            XSGoodsDetailEntity newDetailEntity = data.get(currentIndex);
            newDetailEntity.setSelect(true);
            notifyItem(currentIndex);
        }
    }

    /**
     * The order is built from the selected package by createMakeOrderParam, and only the first
     * goods entry of the response is read for the name, price and order id.
     */
    public void makeOrder() {
        Api.instance().getPayService()
                .makeorder(createMakeOrderParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSMakeOrderEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSMakeOrderEntity> entity) {
                        XSMakeOrderEntity orderEntity = entity.data;
                        List<XSMakeOrderEntity.GoodsBean> goods = orderEntity.getGoods();
                        if (ListUtils.isNotEmpty(goods)) {
                            XSMakeOrderEntity.GoodsBean goodsBean = goods.get(0);
                            String goods_name = goodsBean.getGoods_name();
                            String price = goodsBean.getPrice();
                            String orderId = goodsBean.getOrder_id();
                            //如果是小米设备，使用小米支付
                            if (BuildConfigs.getInstance().isXiaoMiDevice()) {
                                startXiaoMiActivity(goods_name, orderId, price);
                            } else {
                                jumpPayPager(orderId, goods_name, price);
                            }
                        } else {
                            toastInfo("生成订单失败，请联系运维人员");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the observer's default error handling runs; makeOrder opens no
                        // dialog, so there is none to close.
                        super.onError(e);
                    }
                });
    }

    /**
     * 购买会员参数
     *
     * @return
     */
    private Map<String, String> createMakeOrderParam() {
        Map<String, String> params = new HashMap<>();
        // Builds "goods" as a JSON array with one entry and quantity 1: package id "12" gives
        // [{"goods_id":12,"quantity":1}]. Without a valid selection the map stays empty and the
        // request is sent without goods.
        if (ListUtils.isValidIndex(data, currentIndex)) {
            XSGoodsDetailEntity detailEntity = data.get(currentIndex);
            params.put("goods", String.format("[{\"goods_id\":%d,\"quantity\":1}]", Integer.valueOf(detailEntity.getId())));
            AppLogger.error("VipCenter", "createMakeOrderParam: " + String.format("[{\"goods_id\":%d,\"quantity\":1}]", Integer.valueOf(detailEntity.getId())));
        }
        return params;
    }

    /**
     * A null or empty key returns before any dialog or request.
     */
    public void checkCardInfo(final String cardPwd) {
        if (TextUtils.isEmpty(cardPwd)) {
            return;
        }
        showDialog("获取卡密信息...");
        Map<String, String> param = new HashMap<>();
        param.put("app_id", BuildConfigs.getInstance().getAppId());
        param.put("cd_key", cardPwd);
        Api.instance().getPayService().getCardInfo(param).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<XSCardInfoEntity>>() {
            @Override
            public void onNext(BaseEntity<XSCardInfoEntity> entity) {
                dismissDialog();
                XSCardInfoEntity infoEntity = entity.data;
                int state = infoEntity.state;
                // A state other than 1 asks the user to confirm redeeming the named package; state
                // 1 shows the ssound_txt_card_over message instead.
                if (state != 1) {
                    showMakeSureDialog(cardPwd, infoEntity.good_name);
                } else {
                    toastInfo(StringResFormatter.getString(R.string.ssound_txt_card_over));
                }
            }

            @Override
            public void onError(Throwable e) {
                // For an XSServerException the server's msg is shown in the view's error tip
                // instead of the default handling; any other error goes to the observer's default
                // handling.
                if (e instanceof XSServerException) {
                    XSServerException serverException = ((XSServerException) e);
                    showErrorTip(serverException.msg);
                } else {
                    super.onError(e);

                }
                dismissDialog();
            }
        });
    }

    /**
     * Second step of redemption, called after the user confirms; source is always sent as "1". Any
     * successful response calls the view's paySuccess without looking at the body.
     */
    public void cardPay(String cardPwd) {
        showDialog("卡密支付中...");
        Map<String, String> param = new HashMap<>();
        param.put("app_id", BuildConfigs.getInstance().getAppId());
        param.put("cd_key", cardPwd);
        param.put("source", "1");
        Api.instance().getPayService().exchange(param).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<XSCardPayEntity>>() {
            @Override
            public void onNext(BaseEntity<XSCardPayEntity> entity) {
                dismissDialog();
                paySuccess();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                dismissDialog();
            }
        });
    }

    //view======================================================

    private void paySuccess() {
        if (isAttached()) {
            mUIOption.paySuccess();
        }
    }

    public void changeGoPayStatus(boolean enable) {
        if (isAttached()) {
            mUIOption.changeGoPayStatus(enable);
        }
    }

    private void jumpPayPager(String orderNumber, String orderName, String orderPrice) {
        if (isAttached()) {
            mUIOption.jumpPayPager(orderNumber, orderName, orderPrice);
        }
    }

    private void showMakeSureDialog(String cardPwd, String goodName) {
        if (isAttached()) {
            mUIOption.showMakeSureDialog(cardPwd, goodName);
        }
    }

    private void showErrorTip(String msg) {
        if (isAttached()) {
            mUIOption.showErrorTip(msg);
        }
    }

    private void toastInfo(String info) {
        if (isAttached()) {
            mUIOption.toastInfo(info);
        }
    }

    //data=========================================

    private void notifyItem(int index) {
        if (isAttached()) {
            mUIOption.notifyItem(index);
        }
    }

    /**
     * Appends an XSDescEntity that keeps a reference to this presenter to the end of the package
     * list. The raw List type lets this different type be added. Because this is the same list as
     * data, the description becomes the last element of data. The getPackageData cache check keeps
     * it from being added twice while data is kept.
     */
    private void showPackageDetail(List data) {
        if (isAttached()) {
            //加一个描述
            XSDescEntity descEntity = new XSDescEntity();
            descEntity.presenter = this;
            data.add(descEntity);
            mUIOption.showPackageDetail(data);
        }
    }

    //dialog===================================================
    private void showDialog(String info) {
        if (isAttached()) {
            mUIOption.showDialog(info);
        }
    }

    private void dismissDialog() {
        if (isAttached()) {
            mUIOption.dismissDialog();
        }
    }

    /**
     * Arguments keep the order productName, orderId, fee, the same as
     * PayHelper.startXiaoMiActivity after its activity parameter.
     */
    private void startXiaoMiActivity(String productName, String orderId, String fee) {
        if (isAttached()) {
            mUIOption.startXiaoMiActivity(productName, orderId, fee);
        }
    }
}
