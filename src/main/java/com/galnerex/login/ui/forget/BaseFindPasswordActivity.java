/*
 * Runs the "forgot password" entry screen, where the user types a mobile number that is checked
 * before they are sent on to reset by SMS. Tapping the next-step button calls handleFoundPsd,
 * which validates the input and then either routes straight to the mobile reset screen or makes
 * network calls. The first call checks whether the number is bound to an account; only if it is, a
 * second call sends the SMS code. The mMobileID field carries the trimmed number from
 * handleFoundPsd to the bind check. A matching bus event closes the screen.
 */
package com.galnerex.login.ui.forget;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.core.network.RetrofitServiceManager;
import com.galnerex.entity.CheckBindMobileEntity;
import com.galnerex.login.R;
import com.galnerex.mrouter.CoreRouter;

import java.util.HashMap;
import java.util.Map;

import unnamed.AccountHelper;
import unnamed.DialogFactory;
import unnamed.ViewInjector;

public class BaseFindPasswordActivity extends BaseActivity {

    private SToolBar mSToolBar;
    private EditText mEtPsd;
    private TextView mTvNextStep;
    private TextView mTvNoMobile;
    private TextView mNotMobile;
    private String mMobileID;
    private RelativeLayout rlBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any view lookup below, or the lookups would find nothing.
        setContentView(R.layout.ssound_activity_find_password);
        ViewInjector.inject(this);
        mSToolBar = (SToolBar) fIb(R.id.id_forget_psd_tool_bar);
        rlBackground = (RelativeLayout) fIb(R.id.rl_background);
        // removeBackground is empty here, so this call does nothing unless a subclass overrides
        // it.
        removeBackground(rlBackground);
        mEtPsd = (EditText) fIb(R.id.id_forget_psd_mobile_number);
        mTvNextStep = (TextView) fIb(R.id.id_forget_psd_button);
        mTvNoMobile = (TextView) fIb(R.id.id_forget_psd_no_mobile);
        mNotMobile = (TextView) fIb(R.id.id_forget_psd_no_mobile);
        initView();
        initListener();
    }

    private void initView() {
    }

    private void initTitle() {
    }

    private void initListener() {
        mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                BaseFindPasswordActivity.this.onBackPressed();
            }
        });
        mTvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFoundPsd();
            }
        });
        // setFlags replaces all paint flags with just the underline flag, so anti-aliasing has to
        // be turned back on in the next line.
        mTvNoMobile.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvNoMobile.getPaint().setAntiAlias(true);
        mTvNoMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mNotMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.create(BaseFindPasswordActivity.this).setMessage(R.string.ssound_txt_dialog_not_binding_phone).setCancelable(true).setCanceledOnTouchOutside(true).build().show();
            }
        });
    }

    private void handleFoundPsd() {
        // The text is trimmed so that leading or trailing spaces do not make a valid number fail
        // the MobileUtil check.
        mMobileID = mEtPsd.getText().toString().trim();
        if (MobileUtil.isMobile(mMobileID)) {
            // A number saved on this device with a stored type other than -1 skips both network
            // calls. A number that is unsaved, or saved with type -1, goes through the server bind
            // check first.
            if (AccountHelper.hasSavedMobile(mMobileID)) {
                int savedMobileType = AccountHelper.getSavedMobileType(mMobileID);
                if (savedMobileType != -1) {
                    CoreRouter.getInstance().loginActivityFindPasswordByMobile(mMobileID);
                } else {
                    requestCheckBindMobile();
                }
            } else
                requestCheckBindMobile();
        } else
            notifyErrorMsg(getString(R.string.ssound_txt_forget_psd_input_normal_mobile_num));


    }

    /**
     * Every error in this screen is shown as a centred toast.
     */
    private void notifyErrorMsg(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    /**
     * The switch has only a default branch, so every click passed here is ignored.
     */
    void clickEvent(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }


    @Override
    public String getPageName() {
        return "FindPasswordActivity";
    }

    @Override
    public View initSkinView() {
        return null;
    }

    @Override
    public boolean isStateColor() {
        return false;
    }

    /**
     * Subclasses can override this to change the background fetched in onCreate; the base version
     * leaves it unchanged.
     */
    protected void removeBackground(RelativeLayout background) {
    }


    /**
     * 执行请求短信认证码
     */
    private void requestCode(final String mobile) {
        // The loading dialog stays up until one of the two callbacks below closes it.
        DialogUtilsV1.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // The "short" flag is sent as the string "1", since every parameter value in this map is a
        // string.
        params.put("short", "1");
        RetrofitRequestManager<Integer> network = new RetrofitRequestManager<>(this);
        network.setSourceObservable(RetrofitServiceManager.getInstance().requestCode(params));
        network.setObserverCallback(new ObserverCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                DialogUtilsV1.closeLoadingDialog();
                // The number is saved and committed before moving on, so a later attempt with the
                // same number can skip the network calls.
                AccountHelper.saveMobile(mobile).commit();
                CoreRouter.getInstance().loginActivityFindPasswordByMobile(mobile);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, boolean expand) {
                // On failure the dialog is closed without a toast, unless the activity is already
                // finishing, in which case the method returns at once.
                if (isFinishing()) {
                    return;
                }
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        network.subscribe();

    }

    /**
     * 检查手机号是否已绑定
     */
    private void requestCheckBindMobile() {
        DialogUtilsV1.showLoadingDialog(this, "请稍后...");
        Map<String, String> params = new HashMap<>();
        // The number comes from mMobileID, which handleFoundPsd sets just before calling this
        // method.
        params.put("mobile", mMobileID);
        RetrofitRequestManager<CheckBindMobileEntity> network = new RetrofitRequestManager<>(this);
        network.setSourceObservable(RetrofitServiceManager.getInstance().requestCheckBindMobile(params));
        network.setObserverCallback(new ObserverCallback<CheckBindMobileEntity>() {
            @Override
            public void onSuccess(CheckBindMobileEntity entity) {
                // The callback returns early if the activity is already finishing, which also
                // leaves the loading dialog open.
                if (isFinishing()) {
                    return;
                }
                DialogUtilsV1.closeLoadingDialog();
                // Only isUsed == 1 counts as bound: an entity with isUsed 1 leads to requestCode,
                // while 0 or any other value shows the "number does not exist" toast.
                if (entity.isUsed == 1)
                    requestCode(mMobileID);
                else
                    notifyErrorMsg(getString(R.string.ssound_txt_forget_psd_mobile_num_not_exist));
            }

            @Override
            public void onFailure(String errorCode, String errorMsg, boolean expand) {
                if (isFinishing()) {
                    return;
                }
                DialogUtilsV1.closeLoadingDialog();
                // The server's error message is shown as it arrives, with no local text added.
                notifyErrorMsg(errorMsg);
            }
        });
        network.subscribe();

    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // Event type 40000101 closes this screen; super still receives every event first.
        if (event.eventType == 40000101) {
            finish();
        }
    }
}
