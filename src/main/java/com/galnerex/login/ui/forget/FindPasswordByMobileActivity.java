/*
 * Resets a forgotten password for the account whose mobile number arrives in the intent. The user
 * can ask the server to send a code, which restarts the countdown view. Tapping next checks the
 * code locally and verifies it with the server; it then checks the new password's length and sends
 * the reset through the older RequestUtil path. Success arrives in onSuccessful, which posts two
 * bus events, one carrying the mobile and the new password for the login screen, and closes the
 * page.
 */
package com.galnerex.login.ui.forget;

import android.os.Bundle;
import android.text.InputType;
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
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.core.network.RetrofitServiceManager;
import com.galnerex.login.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountHelper;
import unnamed.TitleHelper;
import unnamed.ViewInjector;

public class FindPasswordByMobileActivity extends BaseActivity  implements RequestUtil.OnHttpCallBack{
    private RequestUtil mRequestUtil;
    private SToolBar mSToolBar;
    private TextView mTvTips;
    private SEditTextLayout mSEtVeryCode;
    private CountdownView mCountView;
    private SEditTextLayout mSEtPsd;
    private TextView mTvNextStep;
    private String mMobileId;
    private CountsDownTimer mTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays while
        // a code and a new password are on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.ssound_activity_find_password_by_mobile);
        ViewInjector.inject(this);

        initView();

        initListener();

