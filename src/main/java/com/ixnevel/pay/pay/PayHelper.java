/*
 * Payment helpers for the pay screens: converting an amount in hundredths into a decimal string,
 * checking whether text is a JSON object, and launching an external order-and-pay activity and
 * handling its result. When that result reports success, paySuccess fetches the user info again
 * with the stored access token. It copies the VIP flag and both VIP end times into UserInfoConfigs
 * and then posts message event 50000100. The failure path posts the same event. The calling
 * activity must pass its onActivityResult arguments to onXiaoMiActivityForResult, which recognises
 * the result by START_CODE.
 */
package com.ixnevel.pay.pay;

import android.app.Activity;
import android.content.Intent;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 支付帮助类
 */
public class PayHelper {

    /**
     * Request code shared by startXiaoMiActivity and onXiaoMiActivityForResult; a result is
     * handled only when its request code equals this value.
     */
    private static final int START_CODE = 10000;

    /**
     * Returns true only when the text parses as a JSON object, so a JSON array or plain text gives
     * false.
     */
    public static boolean isJson(String str){
        try {
            new JSONObject(str);
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * Formats an amount in hundredths and drops a zero fraction: 1999 gives "19.99", 1905 gives
     * "19.05" and 2000 gives "20"; -1 and 0 both give an empty string.
     */
    public static String getMoney(int money_tmp) {
        if(money_tmp==-1||money_tmp==0){
            return "" ;
        }
        int num_before = money_tmp / 100 ;
        int num_after = money_tmp % 100 ;
        String num_after_str = "" ;

        if(num_after!=0){
            // The digit count of the remainder decides the padding: a one-digit remainder such as
            // 5 needs a leading zero to become ".05", and a two-digit one such as 99 is used as
            // is.
            int length = String.valueOf(num_after).length() ;
            switch (length){
                case 1:
                    num_after_str = "."+"0"+num_after ;
                    break;
                case 2:
                    num_after_str = "."+num_after ;
                    break;
                default:
                    num_after_str = "" ;
                    break;
            }
        }

        return num_before+num_after_str ;
    }

    /**
     * Converts the string with XSNumberFormatUtils.stringFormatInt and then formats it as above,
     * so "1999" also gives "19.99".
     */
    public static String getMoney(String money_str) {
        int money_tmp = XSNumberFormatUtils.stringFormatInt(money_str);
        return getMoney(money_tmp);
    }

    /**
     * 刷新用户会员信息并发送通知
     */
    public static void paySuccess() {
        Map<String, String> header = new HashMap();
        // The user-info request is authorised by the stored access token, sent in the
        // "access-token" header.
        header.put("access-token", BuildConfigs.getInstance().getAccessToken());
        // The request runs on the IO scheduler and the callbacks run on the main thread, so the
        // config writes and the event post happen on the UI thread.
        Api.instance().getUserService().getUserInfo(header).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new XSObserver<BaseEntity<UserInfoSettingEntity>>() {
            @Override
            public void onNext(BaseEntity<UserInfoSettingEntity> entity) {
                // A null response ends here without posting the event, unlike the error path.
                if (entity == null) {
                    return;
                }
                UserInfoSettingEntity data = entity.data;
                UserInfoConfigs.getInstance().setIsVip(data.isVip);
                UserInfoConfigs.getInstance().setVipEndtime(data.vipEndtime);
                UserInfoConfigs.getInstance().setTryoutVipEndtime(data.tryoutVipEndtime);
                // The event is posted only after all three config values are written, so listeners
                // that react to it read the updated VIP state.
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));

            }


            @Override
            public void onError(Throwable e) {
                // The same event is posted on failure, so listeners still refresh even though the
                // VIP values stay unchanged.
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
            }
        });
    }

    /**
     * 小米支付
     * @param activity
     * @param productName 商品名字
     * @param tpOrderId  订单号
     * @param orderFee   价格
     */
    public static void startXiaoMiActivity(Activity activity,String productName,String tpOrderId,String orderFee) {
        // Builds an implicit intent that names only an action, with extras for the app id, product
        // name, order id and the fee converted to a long; the result comes back to the activity's
        // onActivityResult under START_CODE.
        Intent intent = new Intent();
        intent.setAction("com.xiaomi.translator.action.CREATE_ORDER_AND_PAY");
        intent.putExtra("appId", "YOUR_XIAOMI_APP_ID");
        intent.putExtra("productName", productName);
        intent.putExtra("tpOrderId", tpOrderId);
        intent.putExtra("orderFee", XSNumberFormatUtils.stringFormatLong(orderFee));
        activity.startActivityForResult(intent, START_CODE);
    }

    /**
     * 小米支付结果回调，需要在调在起支付的activity重写onActivityResult然后调用这个方法处理结果
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public static void onXiaoMiActivityForResult(int requestCode, int resultCode, Intent intent) {
         // Results with any other request code are ignored, so an activity can pass every result
         // to this method.
         if (requestCode == START_CODE) {
            // A result that is not RESULT_OK, such as a cancel, is ignored without any message to
            // the user.
            if (resultCode == Activity.RESULT_OK) {
                String code = intent.getStringExtra("code");
                String message = intent.getStringExtra("message");
                // The "code" extra is parsed as an int: 0 triggers paySuccess, and any other value
                // shows the "message" extra as a centred toast.
                if (Integer.parseInt(code) == 0) {
                    String tpOrderId = intent.getStringExtra("tpOrderId");
                    String miOrderId = intent.getStringExtra("miOrderId");
                    long orderFee = intent.getLongExtra("orderFee", 0);
                    long payTime = intent.getLongExtra("payTime", 0);
                    paySuccess();
                } else {
                    ToastUtils.showCenterToast(message);
                }
            }
        }
    }
}
