/*
 * Username-and-password login screen that subclasses can restyle through getContentView and the
 * protected views. loginClick checks the fields and builds an encrypted token from a timestamp,
 * the username and the password. It sends that token with the push registration id through
 * RequestUtil, and the result arrives in onSuccessful or onFailed. A successful login fills the
 * shared UserInfoConfigs singleton and stores the access token. startEnterActivity then fetches
 * fuller user settings that overwrite those fields, saves them, records the account and opens
 * home. Failures while online are counted, and bus events can prefill the fields and log in
 * automatically.
 */
package com.galnerex.login.ui.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.example.ui.entity.UserInfoEntity;
import com.example.ui.widget.VerificationEditView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.ActivityCore;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.data.AuthenticationData;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSAESUtils;
import com.galnerex.login.R;
import com.galnerex.login.utils.AccountRecordUtil;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.xs.utils.NetWorkUtil;

import java.util.HashMap;

import unnamed.AppIdRegistrar;
import unnamed.AppLogger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.DialogFactory;
import io.reactivex.schedulers.Schedulers;
import unnamed.LoadingDialog;
import unnamed.ResourcePreloader;
import unnamed.RouteRegistry;
import unnamed.UrlBuilder;
import unnamed.UrlRouter;
import unnamed.ViewInjector;

