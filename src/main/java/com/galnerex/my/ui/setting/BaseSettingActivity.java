/*
 * Base settings screen that binds the profile and account rows from its layout, fills their
 * subtitles from the UserInfoConfigs singleton, shows or hides rows by BuildConfigs flags, and
 * wires each row to another screen, a web page, an update check or logout. Changing the avatar
 * runs from the header click through picture selection, onActivityResult forwarding to
 * PictureSelectUtils, onPictureSelectedCallback, and then uploadImageRequest, which replaces
 * mPhotoUrl and posts an event with the new URL. Subclasses supply baseInitView, which initview
 * calls after the shared display rules and before the final visibility overrides. initview runs
 * again whenever event 30000103 arrives.
 */
package com.galnerex.my.ui.setting;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.updateapp.UpdateAppManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UpdateUserAvatarEntity;
import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.ui.WebViewActivity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ImageUtils;
import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;
import com.galnerex.caidou.utils.ActivityUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import unnamed.DialogFactory;
import unnamed.LoadingDialog;
import unnamed.ProgressDialog;
import unnamed.ResourcePreloader;
import unnamed.ViewInjector;

/**
 * Implements the picture-selected callback so that PictureSelectUtils hands the chosen bitmap back
 * to onPictureSelectedCallback.
 */
