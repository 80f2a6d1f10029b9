/*
 * Second registration step: shows where the SMS code was sent and takes the 4-digit code and a
 * password, then submits them with the number to the register request. The number comes from the
 * "MOBILE" intent extra and is shared by the countdown view, the resend request and the register
 * callback. The countdown on the code field's right view starts fresh when no local account exists
 * for the number; otherwise it resumes through setCurrentCount. After a successful registration it
 * posts event 40000100 with the number and password, and both this activity and RegisterActivity
 * finish when they receive it. The window is marked secure, which keeps its contents out of
 * screenshots.
 */
package com.galnerex.login.ui.regist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.ui.widget.SEditTextLayout;
import com.example.ui.widget.countview.CountdownView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.ui.WebViewActivity;
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.core.network.RetrofitServiceManager;
import com.galnerex.login.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.Map;

import unnamed.ViewInjector;
import unnamed.AccountHelper;

/**
 * 注册第一步
 */
public class RegisterOneActivity extends BaseActivity {

    private SToolBar mSToolBar;//标题
    private TextView mTvMsgsend;//验证码发送到手机
    private View mTvRegister;//注册
    private TextView userAgreementTv;//用户协议跳转按钮

    private SEditTextLayout mSEtRequestCode;//验证码输入框
    private SEditTextLayout mSEtPsd;//密码输入框

    /**
     * Set once in initView from the "MOBILE" intent extra and then used by the countdown view, the
     * resend request and the register call.
     */
    private String mMobileId;//手机号

    private String mVerifationCode;//验证码
    private CountsDownTimer mTimer;//计时器
    /**
     * Assigned only when the code field's right view is a CountdownView; otherwise it stays null.
     */
    private CountdownView mCountdownView;//重新发送按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so that the window content never appears in screenshots or the
        // recent-apps preview.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.ssound_activity_layout_register_one);
        ViewInjector.inject(this);

        // All views are looked up before initView, which reads them and attaches listeners to
        // them.
        mSToolBar = fIb(R.id.id_register_one_tool_bar);
        mTvMsgsend = fIb(R.id.id_tv_msg_send);
        userAgreementTv = fIb(R.id.id_register_rule);
        mSEtRequestCode = fIb(R.id.id_register_code);
        mSEtPsd = fIb(R.id.id_register_psd);
        mTvRegister = fIb(R.id.id_update_psd_input_ok);

