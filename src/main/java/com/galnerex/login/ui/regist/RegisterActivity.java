/*
 * Collects a phone number, checks it locally, and then either moves straight to the next
 * registration page or asks the server whether the number is already bound. handleRegister trims
 * and validates the input, then looks at the status AccountHelper has stored for that number. A
 * stored status other than -1 skips the network. Otherwise requestCheckBindMobile runs; if the
 * number is unused, requestSendCode sends an SMS code, records the account locally and routes on
 * through CoreRouter. mMobileId is set by handleRegister and read by both request methods and
 * their callbacks. The page closes itself when event 40000100 arrives.
 */
package com.galnerex.login.ui.regist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

import unnamed.ViewInjector;
import unnamed.AccountHelper;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

	private SToolBar mSToolBar;//标题

	private TextView mTvBtn;//下一步按钮

	private EditText mEtNum;//电话号码输入框

	/**
	 * Holds the trimmed number from the latest button click; the request callbacks read it when
	 * they complete, so a later click changes the number they use.
	 */
	private String mMobileId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ssound_activity_layout_register);
		ViewInjector.inject(this);

		// The views must be bound before initListener attaches listeners to them.
		initView();
		initListener();
	}

	private void initView() {
		mSToolBar = fIb(R.id.id_register_tool_bar);
		mTvBtn = fIb(R.id.id_register_button);
		mEtNum = fIb(R.id.id_register_mobile_number);
	}

	private void initListener() {
		mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		mTvBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				handleRegister();
			}
		});
	}

	private void handleRegister() {
		// Because of the trim, input of only spaces counts as empty below and gets the
		// empty-number toast, not the invalid-number toast.
		mMobileId = mEtNum.getText().toString().trim();
		if (TextUtils.isEmpty(mMobileId)) {
			ToastUtils.showCenterToast(R.string.ssound_txt_tips_empty_mobile);
			return;
		}

		if (!MobileUtil.isMobile(mMobileId)) {
			ToastUtils.showCenterToast(R.string.ssound_no_mobile);
			return;
		}

		// A stored account whose status is not -1 goes straight to the next page with no server
		// call; status -1, or no stored account, falls through to the server check.
		if (AccountHelper.isAccountExist(mMobileId)) {
			if (AccountHelper.getAccountStatus(mMobileId) != -1) {
				CoreRouter.getInstance().loginActivityRegisterOne(mMobileId);
			} else {// 需要请求接口 确认手机号是否可用
				requestCheckBindMobile();
			}
		} else {
			// 根据手机号是否注册来验证手机号是否可用
			requestCheckBindMobile();
		}
	}

	/**
	 * 发送验证码
	 */
	public void requestSendCode() {
		// Both callbacks close this dialog, so every outcome of the request dismisses it.
		DialogUtilsV1.showLoadingDialog(this, "正在发送验证码，请稍后...");
		Map<String, String> params = new HashMap<>();
		params.put("mobile", mMobileId);
		params.put("short", "1");
		RetrofitRequestManager manager = new RetrofitRequestManager(this);
		manager.setSourceObservable(RetrofitServiceManager.getInstance().requestCode(params));
		manager.setObserverCallback(new ObserverCallback<Integer>() {
			@Override
			public void onSuccess(Integer integer) {
				// The account is saved locally before routing, so a later visit with the same
				// number finds it through isAccountExist.
				DialogUtilsV1.closeLoadingDialog();
				// 首先记录账号
				AccountHelper.createAccount(mMobileId).save();
				CoreRouter.getInstance().loginActivityRegisterOne(mMobileId);
			}

			@Override
			public void onFailure(String s, String s1, boolean b) {
				// On failure only the dialog closes; nothing is saved and no message is shown.
				DialogUtilsV1.closeLoadingDialog();
			}
		});
		manager.subscribe();
	}

	/**
	 * 验证手机号是否被注册过
	 */
	private void requestCheckBindMobile() {
		DialogUtilsV1.showLoadingDialog(this, "请稍后...");
		Map<String, String> params = new HashMap<>();
		params.put("mobile", mMobileId);
		RetrofitRequestManager manager = new RetrofitRequestManager(this);
		manager.setSourceObservable(RetrofitServiceManager.getInstance().requestCheckBindMobile(params));
		manager.setObserverCallback(new ObserverCallback<CheckBindMobileEntity>() {
			@Override
			public void onSuccess(CheckBindMobileEntity checkBindMobileEntity) {
				DialogUtilsV1.closeLoadingDialog();
				// isUsed=0 未使用 发送验证码 否则提示已注册
				if (checkBindMobileEntity.isUsed == 0) {
					// Reached only when isUsed is 0. A stored account sends a code only when its
					// status is -1; any other stored status ends here with the dialog closed.
					if (AccountHelper.isAccountExist(mMobileId)) {// 有账号存在
						if ((AccountHelper.getAccountStatus(mMobileId)) == -1) {
							requestSendCode();
						}
					} else {// 直接发送验证码
						requestSendCode();
					}
				} else {
					// Any isUsed value other than 0, for example 1, lands here.
					ToastUtils.showCenterToast(R.string.ssound_txt_mobile_num_registered);
				}
			}

			@Override
			public void onFailure(String s, String message, boolean isNetError) {
				DialogUtilsV1.closeLoadingDialog();
				// Unlike the failure path in requestSendCode, this one shows the server's message.
				ToastUtils.show(message);
			}
		});
		manager.subscribe();
	}

	@Override
	public void onEventHandler(EventBusManager.MessageEvent event) {
		super.onEventHandler(event);
		int eventType = event.eventType;

		// 注册成功
		if (eventType == 40000100) {
			// RegisterOneActivity posts this event after a successful registration, so this page
			// leaves the back stack with it.
			finish();
		}
	}

	@Override
	public View initSkinView() {
		return null;
	}

	@Override
	public String getPageName() {
		return "RegisterActivity";
	}

	@Override
	public boolean isStateColor() {
		return false;
	}
}
