/*
 * Runs a phone-binding screen that asks the server for a verification code for the number passed
 * in the MOBILE extra, then checks the code the user types. onCreate finds the views, registers
 * this activity as the RequestUtil callback, attaches the code-entry listener and sends the first
 * code request through the Retrofit service. Each successful send restarts the countdown on the
 * timer view, and tapping that view requests another code. An entered code goes to RequestUtil
 * with the access token and number, and the result comes back to onSuccessful or onFailed. A
 * successful bind saves the number in UserInfoConfigs, posts an event and closes the screen.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.ZFBPasswordView;
import com.example.ui.widget.titleBar.TitleBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;

import java.util.HashMap;
import java.util.Map;

import unnamed.TitleHelper;

/**
 * @des 绑定手机：发送并校验验证码
 */
public class SettingMobileOneActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

  private ZFBPasswordView mZFBFillBlankView;
  private TitleBar mTitleBarView;
  private TextView mMobileIdView;

  private String mMobileId;


  private UserInfoConfigs mUserInfoConfigs;
  private CountsDownTimer mTimer;
  private RequestUtil mRequestUtil;
  private TextView mTimerView;
  private TextView mErrorMsgView;

  private String mVerifationCode;

  /**
   * initView must run before requestCode, because requestCode puts mMobileId into its params and
   * initView is what reads it from the intent; initRequest comes first so mRequestUtil exists once
   * code entry is enabled.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ssound_activity_setting_mobile_one);
    mMobileIdView = (TextView) findViewById(R.id.mobile_ID);
    mZFBFillBlankView = (ZFBPasswordView) findViewById(R.id.msg_code);
    mTitleBarView = (TitleBar) findViewById(R.id.title_bar);
    mTimerView = (TextView) findViewById(R.id.timer);
    mErrorMsgView = (TextView) findViewById(R.id.error_msg);
    initTitle();
    initRequest();
    initView();
    // The first code is requested as soon as the screen opens; the timer already started in
    // initView is replaced when this send succeeds.
    requestCode();
  }

  private void initRequest() {
    mUserInfoConfigs = UserInfoConfigs.getInstance();
    mRequestUtil = RequestUtil.newInstance();
    // Routes the bind result from RequestUtil to onSuccessful and onFailed on this activity.
    mRequestUtil.mOnHttpCallBack = this;
  }

  private void initTitle() {
    TitleHelper.setTitle(this, "绑定手机");
  }

  private void initView() {
    startTimer();
    mMobileId = getIntent().getStringExtra("MOBILE");
    mMobileIdView.setText(convertMobile(mMobileId));
    // The widget hands back the entered code, which is stored and sent for checking at once, with
    // no separate submit button.
    mZFBFillBlankView.setInputCallback(verifationCode -> {
      mVerifationCode = verifationCode;
      sendCompareVerificationCodeToBangDingMobileRequest(verifationCode);
    });
    // Tapping the countdown text asks for a fresh code, and a successful send restarts the
    // countdown through startTimer.
    mTimerView.setOnClickListener(v -> requestCode());
  }

  /**
   * 发送比较验证吗请求
   *
   * @param verifationCode 验证码
   */
  private void sendCompareVerificationCodeToBangDingMobileRequest(String verifationCode) {

    // Sends the raw number from the intent, not the masked text shown in mMobileIdView.
    mRequestUtil.sendCompareVerificationCodeToBangDingMobileRequest(
        BuildConfigs.getInstance().getAccessToken(), mMobileId, verifationCode);
  }

  /**
   * 开启定时器
   */
  private void startTimer() {
    int grayColor = getResources().getColor(R.color.ssound_list_font);
    int colorAccent = getResources().getColor(R.color.ssound_colorAccent);
    // Any running countdown is cancelled before a new one is built, so a resend never leaves two
    // timers writing to mTimerView.
    if (mTimer != null) {
      mTimer.cancel();
    }
    mTimer = new CountsDownTimer(this, mTimerView, grayColor, colorAccent);
    mTimer.start();
  }

  /**
   * 隐藏手机号中间四位
   */
  private String convertMobile(String mMobileId) {
    String result = mMobileId;
    // Masks indices 3 to 6 inclusive only when the text is longer than six characters, so
    // 13812345678 becomes 138****5678 and 1234567 becomes 123****; null, empty or shorter input is
    // returned unchanged.
    if (!TextUtils.isEmpty(mMobileId) && mMobileId.length() > 6) {
      StringBuilder stringBuilder = new StringBuilder();
      for (int i = 0; i < mMobileId.length(); i++) {
        char c = mMobileId.charAt(i);
        if (i >= 3 && i <= 6) {
          stringBuilder.append('*');
        } else {
          stringBuilder.append(c);
        }
      }
      result = stringBuilder.toString();
    }
    return result;
  }

  @Override
  public View initSkinView() {
    return null;
  }

  @Override
  public String getPageName() {
    return "SettingMobileOneActivity";
  }

  @Override
  public boolean isStateColor() {
    return false;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Stops the countdown so it no longer touches mTimerView once the activity is destroyed.
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
  }

  @Override
  public void onSuccessful(RequestTypeEnum typeEnum, Object data) {
    // Only a BANGDING_MOBILE result whose payload is UserInfoData completes binding; any other
    // type or payload is ignored and the screen stays open.
    if (RequestTypeEnum.BANGDING_MOBILE.equals(typeEnum)) {
      if (data instanceof UserInfoData) {
        UserInfoData userInfo = (UserInfoData) data;
        // The number saved is the one the server returned in UserInfoData, not mMobileId.
        mUserInfoConfigs.setMobile(userInfo.getMobile());
        // Posts a message event with the fixed code 30000103 before finishing, for whatever
        // EventBusManager subscribers listen for it.
        EventBusManager.MessageEvent messageEvent = new EventBusManager.MessageEvent(30000103);
        EventBusManager.getInstance().post(messageEvent);
        ToastUtils.showShort("绑定成功");
        finish();
      }
    }
  }

  @Override public void onFailed(String errorMsg) {
    //清除旧验证码,输入提示
    mZFBFillBlankView.setText("");
    ToastUtils.showShort(errorMsg);
  }

  /**
   * 请求验证码
   */
  private void requestCode() {

    DialogUtilsV1.showLoadingDialog(this, "正在发送验证码，请稍后...");
    RetrofitRequestManager<Integer> manager =
        new RetrofitRequestManager<>(this);
    Map<String, String> params = new HashMap<>();
    params.put("mobile", mMobileId);
    // The short parameter is always sent as 1; on success the returned Integer is not read.
    params.put("short", "1");

    RetrofitRequestManager<Integer> taskQueue = manager;
    taskQueue.setSourceObservable(RetrofitServiceManager.getInstance().requestCode(params));
    taskQueue.setObserverCallback(new ObserverCallback<Integer>() {
      @Override public void onSuccess(Integer o) {
        DialogUtilsV1.closeLoadingDialog();
        startTimer();
        ToastUtils.showShort("验证码发送成功");
      }

      // A failed send only closes the dialog: the countdown is not restarted and no message is
      // shown here.
      @Override public void onFailure(String code, String message, boolean showToast) {
        DialogUtilsV1.closeLoadingDialog();
      }
    });
    taskQueue.subscribe();
  }

}