        // Registering this activity as the callback makes the reset sent by handleResetPsd report
        // back to onSuccessful or onFailed below.
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    private void initListener() {
        mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mSEtVeryCode.setRightClickListener(new SEditTextLayout.OnRightClickListener() {
            @Override
            public void onClickRight(View view) {
                requestCode();
            }
        });
        mSEtPsd.setRightClickListener(new SEditTextLayout.OnRightClickListener() {
            @Override
            public void onClickRight(View view) {
                mSEtPsd.togglePasswordVisible();
            }
        });
        mTvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the rule that the code has exactly four
                // characters is enforced in requestVerify.
                String vrificationCode = mSEtVeryCode.getEditText();
                if (TextUtils.isEmpty(vrificationCode)) {
                    ToastUtils.showCenterToast(R.string.ssound_txt_forget_psd_mobile_register_code_empty);
                    return;
                }
                requestVerify(vrificationCode);
            }
        });
    }

    private void initTitle() {
        TitleHelper.setTitle(this, "忘记密码");
    }

    @Override
    public String getPageName() {
        return "FindPasswordByMobileActivity";
    }

    private void initView() {
        // The mobile is read once and reused by the tip text, the countdown view and every
        // request; if the extra is missing it stays null and is passed on as such.
        mMobileId = getIntent().getStringExtra("MOBILE");
        mSToolBar = (SToolBar) fIb(R.id.id_find_psd_mobile_tool_bar);
        mTvTips = (TextView) fIb(R.id.id_find_psd_mobile_tv_msg_send);
        mTvTips.setText(getString(R.string.ssound_txt_send_mobile_code, mMobileId));
        mSEtVeryCode = (SEditTextLayout) fIb(R.id.id_find_psd_mobile_code);
        mSEtVeryCode.setEtInputType(InputType.TYPE_CLASS_NUMBER);
        mCountView = (CountdownView) mSEtVeryCode.getRightView();
        //初始化倒计时

        View rightView = mSEtVeryCode.getRightView();
        if (rightView != null && rightView instanceof CountdownView) {
            mCountView = (CountdownView) rightView;
            mCountView.setMobile(mMobileId);
            // When the mobile fails the validity check the countdown starts straight away; when it
            // passes, the view gets the mobile through setCurrentCount instead.
            if (!AccountHelper.isValidMobile(mMobileId)) {
                mCountView.startCountdown();
            } else {
                mCountView.setCurrentCount(mMobileId);
            }
        }

        mSEtPsd = (SEditTextLayout) fIb(R.id.id_find_psd_mobile);
        mTvNextStep = (TextView) fIb(R.id.id_find_psd_mobile_input_ok);
        // A maximum of four matches the exact length of 4 that requestVerify demands, so a typed
        // code can never be longer than the check accepts.
        mSEtVeryCode.setEtMaxLength(4);
    }

    /**
     * Asks the server to send a code to mMobileId, with "short" set to "1". On success it starts
     * the countdown and rewrites the tip; on failure it only closes the loading dialog and shows
     * no message.
     */
    private void requestCode() {
        DialogUtilsV1.showLoadingDialog(this,"正在发送验证码，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mMobileId);
        params.put("short", "1");
        RetrofitRequestManager retrofitRequestManager = new RetrofitRequestManager<>(this);
        retrofitRequestManager.setSourceObservable(RetrofitServiceManager.getInstance().requestCode(params));
        retrofitRequestManager.setObserverCallback(new ObserverCallback<Integer>(){
            @Override
            public void onSuccess(Integer integer) {
                // Once the activity is finishing, the callback returns early, before it touches
                // the dialog or any view.
                if (isFinishing()) {
                    return;
                }
                DialogUtilsV1.closeLoadingDialog();
                mCountView.startCountdown();
                mTvTips.setText(getString(R.string.ssound_txt_send_mobile_code, mMobileId));
            }

            @Override
            public void onFailure(String status, String message, boolean refreshToken) {
                if (isFinishing()) {
                    return;
                }
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        retrofitRequestManager.subscribe();
    }

    private void requestVerify(String vrificationCode) {

        // A code of 3 or 5 characters is rejected here without a network call; only exactly 4
        // characters reach the server.
        if (vrificationCode.length() != 4) {
            ToastUtils.showCenterToast(R.string.ssound_txt_register_error_code);
            return;
        }

        DialogUtilsV1.showLoadingDialog(this,"正在验证，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mMobileId);
        params.put("verifycode", vrificationCode);

        RetrofitRequestManager retrofitRequestManager = new RetrofitRequestManager<>(this);
        retrofitRequestManager.setSourceObservable(RetrofitServiceManager.getInstance().requestVerify(params));

        retrofitRequestManager.setObserverCallback(new ObserverCallback<String[]>() {
            @Override
            public void onSuccess(String[] data) {
                if (isFinishing()) {
                    return;
                }
                DialogUtilsV1.closeLoadingDialog();
                // The new password is checked only after the server accepts the code, so a
                // verified code can still end at the length check in handleResetPsd.
                handleResetPsd(vrificationCode);
            }

            @Override
            public void onFailure(String status, String message, boolean refreshToken) {
                if (isFinishing()) {
                    return;
                }
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showCenterToast(message);
            }
        });

        retrofitRequestManager.subscribe();

    }



    private void handleResetPsd(String varCode) {
        String psd = mSEtPsd.getEditText();
        // The allowed length is 6 to 16 characters inclusive, the same range the login screen
        // enforces; for example, 5 or 17 characters show a toast and send nothing.
        if (psd.length() > 16 || psd.length() < 6) {
            ToastUtils.showCenterToast(R.string.ssound_txt_input_psd_normal);
            return;
        }
        // The new password is passed twice and the mode string selects the forgot-password reset;
        // the result comes back through the callback registered in onCreate.
        mRequestUtil.sendRetPasswordRequest("", "", mMobileId, varCode, psd, psd, "forgetPassword");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            // onSuccessful below also posts this code, so every open instance of this page, this
            // one included, finishes when a reset succeeds.
            case 40000101:
                finish();
                break;
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum tag, Object data) {
        if (RequestTypeEnum.RESET_FIND_PASSWORD == tag) {
            ToastUtils.showShort(this, R.string.ssound_txt_psd_reset_success);
            // The second event carries the mobile and the new password; the login screen's handler
            // for 40000100 puts both into its fields and logs in with them.
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(40000101));
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(40000100, mMobileId, mSEtPsd.getEditText()));
            finish();
        }
    }

    @Override
    public void onFailed(String error) {
        // Only a toast is shown here, because the loading dialog was already closed when
        // verification succeeded.
        ToastUtils.showCenterToast(error);
    }
}
