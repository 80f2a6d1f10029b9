/*
 * Payment entry points: ALiPay only shows a long toast saying Alipay is not yet supported, and
 * WXPay starts a WeChat payment. WXPay parses the server's JSON with fastjson into a
 * WXPayInfoEntity and registers a WeChat API object under its app id. It then checks that WeChat
 * can pay and sends a PayReq filled from the entity. The API object stays in the static mIWXAPI
 * until the next WXPay call replaces it.
 */
package com.ixnevel.pay.pay;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.ixnevel.corelib.entity.WXPayInfoEntity;
import com.ixnevel.corelib.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 支付管理
 */

public class PayManager {

    public static final int ALIPAY_SDK_FLAG = 1;
    public static IWXAPI mIWXAPI;

    public static void ALiPay(Activity context, Handler mHandler, String orderInfo) {

        Toast.makeText(context, "暂不支持支付宝支付", Toast.LENGTH_LONG).show();
    }

    public static void WXPay(Activity context, String data) {
        try {
            WXPayInfoEntity wxPayInfoEntity = JSON.parseObject(data, WXPayInfoEntity.class);

            mIWXAPI = WXAPIFactory.createWXAPI(context, wxPayInfoEntity.getAppid(), true);
            mIWXAPI.registerApp(wxPayInfoEntity.getAppid());
            if (!isWXAppInstalled(mIWXAPI)) {
                ToastUtils.showShort("未安装微信APP");
                return;
            }

            PayReq request = new PayReq();
            request.appId = wxPayInfoEntity.getAppid();
            request.partnerId = wxPayInfoEntity.getPartnerid();
            request.prepayId = wxPayInfoEntity.getPrepayid();
            request.packageValue = wxPayInfoEntity.getPackageX();
            request.nonceStr = wxPayInfoEntity.getNoncestr();
            request.timeStamp = wxPayInfoEntity.getTimestamp();
            request.sign = wxPayInfoEntity.getSign();
            // The payment is sent only after isWXAppInstalled passes; otherwise the user sees the
            // "WeChat not installed" toast.
            mIWXAPI.sendReq(request);
        } catch (Exception e) {
            // Any exception during parsing, registration or sending is only printed, and the user
            // gets no message.
            e.printStackTrace();
        }
    }

    private static boolean isWXAppInstalled(IWXAPI wxApi) {
        // Both checks must pass: an installed WeChat whose supported API level is below
        // PAY_SUPPORTED_SDK_INT is treated as not installed and gets the same toast.
        return wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

}
