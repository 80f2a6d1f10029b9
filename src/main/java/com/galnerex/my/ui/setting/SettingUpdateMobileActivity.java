/*
 * First step of changing the bound phone number: the title shows the account's stored number with
 * its middle four digits masked, and the user enters a number that the server then checks against
 * the account. A next-step click trims the input, validates it with MobileUtil and, if it passes,
 * calls requestCheckUserPhoneNumber with the number and access token. A non-null answer opens
 * SettingUpdateMobileNextActivity with that number under the MOBILE key; a null answer shows the
 * mismatch text in mErrorMsgView. Empty input is reported in the inline error view, while a
 * malformed number hides that view and shows a centred toast instead.
 */
package com.galnerex.my.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;
import com.galnerex.my.entity.CheckBindMobileEntity;
import com.galnerex.caidou.utils.ActivityUtil;

import java.util.HashMap;
import java.util.Map;

import unnamed.ViewInjector;

/**
 * @describe 更新手机号码第一步
 */

public class SettingUpdateMobileActivity extends BaseActivity implements View.OnClickListener {


  /**
   * 绑定手机号码标志
   */
  public static final String TAG_MOBILE_NUMBER = "mobile_number";
  /**
   * 输入手机号码
   */
  private EditText mEtMobileView;
  /**
   * 错误提示
   */
  private TextView mErrorMsgView;
  /**
   * Holds the number used only to build the masked title text.
   */
  private String mMobileNumber;

  /**
   * ViewInjector.inject runs before the init steps, and initData must come before initView because
   * the title is built from mMobileNumber.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ssound_activity_setting_update_mobile);
    ViewInjector.inject(this);
    initData();
    initView();
    initListener();
  }


  /**
   * Builds launch extras under TAG_MOBILE_NUMBER, the key initData reads back from the intent.
   */
  public static Bundle getBundle(String mobileNumber) {
    Bundle bundle = new Bundle();
    bundle.putString(TAG_MOBILE_NUMBER, mobileNumber);
    return bundle;
  }

  /**
   * 初始化数据
   */
  private void initData() {
    Intent intent = getIntent();
    if (intent != null) {
      mMobileNumber = intent.getStringExtra(SettingUpdateMobileActivity.TAG_MOBILE_NUMBER);
      // A missing or empty extra becomes an empty string rather than null.
      if (TextUtils.isEmpty(mMobileNumber)) {
        mMobileNumber = "";
      }
    }
    // Whatever the intent supplied, mMobileNumber ends up holding the number stored in
    // UserInfoConfigs, so that is what the title shows.
    mMobileNumber = UserInfoConfigs.getInstance().getMobile();
  }