public abstract class BaseLoginActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    protected SimpleDraweeView mAppLogoView;
    protected VerificationEditView mUsernameView;
    protected VerificationEditView mPasswordView;
    protected TextView mLoginView;
    protected TextView mLostPasswordView;
    protected TextView mRegistView;
    protected RequestUtil mRequestUtil;
    protected TextView appNameTv;

    protected LoadingDialog mProgressDialog;


    /**
     * Counts failures since this activity was created; nothing in this class resets it, so the
     * limit dialog can appear at most once per instance.
     */
    private int mErrorCurrentLimit;
    private final int mErrorLimitDefault = 3;
    /**
     * Nothing in this class turns this off, so whether a failure counts depends only on the
     * network state.
     */
    private boolean mEnableErrorLimit = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Android 8.0 workaround for translucent or floating activities
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && ActivityCore.isTranslucentOrFloating(this)) {
            ActivityCore.fixOreoOrientation(this);
        }
        super.onCreate(savedInstanceState);
        ViewInjector.inject(this);
        setContentView(getContentView());

        // The later setup reads the views looked up in initContentView, and setListener uses every
        // view except the register view without a null check, so an override must still assign
        // them.
        initContentView();
    }

    protected void initContentView() {
        mAppLogoView = (SimpleDraweeView) findViewById(R.id.app_logo);
        appNameTv = (TextView) findViewById(R.id.appNameTv);
        mUsernameView = (VerificationEditView) findViewById(R.id.username);
        mPasswordView = (VerificationEditView) findViewById(R.id.password);
        mLoginView = (TextView) findViewById(R.id.bt_login);
        mLostPasswordView = (TextView) findViewById(R.id.lost_password);
        mRegistView = (TextView) findViewById(R.id.regist);
        // Forces the logo into a square, with its width equal to its height.
        mAppLogoView.setAspectRatio(1f);

        mProgressDialog = new LoadingDialog(this);
        mProgressDialog.setMessage("正在登录...");

        initView();
    }

    @Override
    public boolean isStateColor() {
        return true;
    }

    protected int getContentView() {
        return R.layout.ssound_activity_layout_login;
    }

    /**
     * 初始化UI部分
     */
    private void initView() {
        Log.d("juese", "in  initView .... ");
        initSkin();
        setListener();
        // initRequest runs last; initView can run again through the 60000112 event, which replaces
        // mRequestUtil with a fresh instance and sets the listeners again.
        initRequest();
    }

    /**
     * 设置皮肤变化相关
     */
    private void initSkin() {
        EditText editText = mUsernameView.getEditTextView();
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Usernames are capped at 30 characters and kept on one line.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        mPasswordView.getEditTextView().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ssound_ic_skin_login_logo);
        ResourcePreloader.getInstance().load(mAppLogoView, "", drawable);

        // The device check comes first: on those builds the register link is shown even when
        // registration is off. Otherwise it is hidden only when the register flag is false, and is
        // left as the layout sets it when the flag is true.
        if (BuildConfigs.getInstance().isXiaoMiDevice()) {
            mRegistView.setVisibility(View.VISIBLE);
        } else if (!BuildConfigs.getInstance().isIsRegister()) {
            mRegistView.setVisibility(View.GONE);
        }
    }

    private void nav2SettingActivity() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse("galnerex://com.galnerex.xh/mmy/settingactivity"));
        AppLogger.log("schemeUrl", Uri.parse("galnerex://com.galnerex.xh/mmy/settingactivity") + "   " + intent.toUri(Intent.URI_INTENT_SCHEME));
        startActivity(intent);
    }

    /**
     * 设置相关逻辑监听
     */
    protected void setListener() {
        mLostPasswordView.setOnClickListener(v -> CoreRouter.getInstance().loginActivityFindPassword());
        // Only the register view is null-checked, so a layout from getContentView may leave it
        // out; the lost-password and login views must exist.
        if (mRegistView != null) {
            mRegistView.setOnClickListener(v -> CoreRouter.getInstance().loginActivityRegister());
        }

        mLoginView.setOnClickListener(v -> loginClick());
    }

    /**
     * 发送http请求
     */
    protected void loginClick() {
        // Both fields are trimmed, so leading or trailing spaces in a password are dropped before
        // the length check and the encryption.
        String username = mUsernameView.getEditTextView().getText().toString().trim();
        String password = mPasswordView.getEditTextView().getText().toString().trim();

        // An empty field wins over the length message; otherwise the password must have 6 to 16
        // characters after trimming, so "  abc123  " becomes 6 characters and passes.
        if (username.isEmpty() || password.isEmpty()) {
            ToastUtils.showCenterToast(R.string.ssound_txt_login_account_empty);
        } else if (password.length() < 6
                || password.length() > 16) {
            ToastUtils.showCenterToast(R.string.ssound_txt_password_error);
        } else {
            // The millisecond timestamp is sent in clear text and is also the prefix of the
            // encrypted text, so each attempt sends a different token; the password itself is not
            // passed to sendLoginRequest.
            String timeNonForToken = String.valueOf(System.currentTimeMillis());
            String encryptToken = XSAESUtils.encrypt_AES(timeNonForToken + username, password);
            mRequestUtil.sendLoginRequest(username, encryptToken, timeNonForToken, JPushInterface.getRegistrationID(this));
            // This dialog stays open through a successful login until startEnterActivity's
            // callback closes it; onFailed closes it when login fails.
            DialogUtilsV1.showLoadingDialog(this, "正在登录...");
            AppLogger.debug("CDLog", "极光数据" + JPushInterface.getRegistrationID(this));
        }
    }

    /**
     * 初始化http请求
     */
    protected void initRequest() {
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
    }

    @Override
    public void onSuccessful(RequestTypeEnum tag, Object data) {
        // Only LOGIN results are handled; the registration id is saved first, then the entity is
        // copied field by field into the UserInfoConfigs singleton.
        if (tag.equals(RequestTypeEnum.LOGIN)) {
            String registrationID = JPushInterface.getRegistrationID(this);
            LogUtils.debug(registrationID);
            PreferencesManager.getInstance(this).writeRegistrationId(registrationID);

            UserInfoEntity userInfoEntity = (UserInfoEntity) data;

            UserInfoConfigs userInfoConfigs = UserInfoConfigs.getInstance();
            userInfoConfigs.setId(userInfoEntity.getId());
            userInfoConfigs.setUserId(userInfoEntity.getUser_id());

            userInfoConfigs.setSchoolId(userInfoEntity.getSchool_id());
            userInfoConfigs.setSchoolName(userInfoEntity.getSchool_id_text());
            userInfoConfigs.setClassId(userInfoEntity.getClass_id());
            userInfoConfigs.setClassName(userInfoEntity.getClass_id_text());

            // grade_id is expected to be a numeric string. A null or non-numeric value is skipped
            // here and the rest of this handler still runs.
            try {
                userInfoConfigs.setGradeId(Integer.parseInt(userInfoEntity.getGrade_id()));
            } catch (NumberFormatException e) {
                LogUtils.debug("grade_id not numeric: " + userInfoEntity.getGrade_id());
            }
            userInfoConfigs.setAvatar(userInfoEntity.getAvatar());
            userInfoConfigs.setUserName(userInfoEntity.getUsername());
            userInfoConfigs.setTrueName(userInfoEntity.getTruename());
            userInfoConfigs.setMobile(userInfoEntity.getMobile());
            userInfoConfigs.setVipEndtime(userInfoEntity.getVip_endtime());
            userInfoConfigs.setTryoutVipEndtime(userInfoEntity.getTryout_vip_endtime());
            userInfoConfigs.setIsVip(userInfoEntity.isVip);
            UploadESLogUtil.uploadForVip("BaseLoginActivity_onSuccessful_oldUserInfo.isVip", userInfoEntity.isVip);
            // The access token is stored before startEnterActivity issues its follow-up request.
            BuildConfigs.getInstance().setAccessToken(userInfoEntity.getUser_Token());
            startEnterActivity();
        }
    }

    /**
     * 处理业务逻辑
     */
    private void startEnterActivity() {
        // A separate RequestUtil with its own anonymous callback carries the user-info request, so
        // its result never reaches this activity's onSuccessful or onFailed.
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<UserInfoSettingEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum tag, UserInfoSettingEntity data) {
                UserInfoConfigs userInfoConfigs = UserInfoConfigs.getInstance();
                // data.id fills both id and userId, replacing the separate values the login
                // response set.
                userInfoConfigs.setId(data.id);
                userInfoConfigs.setUserId(data.id);
                userInfoConfigs.setMobile(data.mobile);
                userInfoConfigs.setUserName(data.username);
                userInfoConfigs.setTrueName(data.truename);
                userInfoConfigs.setSex(data.sex);
                userInfoConfigs.setAvatar(data.avatar);
                userInfoConfigs.setRole(data.role);
                userInfoConfigs.setIsVip(data.isVip);
                UploadESLogUtil.uploadForVip("BaseLoginActivity_startEnterActivity_data.isVip", data.isVip);
                userInfoConfigs.setVipEndtime(data.vipEndtime);
                userInfoConfigs.setTryoutVipEndtime(data.tryoutVipEndtime);
                userInfoConfigs.setVipDays(data.vipDays);

                userInfoConfigs.setStudentId(data.studentId);
                userInfoConfigs.setStudentState(data.studentState);

                userInfoConfigs.setSchoolId(data.schoolId);
                userInfoConfigs.setSchoolName(data.schoolName);

                userInfoConfigs.setClassId(data.classId);
                userInfoConfigs.setClassName(data.className);
                userInfoConfigs.setGradeId(data.gradeId);
                userInfoConfigs.setGradeName(data.gradeName);
                userInfoConfigs.setVersionId(data.versionId);
                userInfoConfigs.setPeriod(data.period);
                userInfoConfigs.setPeriodName(data.periodName);

                DialogUtilsV1.closeLoadingDialog();
                // The singleton is serialized with fastjson only after every field is set, so the
                // saved copy holds the user-info values merged over the login data.
                RouteRegistry.saveUserInfo((JSONObject) JSONObject.toJSON(userInfoConfigs));
                // The trimmed username is recorded, and setAccountBySp writes it back into the
                // field on each onResume.
                AccountRecordUtil.recordAccount(mUsernameView.getEditTextView().getText().toString().trim());
                AppIdRegistrar.register(BaseLoginActivity.this, data.id, data.username);

                CoreRouter.getInstance().mainActivityHome();
                finish();
            }

            private void nav2AppHomeActivity() {
                UrlRouter.with(BaseLoginActivity.this).open(UrlBuilder.scheme("galnerex").path("work"));
            }

            @Override
            public void onFailed(String error) {
                // After a failure the user goes home only if studentId, id and userId are all
                // non-empty in the singleton. The login response sets id and userId but not
                // studentId, so without an earlier stored student id the screen stays put, with
                // the dialog closed and no message.
                DialogUtilsV1.closeLoadingDialog();
                UserInfoConfigs userInfoConfigs = UserInfoConfigs.getInstance();
                String studentId = userInfoConfigs.getStudentId();
                String id = userInfoConfigs.getId();
                String userId = userInfoConfigs.getUserId();
                if (!TextUtils.isEmpty(studentId)
                        && !TextUtils.isEmpty(id)
                        && !TextUtils.isEmpty(userId)) {

                    AppIdRegistrar.register(BaseLoginActivity.this, userInfoConfigs.getUserId(), userInfoConfigs.getUserName());
                    CoreRouter.getInstance().mainActivityHome();
                    finish();
                }
            }
        };
        requestUtil.sendRequestUseInfo();
    }


    /**
     * The login request's failure arrives here through mRequestUtil's callback.
     */
    @Override
    public void onFailed(String error) {
        DialogUtilsV1.closeLoadingDialog();
        countInputError(error);
    }

    /**
     * 登录失败校验
     *
     * @param error msg
     */
    private void countInputError(String error) {
        if (isFinishing()) {
            return;
        }
        // Failures count only while the network reports a connection; offline failures just show
        // the message and leave the count as it is.
        final boolean countsError = NetWorkUtil.getInstance().isConnected(this) && mEnableErrorLimit;
        // 非网络问题，错误计数
        if (countsError) {
            mErrorCurrentLimit++;
            // The test is equality, so with the default of 3 the first two failures show the error
            // toast, the third shows the dialog instead, and the fourth and later go back to
            // toasts.
            if (mErrorCurrentLimit == mErrorLimitDefault) {
                notifyLoginErrorLimit();
            } else {
                ToastUtils.showCenterToast(error);
            }
        }
        // 网络问题，不计数，且不提示更改密码
        else {
            ToastUtils.showCenterToast(error);
        }
    }

    /**
     * 账号登录出错达到了指定次数
     * 提示用户，可以修改密码
     */
    private void notifyLoginErrorLimit() {
        // The dialog cannot be cancelled, so the user must pick a button: the positive one opens
        // the find-password flow and the negative one only closes it. The message is formatted
        // with the limit of 3.
        DialogFactory.create(this)
                .setCancelable(false)
                .setNegativeButton(R.string.ssound_txt_login_error_limit_input_again)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setPositiveButton(R.string.ssound_txt_login_error_limit_found_psd)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    CoreRouter.getInstance().loginActivityFindPassword();
                })
                .setMessage(getString(R.string.ssound_txt_login_error_limit, mErrorLimitDefault))
                .build()
                .show();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            // 60000112 rebuilds the UI state through initView and then, because there is no break,
            // also runs the 40000100 credential check below.
            case 60000112:
                initView();
                // falls through to the account check
            case 40000100:
                // Both data fields must be strings; the reset page posts 40000100 with the mobile
                // and the new password, which go into the fields and through loginClick with its
                // usual checks.
                if (event.data instanceof String
                        && event.data2 instanceof String) {
                    String username = (String) event.data;
                    String password = (String) event.data2;
                    mUsernameView.getEditTextView().setText(username);
                    mPasswordView.getEditTextView().setText(password);

                    loginClick();
                }
                break;
        }
    }

    @Override
    public View initSkinView() {
        // The login button is the view returned for skinning.
        return mLoginView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the field is replaced with the last recorded account even
        // if the user typed something else before leaving.
        setAccountBySp();
    }

    private void setAccountBySp() {
        String username = AccountRecordUtil.getCurrentAccount();
        mUsernameView.getEditTextView().setText(username);
    }


    private void getAuthenticationData() {
        HashMap<String, String> hashMap = new HashMap<>();
        // The request sends the stored access token and a fixed "ver" of "1.0.1"; it runs on the
        // io scheduler and its result is handled on the main thread.
        hashMap.put("access-token", BuildConfigs.getInstance().getAccessToken());
        hashMap.put("ver", "1.0.1");
        Api.instance().getApiService().requestAuthenticationData(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<AuthenticationData>>() {
                    @Override
                    public void onNext(BaseEntity<AuthenticationData> baseEntity) {
                        SPUtils spUtils = SPUtils.getInstance(BaseLoginActivity.this);
                        String warrantId = baseEntity.data.getWarrant_id();
                        long expireAt = baseEntity.data.getExpire_at();
                        // warrant_id and expire_at are saved together and only when the id is
                        // non-empty, so an empty id leaves any earlier stored pair unchanged.
                        if (!TextUtils.isEmpty(warrantId)) {
                            spUtils.putString("warrant_id", warrantId);
                            spUtils.putLong("expire_at", expireAt);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go only to XSObserver's own handling, and nothing is stored.
                        super.onError(e);
                    }
                });
    }
}
