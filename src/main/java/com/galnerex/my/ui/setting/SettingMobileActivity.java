/*
 * Takes a phone number, checks its format locally, then asks the server whether it is already
 * bound before moving on to SettingMobileOneActivity. The click listener stores the trimmed number
 * in mMobile, requestCheckBindMobile sends it and reads the isUsed flag, and either the next
 * screen opens with the number under the "MOBILE" key or the error text view shows the reason. The
 * class also implements RequestUtil.OnHttpCallBack with the same navigation and error display.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.MobileUtil;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;
import com.galnerex.my.entity.CheckBindMobileEntity;
import com.galnerex.caidou.utils.ActivityUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.SkinHelper;
import unnamed.TitleHelper;

public class SettingMobileActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {
    private TextView mBangDingView;
    private EditText mMobileView;
    /**
     * Written by the click listener before any request; both success paths pass this value on, so
     * it holds the trimmed, validated text.
     */
    private String mMobile;
    private TextView mErrorMsgView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_setting_mobile);
        mMobileView = (EditText) findViewById(R.id.mobile);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        mBangDingView = (TextView) findViewById(R.id.tv_register);
        SkinHelper.getInstance().applySkin(this, mBangDingView);
        setListener();
        initTitle();
    }

    private void setListener() {
        mBangDingView.setOnClickListener(view -> {
            // Hiding the error first clears any message left from an earlier attempt before the
            // new check runs.
            mErrorMsgView.setVisibility(View.INVISIBLE);
            mMobile = mMobileView.getText().toString().trim();
            // Only numbers accepted by MobileUtil.isMobile reach the network; others show an
            // inline error and send nothing.
            if (MobileUtil.isMobile(mMobile)) {
                requestCheckBindMobile();
            } else {
                mErrorMsgView.setVisibility(View.VISIBLE);
                mErrorMsgView.setText("不是手机号");
            }
        });
    }

    private void initTitle() {
        TitleHelper.setTitle(this, "绑定手机");
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestEnum, Object data) {
        Bundle bundle = new Bundle();
        bundle.putString("MOBILE", mMobile);
        // Same navigation as the isUsed == 0 branch below: the number goes to
        // SettingMobileOneActivity under the "MOBILE" key.
        ActivityUtil.startActivityWithFinish(this, SettingMobileOneActivity.class, bundle);
    }

    @Override
    public void onFailed(String message) {
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText(message);
    }

    private void requestCheckBindMobile() {
        DialogUtilsV1.showLoadingDialog(this, "请稍后...");
        Map<String, String> objMapParam = new HashMap<String, String>();
        objMapParam.put("mobile", mMobile);
        final RetrofitRequestManager<CheckBindMobileEntity> retrofitRequestManager = new RetrofitRequestManager<>(SettingMobileActivity.this);
        retrofitRequestManager.setSourceObservable(RetrofitServiceManager.getInstance().requestCheckBindMobile(objMapParam));
        retrofitRequestManager.setObserverCallback(new ObserverCallback<CheckBindMobileEntity>() {
            @Override
            public void onSuccess(CheckBindMobileEntity commonResponse) {
                DialogUtilsV1.closeLoadingDialog();
                // Zero lets the flow continue; any other value, e.g. 1, keeps the user here with
                // the error text shown.
                if (commonResponse.isUsed == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("MOBILE", mMobile);
                    ActivityUtil.startActivityWithFinish(SettingMobileActivity.this, SettingMobileOneActivity.class, bundle);
                } else {
                    mErrorMsgView.setVisibility(View.VISIBLE);
                    mErrorMsgView.setText("手机号已经注册");
                }
            }

            @Override
            public void onFailure(String code, String msg, boolean From) {
                // Failures reuse the inline error view rather than a toast, after the loading
                // dialog is closed.
                DialogUtilsV1.closeLoadingDialog();
                mErrorMsgView.setVisibility(View.VISIBLE);
                mErrorMsgView.setText(msg);
            }
        });
        retrofitRequestManager.subscribe();
    }

    @Override
    public View initSkinView() {
        // Returns the same button that SkinHelper styled in onCreate, as this screen's skin
        // target.
        return mBangDingView;
    }

    @Override
    public String getPageName() {
        return "SettingMobileActivity";
    }

    @Override
    public boolean isStateColor() {
        return false;
    }
}