public abstract class BaseSettingActivity extends BaseActivity implements PictureSelectUtils
        .EpzPictureSelectedCallback {

    protected MyInfoItemView mItemHeaderView;
    protected MyInfoItemView mItemUsernameView;
    protected MyInfoItemView mItemSchoolView;
    protected MyInfoItemView mItemAccountView;
    protected MyInfoItemView mItemMobileView;
    protected MyInfoItemView mItemPasswordView;
    protected MyInfoItemView mItemUserKnow;
    protected MyInfoItemView mItemAgreement;
    protected MyInfoItemView mItemPrivacy;
    protected MyInfoItemView mItemAboutView;
    protected RelativeLayout mLogoutLineView;
    private MyInfoItemView mCheckUpdate;
    private SToolBar mSToolBar;
    protected ProgressDialog mProgressDialog;
    protected UserInfoConfigs mUserInfoConfigs;
    /**
     * URL of the avatar now shown: set from the profile in initview and replaced after a
     * successful upload; the old value goes to preload before each replacement and before logout.
     */
    private String mPhotoUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewInjector.inject(this);
        setContentView(R.layout.ssound_activity_setting);

        mItemHeaderView = (MyInfoItemView) findViewById(R.id.item_header);
        mItemUsernameView = (MyInfoItemView) findViewById(R.id.item_username);
        mItemSchoolView = (MyInfoItemView) findViewById(R.id.item_school);
        mItemMobileView = (MyInfoItemView) findViewById(R.id.item_mobile);
        mItemAccountView = (MyInfoItemView) findViewById(R.id.item_account);
        mItemPasswordView = (MyInfoItemView) findViewById(R.id.item_password);
        mItemUserKnow = (MyInfoItemView) findViewById(R.id.item_user_need_know);
        mItemAgreement = (MyInfoItemView) findViewById(R.id.item_agreement);
        mItemPrivacy = (MyInfoItemView) findViewById(R.id.item_privacy);
        mItemAboutView = (MyInfoItemView) findViewById(R.id.item_about);
        mLogoutLineView = (RelativeLayout) findViewById(R.id.logoutline);
        mCheckUpdate = (MyInfoItemView) findViewById(R.id.item_check_update);
        mSToolBar = (SToolBar) findViewById(R.id.id_setting_tool_bar);

        // The mobile row's click listener reads mUserInfoConfigs, which is assigned only in
        // initview; both run here in onCreate, so the field is set before any click can arrive.
        setListener();
        initTitle();
        initview();
        // The dialog is built after initview, so code a subclass runs in baseInitView during
        // onCreate must not use mProgressDialog yet.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("正在加载...");
    }

    private void setListener() {
        mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 头像设置点击事件
        mItemHeaderView.setOnClickListener(v -> {
            ViewUtils.selectPhoto(BaseSettingActivity.this, BaseSettingActivity.this, new PictureSelectUtils.Options());
        });
        // 用户名修改点击事件
        mItemUsernameView.setRightImageVisible(BuildConfigs.getInstance().isChangeStudentName());
        mItemUsernameView.setEnabled(BuildConfigs.getInstance().isChangeStudentName());
        mItemUsernameView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("FromActivity", "SettingActivity");
            ActivityUtil.startActivity(BaseSettingActivity.this, SettingNameActivity.class, bundle);
        });
        // 学校选择监听事件
        mItemSchoolView.setOnClickListener(v -> {
        });

        mItemMobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null stored mobile starts the binding flow and closes this screen;
                // otherwise the change-mobile screen opens over this one.
                if (TextUtils.isEmpty(mUserInfoConfigs.getMobile())) {
                    Bundle bundle = new Bundle();
                    ActivityUtil.startActivityWithFinish(BaseSettingActivity.this, SettingUpdateMobileNextActivity.class,
                            bundle);
                } else {
                    ActivityUtil.startActivity(BaseSettingActivity.this, SettingUpdateMobileActivity.class, null);
                }
            }
        });
        mItemPasswordView.setOnClickListener(v -> ActivityUtil.startActivity(BaseSettingActivity.this,
                SettingUpdatePassWordActivity
                        .class, null));

        mItemUserKnow.setOnClickListener(v -> CoreRouter.getInstance().myActivityUserNeedKnow());
        mItemAboutView.setOnClickListener(v -> ActivityUtil.startActivity(BaseSettingActivity.this, AboutUsActivity
                .class, null));
        mLogoutLineView.setOnClickListener(v -> showLogoutDialog());
        mItemAgreement.setOnClickListener(v -> {
            WebViewActivity.startActivity(BaseSettingActivity.this, BuildConfigs.getInstance().getAgreementUrl(), "用户协议");
        });
        mItemPrivacy.setOnClickListener(v -> {
            WebViewActivity.startActivity(BaseSettingActivity.this, BuildConfigs.getInstance().getPrivacyUrl(), "隐私协议");
        });

        mCheckUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is not cancelable and is dismissed only in onCompleted, so the screen
                // stays blocked until the update manager reports completion; onNormal only shows
                // the up-to-date toast and onUpdated does nothing here.
                final LoadingDialog loadingDialog = DialogFactory.createLoadingDialog(BaseSettingActivity.this);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                UpdateAppManager.instance(BaseSettingActivity.this).checkNewVersion(BaseSettingActivity.this, BuildConfigs
                        .getInstance().getAppId(), new UpdateAppManager
                        .UpdateCallBack() {
                    @Override
                    public void onCompleted() {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onNormal() {
                        ToastUtils.showCenterToast("已是最新版本!");
                    }

                    @Override
                    public void onUpdated() {
                    }
                });
            }
        });
    }

    /**
     * Order matters because later visibility calls override earlier ones: school visibility is set
     * inside the try and again after it, with the second call winning, the header and update rows
     * are decided after baseInitView, and the last statement hides the header row whatever came
     * before.
     */
    private void initview() {
        try {
            mItemMobileView.setVisibility(BuildConfigs.getInstance().isBindtel() ? View.VISIBLE : View.GONE);
            mItemPasswordView.setVisibility(BuildConfigs.getInstance().isUpdpasswd() ? View.VISIBLE : View.GONE);

            mUserInfoConfigs = UserInfoConfigs.getInstance();

            String sex = mUserInfoConfigs.getTrueName();
            String headUrl = mUserInfoConfigs.getAvatar();
            String mobile = mUserInfoConfigs.getMobile();
            String school = mUserInfoConfigs.getSchoolName();
            String accountId = mUserInfoConfigs.getUserName();

            // TextUtils.isEmpty treats both null and "" as missing, so either shows the
            // placeholder text.
            if (TextUtils.isEmpty(accountId)) {
                mItemAccountView.setSubTitleView("未填");
            } else {
                mItemAccountView.setSubTitleView(accountId);
            }

            // A null name fails the null check and reaches the else branch, so setSubTitleView
            // gets null; only a non-null empty string shows the placeholder.
            if (sex != null && TextUtils.isEmpty(sex)) {
                mItemUsernameView.setSubTitleView("未填");
            } else {
                mItemUsernameView.setSubTitleView(sex);
            }

            // "0" also counts as no school: a school value of "0" shows the placeholder, while a
            // null value goes to the else branch.
            if (school != null && (TextUtils.isEmpty(school) || school.equals("0"))) {
                mItemSchoolView.setSubTitleView("未填");
            } else {
                mItemSchoolView.setSubTitleView(school);
            }

            // A non-empty number is shown masked, for example "12345678901" becomes "123****8901";
            // a null mobile goes to the else branch, where convertMobile returns it unchanged.
            if (mobile != null && TextUtils.isEmpty(mobile)) {
                mItemMobileView.setSubTitleView("绑定手机");
            } else {
                mItemMobileView.setSubTitleView(convertMobile(mobile));
            }

            if ("YOUR_APP_ID_1".equals(BuildConfigs.getInstance().getAppId())) {
                mItemMobileView.setClickable(false);
            } else {
                mItemMobileView.setClickable(true);
            }

            // This value is overwritten after the try block by the isIsShowSchool flag, so that
            // flag decides the final school visibility.
            mItemSchoolView.setVisibility("YOUR_APP_ID_1".equals(BuildConfigs.getInstance().getAppId()) ?
                    View.GONE : View.VISIBLE);
            mPhotoUrl = headUrl;
            updatePhotoView(headUrl);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        mItemSchoolView.setVisibility(BuildConfigs.getInstance().isIsShowSchool() ? View.VISIBLE : View.GONE);

        baseInitView();

        mItemHeaderView.setVisibility(BuildConfigs.getInstance().isXiaoMiDevice() ? View.GONE : View.VISIBLE);
        // The update row is hidden only when both the device check and the store-package check are
        // true; either one alone leaves it visible.
        mCheckUpdate.setVisibility((BuildConfigs.getInstance().isXiaoMiDevice() && BuildConfigs.getInstance()
                .packageNameContainXiaoMiStore()) ? View.GONE : View.VISIBLE);
        // For this app id, four account rows are hidden after baseInitView, overriding anything
        // the subclass set on them.
        if (TextUtils.equals("YOUR_APP_ID_2", BuildConfigs.getInstance().getAppId())) {
            mItemMobileView.setVisibility(View.GONE);
            mItemPasswordView.setVisibility(View.GONE);
            mItemUsernameView.setVisibility(View.GONE);
            mItemHeaderView.setVisibility(View.GONE);
        }
        Log.i("juese", "getAppId  " + BuildConfigs.getInstance().getAppId());
        mItemHeaderView.setVisibility(View.GONE);
    }

    /**
     * 加载头像
     */
    private void updatePhotoView(String headUrl) {
        Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.ssound_ic_skin_station_head_small);
        // The drawable is passed along with the URL to the header view, which gets both the remote
        // address and a local image.
        mItemHeaderView.setHeadImage(headUrl, drawable1);
    }

    /**
     * Subclass hook called from initview on create and on every refresh event, so it must tolerate
     * repeated calls; changes it makes to the header, update or, for the matching app id, the four
     * account rows are overridden afterwards.
     */
    protected abstract void baseInitView();

    private void initTitle() {

    }

    /**
     * Replaces the characters at indices 3 through 6 inclusive with '*' when the string is longer
     * than 6: "1234567" becomes "123****"; null, empty or strings of up to 6 characters are
     * returned unchanged.
     */
    private String convertMobile(String mobile) {
        if (!TextUtils.isEmpty(mobile) && mobile.length() > 6) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mobile.length(); i++) {
                char c = mobile.charAt(i);
                if (i >= 3 && i <= 6) {
                    sb.append('*');
                } else {
                    sb.append(c);
                }
            }
            mobile = sb.toString();
        }
        return mobile;
    }

    /**
     * Confirming dismisses the dialog and then calls logout; cancelling or tapping outside only
     * dismisses it.
     */
    private void showLogoutDialog() {
        DialogFactory
                .createBuilder(this)
                .setMessage(R.string.ssound_txt_setting_logout_tips)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logout();
                    }
                })
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .setPositiveText(R.string.ssound_txt_setting_logout_sure)
                .setNegativeText(R.string.ssound_txt_setting_logout_cancel)
                .create()
                .show();
    }


    private void logout() {
        // The current avatar URL is preloaded before the session is cleared.
        ResourcePreloader.getInstance().preload(mPhotoUrl);
        // The server call receives the device type, the push registration id from JPushInterface
        // and the current access token.
        Map<String, String> params = new HashMap<>();
        params.put("device_type", "0");
        params.put("registration_id", JPushInterface.getRegistrationID(this));
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        Api.instance()
                .getUserService()
                .clean(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<String>>() {
                    @Override
                    public void onNext(BaseEntity<String> value) {
                        logoutUser();
                    }

                    @Override
                    public void onError(Throwable e) {
                        logoutUser();
                    }
                });
    }

    @Override
    public String[] getNeedPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // initview re-reads every profile field, reapplies all visibility rules and calls
        // baseInitView again.
        if (event.eventType == 30000103) {
            //用户数据刷新
            initview();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these three request codes are forwarded to PictureSelectUtils, which calls
        // onPictureSelectedCallback when it yields a picture; other results get only the
        // superclass handling.
        switch (requestCode) {
            case 10000:
            case 10001:
            case 10002:
                PictureSelectUtils.getInstance().onActivityResultCb(this, requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPictureSelectedCallback(Bitmap bitmap, File file) {
        // A null bitmap is ignored; otherwise the cropped file saved at the CutActivity avatar
        // path is shown right away as a local preview before the upload starts.
        if (null != bitmap) {
            String path = "file://" + CutActivity.getAvatarPath(BaseSettingActivity.this) + CutActivity
                    .AVATAR_PATH;
            mItemHeaderView.getSimpleDraweeView().setImageURI(path);
            byte[] bytes = ImageUtils.bitmap2Bytes(bitmap);
            uploadImageRequest(bytes);
        }
    }

    /**
     * 图片上传
     */
    private void uploadImageRequest(byte[] data) {
        DialogUtilsV1.showLoadingDialog(this, "正在上传，请稍后...");
        // With null data the map stays empty but the request is still sent; the part key carries
        // the User[avatar] field name together with a quoted image.png filename segment, typed
        // image/png.
        Map<String, RequestBody> maps = new TreeMap<>();
        if (data != null) {
            maps.put("User[avatar]\"; filename=\"image.png", RequestBody.create(MediaType
                    .parse("image/png"), data));
        }
        RetrofitRequestManager<UpdateUserAvatarEntity> manager = new RetrofitRequestManager<>(BaseSettingActivity
                .this);
        manager.setSourceObservable(RetrofitServiceManager.getInstance()
                .requestUpdatePhoto(BuildConfigs.getInstance()
                        .getAccessToken(), maps));
        manager.setObserverCallback(new ObserverCallback<UpdateUserAvatarEntity>() {
            @Override
            public void onSuccess(UpdateUserAvatarEntity updateUserAvatarEntity) {
                // The old URL is preloaded before mPhotoUrl is replaced by the fixed host prefix
                // plus the returned result path, and the same full URL is posted as event
                // 30000105.
                ResourcePreloader.getInstance().preload(mPhotoUrl);
                mPhotoUrl = "http://avatars.example" + updateUserAvatarEntity
                        .result;
                updatePhotoView(mPhotoUrl);
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showShort("修改成功");
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000105,
                        "http://avatars.example" +
                        updateUserAvatarEntity
                                .result));
            }

            @Override
            public void onFailure(String message, String throwable, boolean b) {
                // On failure only the loading dialog closes; the local preview set in
                // onPictureSelectedCallback stays on screen while mPhotoUrl keeps the previous
                // URL.
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        // subscribe must come after both the source observable and the callback have been set on
        // the manager.
        manager.subscribe();
    }


    @Override
    public boolean isStateColor() {
        return false;
    }

    @Override
    public String getPageName() {
        return "BaseSettingActivity";
    }

    @Override
    public View initSkinView() {
        return null;
    }
}
