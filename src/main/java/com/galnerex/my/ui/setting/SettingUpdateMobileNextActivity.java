/*
 * Second step of changing the phone number: the user types a new number, requests a verification
 * code for it, then submits that code to bind it. onClick dispatches both buttons: the code button
 * validates the number with MobileUtil, remembers it in mMobileNum and calls the Retrofit code
 * request, whose success starts the CountdownView. The submit button checks that the code has four
 * characters and sends it with mMobileNum and the access token through RequestUtil, whose results
 * arrive in onSuccessful and onFailed. A successful bind saves the returned number in
 * UserInfoConfigs, posts an event and closes the screen; validation problems are shown as toasts.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.ui.widget.countview.CountdownView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.ViewInjector;

/**
 * @des 更换手机号码第二步
 */
public class SettingUpdateMobileNextActivity extends BaseActivity implements View.OnClickListener,
    RequestUtil.OnHttpCallBack {

  private SToolBar mSToolBar;

  private EditText mEtViewPhoneNum;

  private EditText mEtCode;

  private View mViewSubmit;

  private CountdownView mCountdownView;

  private RequestUtil mRequestUtil;
  private UserInfoConfigs mUserInfoConfigs;
  /**
   * Set only when a code request passes checkMobileNum; submit sends this value, not the current
   * text of mEtViewPhoneNum, and it stays null until a number first passes validation.
   */
  private String mMobileNum;

  /**
   * initView must run before initListener, which attaches listeners to the views that initView
   * looks up with fIb.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ssound_activity_setting_update_mobile_next);
    ViewInjector.inject(this);
    initView();
    initListener();
    initRequest();
  }

  private void initRequest() {
    mUserInfoConfigs = UserInfoConfigs.getInstance();
    mRequestUtil = RequestUtil.newInstance();
    mRequestUtil.mOnHttpCallBack = this;
  }

  private void initListener() {
    mCountdownView.setOnClickListener(this);
    mViewSubmit.setOnClickListener(this);
    mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
      @Override public void onClick(View v) {
        SettingUpdateMobileNextActivity.this.onBackPressed();
      }
    });
  }

  private void initView() {
    mSToolBar = (SToolBar) fIb(R.id.id_setting_binding_tool_bar);
    mEtViewPhoneNum = (EditText) fIb(R.id.id_binding_phone_number);
    mEtCode = (EditText) fIb(R.id.id_binding_phone_verify_code);
    mCountdownView = (CountdownView) fIb(R.id.id_binding_phone_ask_code);
    mViewSubmit = fIb(R.id.id_binding_phone_next_step);

    // With no extras or an empty MOBILE extra the toolbar switches to the second bind-phone title;
    // opened from SettingUpdateMobileActivity, which passes the validated number, the layout's
    // title stays.
    if (getIntent().getExtras() == null || TextUtils.isEmpty(
        getIntent().getExtras().getString("MOBILE"))) {
      mSToolBar.setCenterTxt(R.string.ssound_txt_setting_bind_phone_title_2);
    }
  }

  /**
   * 请求验证码
   *
   * @param mobileNum 手机号码
   */
  private void requestCode(final String mobileNum) {

    DialogUtilsV1.showLoadingDialog(this, "正在发送验证码，请稍后...");
    RetrofitRequestManager<Integer> manager =
        new RetrofitRequestManager<>(this);
    Map<String, String> params = new HashMap<>();
    params.put("mobile", mobileNum);
    params.put("short", "1");

    RetrofitRequestManager<Integer> taskQueue = manager;
    taskQueue.setSourceObservable(RetrofitServiceManager.getInstance().requestCode(params));
    taskQueue.setObserverCallback(new ObserverCallback<Integer>() {
      @Override public void onSuccess(Integer o) {
        DialogUtilsV1.closeLoadingDialog();
        // The countdown gets the number and starts only after the server accepts the send; a
        // failure only closes the dialog.
        mCountdownView.setMobile(mobileNum);
        mCountdownView.start();
      }

      @Override public void onFailure(String code, String message, boolean showToast) {
        DialogUtilsV1.closeLoadingDialog();
      }
    });
    taskQueue.subscribe();
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.id_binding_phone_ask_code) {
      String mobile = mEtViewPhoneNum.getText().toString().trim();
      // checkMobileNum also records the number in mMobileNum, which the later submit relies on.
      if (checkMobileNum(mobile)) {
        requestCode(mobile);
      }
    } else if (id == R.id.id_binding_phone_next_step) {
      String verifyCode = mEtCode.getText().toString().trim();
      if (checkVerifyCode(verifyCode)) {
        sendCompareVerificationCodeToBangDingMobileRequest(verifyCode);
      }
    }
  }

  /**
   * 验证验证码
   *
   * @param code 验证码
   * @return boolean;
   */
  private boolean checkVerifyCode(String code) {
    // Accepts exactly four characters after trimming: empty text gets the input prompt, while 123
    // or 12345 get the wrong-code message; the characters themselves are not checked.
    if (TextUtils.isEmpty(code)) {
      notifyErrorMsg(R.string.ssound_txt_update_mobile_input_verify_code);
      return false;
    } else if (code.length() != 4) {
      notifyErrorMsg(R.string.ssound_txt_update_mobile_input_error_verify_code);
      return false;
    }
    return true;
  }

  /**
   * 发送比较验证吗请求
   *
   * @param verifationCode 验证码
   */
  private void sendCompareVerificationCodeToBangDingMobileRequest(String verifationCode) {

    // Sends mMobileNum, the number from the last successful checkMobileNum, so the code is checked
    // against the number it was requested for.
    mRequestUtil.sendCompareVerificationCodeToBangDingMobileRequest(
        BuildConfigs.getInstance().getAccessToken(), mMobileNum, verifationCode);
  }

  /**
   * 检查手机号码
   *
   * @param mobilePhoneNumber 新手机号码
   * @return boolean;
   */
  private boolean checkMobileNum(String mobilePhoneNumber) {
    boolean result = false;
    if (TextUtils.isEmpty(mobilePhoneNumber)) {
      notifyErrorMsg(R.string.ssound_txt_setting_mobile_empty);
    } else if (!MobileUtil.isMobile(mobilePhoneNumber)) {
      notifyErrorMsg(R.string.ssound_txt_setting_mobile_not);
    } else {
      result = true;
    }
    // Only a passing number overwrites mMobileNum; a failed check keeps any earlier value.
    if (result) {
      mMobileNum = mobilePhoneNumber;
    }
    return result;
  }

  /**
   * 提示错误信息
   */
  private void notifyErrorMsg(int resId) {
    // Errors on this screen are toasts, not the inline error view used in the first step.
    ToastUtils.show(this, resId);
  }

  @Override
  public void onSuccessful(RequestTypeEnum typeEnum, Object data) {
    // Only a BANGDING_MOBILE result carrying UserInfoData is handled; the number the server
    // returns, not the typed one, is saved before the event is posted and the activity finishes.
    if (RequestTypeEnum.BANGDING_MOBILE.equals(typeEnum)) {
      if (data instanceof UserInfoData) {
        UserInfoData userInfo = (UserInfoData) data;
        mUserInfoConfigs.setMobile(userInfo.getMobile());
        EventBusManager.MessageEvent messageEvent = new EventBusManager.MessageEvent(30000103);
        EventBusManager.getInstance().post(messageEvent);
        ToastUtils.showShort(getString(R.string.ssound_txt_mobile_update_success));
        finish();
      }
    }
  }

  @Override public void onFailed(String errorMsg) {
    // Unlike the binding screen, the entered code is left in the field; only the message is shown.
    ToastUtils.showShort(errorMsg);
  }

  @Override
  public View initSkinView() {
    return null;
  }

  @Override
  public String getPageName() {
    return "SettingUpdateMobileNextActivity";
  }

  @Override
  public boolean isStateColor() {
    return false;
  }
}