  /**
   * 隐藏手机号中间四位
   *
   * @param origin 原始内容
   */
  private String convertMobile(String origin) {
    String result = origin;
    // Same masking as the binding screen: indices 3 to 6 become asterisks only when the text has
    // more than six characters, so 13912345678 shows as 139****5678, while null, empty or
    // six-character values pass through as they are.
    if (!TextUtils.isEmpty(origin) && origin.length() > 6) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < origin.length(); i++) {
        char c = origin.charAt(i);
        if (i >= 3 && i <= 6) {
          sb.append('*');
        } else {
          sb.append(c);
        }
      }
      result = sb.toString();
    }
    return result;
  }

  /**
   * 初始化监听
   */
  private void initListener() {
    this.findViewById(R.id.id_update_mobile_next_step).setOnClickListener(this);
    ((SToolBar) this.findViewById(R.id.id_update_mobile_tool_bar)).setLeftClickListener(
        new SToolBar.LeftClickListener() {
          @Override public void onClick(View v) {
            SettingUpdateMobileActivity.this.onBackPressed();
          }
        });
  }

  /**
   * 初始化view
   */
  private void initView() {
    TextView mTvTitle = (TextView) this.findViewById(R.id.id_update_mobile_title);
    // The title resource is formatted with the masked number as its argument.
    String title = this.getResources()
        .getString(R.string.ssound_txt_setting_input_mobile_number,
            convertMobile(mMobileNumber));
    mTvTitle.setText(title);
    mEtMobileView = (EditText) this.findViewById(R.id.id_update_mobile_new_number);
    mErrorMsgView = (TextView) this.findViewById(R.id.id_update_mobile_error_msg);
    // Typed input is capped at 11 characters by the filter; whether it is a valid number is still
    // decided by MobileUtil on click.
    InputFilter[] filter = new InputFilter[] { new InputFilter.LengthFilter(11) };
    mEtMobileView.setFilters(filter);
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    // Only the next-step button is wired to this listener; the toolbar's back arrow has its own
    // listener.
    if (id == R.id.id_update_mobile_next_step) {
      onClickNext();
    }
  }

  /**
   * 输入数据完成,点击下一步
   */
  private void onClickNext() {
    // Trimmed so surrounding spaces neither fail validation nor reach the server.
    String mobilePhoneNumber = mEtMobileView.getText().toString().trim();
    if (checkMobileNum(mobilePhoneNumber)) {
      //校验输入的手机号是否与当前账号一致
      requestCheckInputMobile(mobilePhoneNumber);
    }
  }

  /**
   * 第二步,点击下一步
   */
  private void jumpToNextStep(String mobileNum) {
    Bundle bundle = new Bundle();
    // MOBILE is the key SettingUpdateMobileNextActivity checks in initView; a non-empty value
    // there keeps that screen's default toolbar title.
    bundle.putString("MOBILE", mobileNum);
    ActivityUtil.startActivityWithFinish(this, SettingUpdateMobileNextActivity.class, bundle);
  }

  /**
   * 验证手机号码是否合乎规范
   */
  private boolean checkMobileNum(String mobilePhoneNumber) {
    // Returns true only for non-empty text that MobileUtil accepts; the two failures report
    // differently, empty input through the inline error and a bad format through a toast with the
    // inline error hidden.
    if (TextUtils.isEmpty(mobilePhoneNumber)) {
      notifyErrorMsg(R.string.ssound_txt_setting_mobile_empty);
    } else if (!MobileUtil.isMobile(mobilePhoneNumber)) {
      mErrorMsgView.setVisibility(View.INVISIBLE);
      ToastUtils.showCenterToast(R.string.ssound_txt_setting_mobile_not);
    } else {
      return true;
    }
    return false;
  }

  /**
   * 提示错误信息
   */
  private void notifyErrorMsg(int txtResId) {
    mErrorMsgView.setText(txtResId);
    // The text is set before the view is revealed, so a hidden error appears already showing the
    // new message.
    if (mErrorMsgView.getVisibility() != View.VISIBLE) {
      mErrorMsgView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 检查输入的手机是否与当前账号一致
   */
  private void requestCheckInputMobile(final String mobileNum) {
    DialogUtilsV1.showLoadingDialog(this, "请稍后...");
    RetrofitRequestManager<Boolean> manager =
        new RetrofitRequestManager<>(this);
    Map<String, String> params = new HashMap<>();
    params.put("mobile", mobileNum);
    // The access token from BuildConfigs is sent with the number, so the server knows which
    // account to check it against.
    params.put("access-token", BuildConfigs.getInstance().getAccessToken());

    RetrofitRequestManager<Boolean> taskQueue = manager;
    taskQueue.setSourceObservable(
        RetrofitServiceManager.getInstance().requestCheckUserPhoneNumber(params));
    taskQueue.setObserverCallback(new ObserverCallback<Boolean>() {
      @Override public void onSuccess(Boolean o) {
        DialogUtilsV1.closeLoadingDialog();
        // A non-null result moves on with the same number; a null result keeps the user here with
        // the mismatch message.
        if (o != null) {
          jumpToNextStep(mobileNum);
        } else {
          notifyErrorMsg(R.string.ssound_txt_setting_mobile_not_match);
        }
      }

      @Override public void onFailure(String code, String message, boolean showToast) {
        // A failed request only closes the dialog; this screen shows no error of its own for it.
        DialogUtilsV1.closeLoadingDialog();
      }
    });
    taskQueue.subscribe();
  }

  private void requestCheckBindMobile(final String mobileNum) {
    DialogUtilsV1.showLoadingDialog(this, "请稍后...");
    RetrofitRequestManager<CheckBindMobileEntity> manager =
        new RetrofitRequestManager<>(this);
    Map<String, String> params = new HashMap<>();
    params.put("mobile", mobileNum);

    RetrofitRequestManager<CheckBindMobileEntity> taskQueue = manager;
    taskQueue.setSourceObservable(
        RetrofitServiceManager.getInstance().requestCheckBindMobile(params));
    taskQueue.setObserverCallback(new ObserverCallback<CheckBindMobileEntity>() {
      @Override public void onSuccess(CheckBindMobileEntity o) {
        DialogUtilsV1.closeLoadingDialog();

        if (o.isUsed == 0) {
          mErrorMsgView.setVisibility(View.INVISIBLE);
          jumpToNextStep(mobileNum);
        } else {
          mErrorMsgView.setVisibility(View.VISIBLE);
          mErrorMsgView.setText(R.string.ssound_txt_setting_mobile_registered);
        }
      }

      @Override public void onFailure(String code, String message, boolean showToast) {
        DialogUtilsV1.closeLoadingDialog();
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText(message);
      }
    });
    taskQueue.subscribe();
  }

  @Override
  public View initSkinView() {
    return null;
  }

  @Override
  public String getPageName() {
    return "SettingUpdateMobileActivity";
  }

  @Override
  public boolean isStateColor() {
    return false;
  }
}
