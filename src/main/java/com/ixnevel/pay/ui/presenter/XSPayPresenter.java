/*
 * Drives the payment-method screen for one order whose number, price and name come from the
 * launching intent. getPayType loads the available methods and marks the one at currentIndex (0 at
 * first) as selected. changeItemStatus moves that selection. getPayInfo requests payment data for
 * the order with the selected method's id. On status "1000" it passes the data to the view's
 * WeChat or Alipay handler, chosen by the method's platform. data and currentIndex are shared by
 * these steps, so getPayInfo does nothing until getPayType has returned a list long enough to
 * cover currentIndex.
 */
package com.ixnevel.pay.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.pay.entity.XSPayTypeEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.pay.R;
import com.ixnevel.pay.pay.PayHelper;
import com.ixnevel.pay.ui.view.XSPayUIOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import unnamed.ListUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.StringResFormatter;

public class XSPayPresenter extends XSCommonPresenter<XSPayUIOption> {

    private int currentIndex = 0;
    private List<XSPayTypeEntity> data;
    private String orderNumber;
    private String orderPrice;
    private String orderName;

    public XSPayPresenter(Intent intent) {
        // getStringExtra returns null for a missing extra, so these fields are null when the
        // launching intent leaves one out.
        orderNumber = intent.getStringExtra("xspayactivity_order_number");
        orderPrice = intent.getStringExtra("xspayactivity_order_price");
        orderName = intent.getStringExtra("xspayactivity_order_name");
    }

    public void getPayInfo() {
        // A call made before the method list has loaded, or while currentIndex is out of range,
        // does nothing: no dialog and no request.
        if (ListUtils.isValidIndex(data, currentIndex)) {
            showDialog(StringResFormatter.getString(R.string.ssound_txt_get_pay_info));
            XSPayTypeEntity typeEntity = data.get(currentIndex);
            String id = typeEntity.getId(); //类型
            String platform = typeEntity.getPay_platform(); //平台
            Map<String, String> param = new HashMap<>();
            param.put("order_id", orderNumber);
            param.put("pay_type", id);

            // The response is taken as a raw String and parsed here with Gson, because the data
            // field has a different shape for each platform.
            Api.instance().getPayService().getOrderPayment(param).subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<String>() {
                @Override
                public void onNext(String s) {
                    Gson gson = new Gson();
                    // Parsing into the raw BaseEntity leaves data in Gson's generic form (a map
                    // for a JSON object), so the WeChat branch turns it back into JSON text for
                    // the view.
                    BaseEntity payEntity = gson.fromJson(s, BaseEntity.class);
                    if (TextUtils.equals("1000", payEntity.status)) {
                        Object object = payEntity.data;
                        // Platform "1" goes to wxPay and "2" to aliPay, which casts data to
                        // String; any other value dispatches nothing and only closes the dialog.
                        switch (platform) {
                            case "1":
                                wxPay(gson.toJson(object));
                                break;
                            case "2":
                                aliPay((String) payEntity.data);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Any status other than "1000" shows the server's msg as a toast.
                        String msg = payEntity.msg;
                        toast(msg);
                    }
                    // Reached on both the success and the error-message paths, so the dialog
                    // closes once the response has been handled.
                    dismissDialog();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    dismissDialog();
                }
            });
        }

    }



    public void getPayType() {
        Map<String, String> param = new HashMap<>();
        // The source_id sent is always "1".
        param.put("source_id", "1");
        Api.instance().getPayService().getOrderType(param).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<List<XSPayTypeEntity>>>() {
            @Override
            public void onNext(BaseEntity<List<XSPayTypeEntity>> entityBaseEntity) {
                // Each response replaces data while currentIndex is kept, so a list too short for
                // the current index is stored but neither marked nor shown.
                data = entityBaseEntity.data;
                if (ListUtils.isValidIndex(data, currentIndex)) {
                    XSPayTypeEntity entity = data.get(currentIndex);
                    entity.setSelect(true);
                    showPayTypeList(data);
                }

            }
        });
    }

    /**
     * Works like a radio group: choosing 2 while 0 is selected clears item 0 and notifies it, then
     * selects item 2 and notifies it, so only those two rows redraw. currentIndex is updated even
     * when position is out of range, and then no item is selected and getPayInfo does nothing.
     */
    public void changeItemStatus(int position) {
        if (position == currentIndex) {
            return;
        }
        if (ListUtils.isValidIndex(data, currentIndex)) {
            XSPayTypeEntity entity = data.get(currentIndex);
            entity.setSelect(false);
            notifyItem(currentIndex);
        }

        currentIndex = position;

        if (ListUtils.isValidIndex(data, currentIndex)) {
            XSPayTypeEntity entity = data.get(currentIndex);
            entity.setSelect(true);
            notifyItem(currentIndex);
        }

    }

    public void initViewText() {
        if (isAttached()) {
            // The price is shown as "¥" followed by getMoney's result: "1999" gives "¥19.99", and
            // "0" gives just "¥".
            mUIOption.initViewText(orderNumber, "¥" + PayHelper.getMoney(orderPrice), orderName);
        }
    }

    private void toast(String msg) {
        if (isAttached()) {
            mUIOption.toast(msg);
        }
    }

    private void wxPay(String data) {
        if (isAttached()) {
            mUIOption.wxPay(data);
        }
    }

    private void aliPay(String orderInfo) {
        if (isAttached()) {
            mUIOption.aliPay(orderInfo);
        }
    }

    //ui.view==========================================
    private void showPayTypeList(List<XSPayTypeEntity> data) {
        if (isAttached()) {
            mUIOption.showPaytypeList(data);
        }
    }

    private void notifyItem(int currentIndex) {
        if (isAttached()) {
            mUIOption.notifyItem(currentIndex);
        }
    }

    private void showDialog(String waitingGetPayInfo) {
        if (isAttached()) {
            mUIOption.showDialog(waitingGetPayInfo);
        }
    }

    private void dismissDialog() {
        if (isAttached()) {
            mUIOption.dismissDialog();
        }
    }
}