        initTitle();
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        mMobileId = intent.getStringExtra("MOBILE");
        // The number goes into the string resource as its format argument.
        mTvMsgsend.setText(getString(R.string.ssound_txt_send_mobile_code, mMobileId));
        // 设置重新发送验证码的方式
        View rightView = mSEtRequestCode.getRightView();
        if ((rightView != null)) {
            if (rightView instanceof CountdownView) {
                // RegisterActivity saves the account before it routes here after sending a code,
                // so an existing local account means a code was already sent for this number.
                mCountdownView = (CountdownView) rightView;
                mCountdownView.setMobile(mMobileId);
                if (!AccountHelper.isAccountExist(mMobileId)) {// 没有发送过验证码 先进行一次倒计时操作
                    mCountdownView.startCount();
                } else {// 已经发送过验证码 自动恢复计时功能
                    mCountdownView.setCurrentCount(mMobileId);
                }
            }
        }
        mSEtRequestCode.setRightClickListener(new SEditTextLayout.RightClickListener() {
            @Override
            public void onClickRight(View view) {
                // Tapping the right view sends the code again; the countdown restarts only after
                // the server reports success.
                requestCode();
            }
        });
        mSEtPsd.setRightClickListener(new SEditTextLayout.RightClickListener() {
            @Override
            public void onClickRight(View view) {
                // Each tap switches the password field between its hidden and visible input types.
                mSEtPsd.toggleInputType();
            }
        });
        mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        userAgreementTv.setOnClickListener(v -> {
            WebViewActivity.startActivity(RegisterOneActivity.this,
                    BuildConfigs.getInstance().getAgreementUrl(), "用户协议");
        });
        mTvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are taken unmodified, with no trimming, so spaces count toward the
                // length checks.
                String psd = mSEtPsd.getEditText();
                String code = mSEtRequestCode.getEditText();
                registerAccount(mMobileId, psd, code);
            }
        });
        // Limits the code field to 4 characters, the same length registerAccount requires.
        // toggleInputType is also called once here on the code field.
        mSEtRequestCode.setEtMaxLength(4);
        mSEtRequestCode.toggleInputType();
    }

    /**
     * 注册用户
     *
     * @param mobile mobile
     * @param psd    psd
     */
    private void registerAccount(final String mobile, final String psd, String code) {
        // Exactly 4 characters are required; "123", for example, gets the error toast and no
        // request is sent.
        if (code.length() != 4) {
            ToastUtils.showCenterToast(R.string.ssound_txt_register_error_code);
            return;
        }
        // Password length must be from 6 to 16 inclusive: 5 or 17 characters are rejected, while 6
        // and 16 pass.
        if (psd.length() > 16 || psd.length() < 6) {
            ToastUtils.showCenterToast(R.string.ssound_txt_input_psd_normal);
            return;
        }
        DialogUtilsV1.showLoadingDialog(RegisterOneActivity.this, "注册中....");
        RequestUtil request = RequestUtil.newInstance();
        request.mOnHttpCallBack = new RequestUtil.OnHttpCallBack() {
            @Override
            public void onSuccessful(RequestTypeEnum type, Object o) {
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showCenterToast("注册成功");
                // The event carries the number and password; RegisterActivity and this activity
                // both finish on it, which closes the whole flow.
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(40000100, mMobileId, psd));
                finish();
            }

            @Override
            public void onFailed(String msg) {
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showCenterToast(msg);
            }
        };
        // The callback is assigned before the request is sent, so either outcome reaches it and
        // closes the loading dialog.
        request.sendRegisterRequest(mobile, psd, code);
    }

    private void startTimer() {
        int unEnableC = getResources().getColor(R.color.ssound_list_font);
        int enableC = getResources().getColor(R.color.ssound_colorAccent);
    }

    /**
     * 转换电话号码格式 136****1234
     * 中间4个数字替换成*
     *
     * @param mobileId mobileId
     * @return string
     */
    private String convertMobile(String mobileId) {
        // Null or empty input, and strings of 6 characters or fewer, come back unchanged.
        if (TextUtils.isEmpty(mobileId) || mobileId.length() <= 6) {
            // 长度不对，直接返回
            return mobileId;
        }

        StringBuilder builder = new StringBuilder();
        char cur;
        for (int i = 0; i < mobileId.length(); i++) {
            cur = mobileId.charAt(i);
            // Indexes 3 to 6 become '*', so "13612341234" gives "136****1234", and a 7-character
            // "1234567" gives "123****".
            if (i < 3 || i > 6) {
                builder.append(cur);
            } else {
                builder.append('*');
            }
        }
        return builder.toString();
    }

    /**
     * 发送验证码
     */
    private void requestCode() {
        // Sends the same "mobile" and "short" parameters as requestSendCode in RegisterActivity.
        DialogUtilsV1.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mMobileId);
        params.put("short", "1");
        RetrofitRequestManager manager = new RetrofitRequestManager(this);
        manager.setSourceObservable(RetrofitServiceManager.getInstance().requestCode(params));
        manager.setObserverCallback(new ObserverCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                DialogUtilsV1.closeLoadingDialog();
                mCountdownView.startCount();
                ToastUtils.showShort("验证码发送成功");
            }

            @Override
            public void onFailure(String s, String s1, boolean b) {
                // On failure only the dialog closes; the countdown does not restart and no message
                // is shown.
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        manager.subscribe();
    }

    /**
     * 校验验证码
     */
    private void requestVerify(String code) {
        // Posts the number and the entered code. On success it routes to step two with mMobileId
        // and mVerifationCode, then closes this page.
        DialogUtilsV1.showLoadingDialog(this, "正在验证，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mMobileId);
        params.put("verifycode", code);
        RetrofitRequestManager manager = new RetrofitRequestManager(this);
        manager.setSourceObservable(RetrofitServiceManager.getInstance().requestVerify(params));
        manager.setObserverCallback(new ObserverCallback<String[]>() {
            @Override
            public void onSuccess(String[] strings) {
                DialogUtilsV1.closeLoadingDialog();
                CoreRouter.getInstance().loginActivityRegisterTwo(mMobileId, mVerifationCode);
                finish();
            }

            @Override
            public void onFailure(String s, String s1, boolean b) {
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        manager.subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer and clears it if one was set.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        int eventType = event.eventType;

        // 注册成功
        if (eventType == 40000100) {
            // This activity also finishes on its own success event, in addition to the finish()
            // call in the register callback.
            finish();
        }
    }

    private void initTitle() {

    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public String getPageName() {
        return "RegisterOneActivity";
    }

    @Override
    public boolean isStateColor() {
        return false;
    }
}
