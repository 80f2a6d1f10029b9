/*
 * Runs the launch screen that decides where the app opens. onCreate calls init, which resets stale
 * pending-upload state, configures the AppConfigHelper singleton and asks it to make sure the base
 * configuration exists. onComplete, the AppConfigHelper completion callback this class implements,
 * routes the user to login, to the guide screen, or into checkoutEnterActivity. That method
 * refreshes the user profile into UserInfoConfigs and then lets performEnterActivity and
 * enterHomeActivity open the home screen. When the configuration cannot load, a network-state
 * observer posts a message to mHandler so init runs again once a connection returns; onDestroy
 * clears both the observer and any queued messages.
 */
package com.galnerex.caidou.ui.other;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.base.ActivityCore;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;
import com.galnerex.caidou.AppConfigure;
import com.galnerex.caidou.R;
import com.galnerex.caidou.network.RetrofitServiceManager;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.caidou.utils.ActivityUtil;
import com.galnerex.login.utils.MainPreaseUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppIdRegistrar;

/**
 * Description: 欢迎引导页
 */
public class BaseWelcomeActivity extends AppCompatActivity implements AppConfigHelper.OnCompleteBaseInfo {


    private static final String TAG = "BaseWelcomeActivity";
    public static final String EXTRA_SYSTEM_INFO = "base_welcome_activity";

    /**
     * Message code that mHandler treats as "run init again"; any other code is consumed without
     * action.
     */
    private final int TAG_WHAT = 0;
    /**
     * The handler binds to the looper of the thread that builds the activity, so the retry runs
     * init on the main thread; returning true marks every message as handled.
     */
    private Handler mHandler = new Handler(msg -> {
        if (msg.what == TAG_WHAT) {
            init();
        }
        return true;
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT == 26 && ActivityCore.isTranslucentOrFloating(this)) {
            ActivityCore.fixOreoOrientation(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_layout_welcome);
        init();
    }

    @Override
    protected void onDestroy() {
        // Clearing the observer and removing pending retries stops init from running for a
        // destroyed activity.
        XSNetWorkStateReceiver.setNetStateObserver(null);
        mHandler.removeMessages(TAG_WHAT);
        super.onDestroy();
    }

    private void init() {
        // Also runs on every network retry, not only at creation.
        resetPendingUploadState();
        AppConfigHelper configHelper = AppConfigHelper.instance();
        configHelper.setAppId("YOUR_APP_ID");//appId
        configHelper.setAppInfoUrl(AppConfigure.APP_INFO_URL);//获取基础配置路径
        configHelper.setScreenSize(MobileUtil.getScreenDpiInfo(BaseWelcomeActivity.this));
        configHelper.makeSureInfoExist(BaseWelcomeActivity.this, false);
        BuildConfigs.getInstance().setAppPackage("com.galnerex.phoenix");
    }


    /**
     * 重置待上传状态
     */
    private void resetPendingUploadState() {
        MockReUploadHelper reUploadHelper = MockReUploadHelper.getInstance(this);
        // Data is reset only while the helper is not active, so a re-upload already in progress
        // keeps its state.
        if (!reUploadHelper.isActive()) {
            reUploadHelper.resetDataState();
        }
    }

    /**
     * 系统config结果
     */
    @Override
    public void onComplete(int result) {
        // Only -1 and 0 are handled; any other result leaves the user on this screen.
        if (result == -1) {
            if (AppConfigHelper.instance().hasLoadInfo()) {
                //检查配置文件加载成功，直接检查用户信息后跳转判断主页或登录页
                if (AppConfigHelper.instance().hasUserInfo()) {
                    //且有用户 Id 到主页，否则到登录页
                    checkoutEnterActivity();
                } else {
                    //没有缓存再去登录
                    preformToLogin();
                }
            } else {
                //配置未加载，等待网络恢复后重试
                XSNetWorkStateReceiver.setNetStateObserver(isConnected -> {
                    // Fires on each network change, but only a connected state schedules the
                    // retry; the observer is then removed, so one reconnection causes a single
                    // init call.
                    if (isConnected) {
                        //网络连接正常，直接重试
                        mHandler.sendEmptyMessage(TAG_WHAT);
                        XSNetWorkStateReceiver.setNetStateObserver(null);
                    }
                });
            }
        } else if (result == 0) {
            // The guide's consent dialog writes this flag as true, so true here means the guide
            // was already accepted, and false sends the user to GuideActivity.
            if (isFirstRun()) {//是否第一次进入APP
                if (AppConfigHelper.instance().hasLoadInfo()) {
                    //检查配置文件加载成功，直接检查用户信息后跳转判断主页或登录页
                    if (AppConfigHelper.instance().hasUserInfo()) {
                        //且有用户 Id 到主页，否则到登录页
                        checkoutEnterActivity();
                    } else {
                        //没有缓存再去登录
                        preformToLogin();
                    }
                } else {
                    // With result 0 and no configuration loaded, the user goes straight to login
                    // instead of waiting for the network as in the -1 branch.
                    preformToLogin();
                }
            } else {
                //否则进入引导页
                ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this, GuideActivity.class, null);
            }
        }
    }

    /**
     * 是否第一次运行
     *
     * @return 是否
     */
    protected boolean isFirstRun() {
        // A missing key reads as false, so a fresh install is routed to the guide.
        return SPUtils.getInstance(BaseWelcomeActivity.this).getBoolean("FirstRun", false);
    }


    /**
     * 根据本地缓存的SystemInfo决定是否直接进入并静默更新配置
     */
    private void checkoutBaseInfo() {
        if (isHaveSystemInfo()) {
            //有缓存的情况下，直接进行跳转，此时更新配置
            checkoutEnterActivity();
            getBaseInfoRequestV2(true);
        } else {
            //没有缓存的情况下，请求基础信息
            getBaseInfoRequestV2(false);
        }
    }

    /**
     * 检查应该进入哪个Activity
     * 根据用户信息查询请求结果确定
     */
    protected void checkoutEnterActivity() {
        // Both outcomes end in performEnterActivity. On success the fetched profile is copied into
        // UserInfoConfigs first; on failure the id stored earlier decides.
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<UserInfoSettingEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum type, UserInfoSettingEntity data) {
                //获取到用户信息数据
                UserInfoConfigs mUserInfoConfigs = UserInfoConfigs.getInstance();
                // id and studentId are overwritten only when the response carries a non-empty
                // value, so a blank response keeps the stored ones; the other fields, userId
                // included, are copied as received.
                String id = data.id;
                if (!TextUtils.isEmpty(id)) {
                    mUserInfoConfigs.setId(id);
                }
                mUserInfoConfigs.setUserId(data.id);
                mUserInfoConfigs.setMobile(data.mobile);
                mUserInfoConfigs.setUserName(data.username);
                mUserInfoConfigs.setTrueName(data.truename);
                mUserInfoConfigs.setSex(data.sex);
                mUserInfoConfigs.setAvatar(data.avatar);
                mUserInfoConfigs.setRole(data.role);
                mUserInfoConfigs.setIsVip(data.isVip);
                mUserInfoConfigs.setVipEndtime(data.vipEndtime);
                mUserInfoConfigs.setTryoutVipEndtime(data.tryoutVipEndtime);
                mUserInfoConfigs.setVipDays(data.vipDays);
                String studentId = data.studentId;
                if (!TextUtils.isEmpty(studentId)) {
                    mUserInfoConfigs.setStudentId(studentId);
                }
                mUserInfoConfigs.setStudentState(data.studentState);
                mUserInfoConfigs.setSchoolId(data.schoolId);
                mUserInfoConfigs.setSchoolName(data.schoolName);
                mUserInfoConfigs.setClassId(data.classId);
                mUserInfoConfigs.setClassName(data.className);
                mUserInfoConfigs.setGradeId(data.gradeId);
                mUserInfoConfigs.setGradeName(data.gradeName);
                mUserInfoConfigs.setVersionId(data.versionId);
                mUserInfoConfigs.setPeriod(data.period);
                mUserInfoConfigs.setPeriodName(data.periodName);
                performEnterActivity();
            }

            @Override
            public void onFailed(String message) {
                performEnterActivity();
            }
        };
        requestUtil.sendRequestUseInfo();
    }

    /**
     * 启动第一个Activity
     */
    protected void performEnterActivity() {
        String id = UserInfoConfigs.getInstance().getId();
        // The stored id must be non-empty and parse to a value above zero. For example, "0" leads
        // to login, while "42" goes on to registration and home.
        if (id == null || TextUtils.isEmpty(id) || Long.valueOf(id) <= 0) {
            //没有缓存的情况
            preformToLogin();
        } else {
            // AppIdRegistrar receives the stored id and user name before the home flow starts.
            AppIdRegistrar.register(this, id, UserInfoConfigs.getInstance().getUserName());
            enterHomeActivity();
        }
    }

    //从欢迎页进入的
    private void preformToLogin() {
        // Finishing the welcome screen keeps it off the back stack behind the login screen.
        CoreRouter.getInstance().loginActivityLogin();
        finish();
    }

    /**
     * 检测本地缓存的information是否存在
     *
     * @return /
     */
    private boolean isHaveSystemInfo() {
        boolean isHaveInfo = true;
        String baseUrl_2 = BuildConfigs.getInstance().getNativeUrl2();
        if (TextUtils.isEmpty(baseUrl_2)) {
            isHaveInfo = false;
        }
        return isHaveInfo;
    }


    private void getBaseInfoRequestV2(boolean isSilence) {
        String size = MobileUtil.getScreenDpiInfo(BaseWelcomeActivity.this);
        Map<String, String> params = new HashMap<>();
        params.put("app_id", "YOUR_APP_ID");
        params.put("mobile_sys", "android");
        if (!TextUtils.isEmpty(size)) {
            params.put("size", size);
        }
        params.put("app_version", "1.3.3");
        RetrofitRequestManager requestManager = new RetrofitRequestManager(BaseWelcomeActivity.this);
        requestManager.setSourceObservable(RetrofitServiceManager.getInstance().requestBaseInfo(params));
        requestManager.setObserverCallback(new ObserverCallback<List<SystemInfoEntity>>() {
            @Override
            public void onSuccess(List<SystemInfoEntity> entity) {
                //处理线上版本更新数据替换
                String jsonValue = new Gson().toJson(entity);
                PreferencesManager.getInstance(BaseWelcomeActivity.this).writeSystemInfoArrayJson(jsonValue);
                updateSystemInfoToBuildConfigs();
                if (!isSilence) {
                    if (isFirstRun()) {//是否第一次进入APP
                        checkoutEnterActivity();
                    } else {
                        //否则进入引导页
                        ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this, GuideActivity.class, null);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetError) {
                ToastUtils.showShort(msg);
                BaseWelcomeActivity.this.finish();
            }
        });
        requestManager.subscribe();

    }

    /**
     * 将缓存的SystemInfo配置信息刷入BuildConfigs中
     */
    private void updateSystemInfoToBuildConfigs() {
        //数据持久化存储
        List<SystemInfoEntity> list = MainPreaseUtils.preaseSystemInfoLists(BaseWelcomeActivity.this);
        if (list != null && list.size() == 1) {
            MainPreaseUtils.updateAppConfigure(BaseWelcomeActivity.this, list.get(0));
        }
    }

    private void enterHomeActivity() {
        // With a token, the profile is fetched once more to store the school id before home opens.
        String token = BuildConfigs.getInstance().getAccessToken();
        if (!TextUtils.isEmpty(token)) {
            Map<String, String> params = new HashMap<>();
            params.put("access-token", BuildConfigs.getInstance().getAccessToken());
            RetrofitRequestManager requestManager = new RetrofitRequestManager(BaseWelcomeActivity.this);
            requestManager.setSourceObservable(RetrofitServiceManager.getInstance().getUserInfo(params));
            requestManager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
                @Override
                public void onSuccess(UserInfoSettingEntity userInfo) {
                    UserInfoConfigs.getInstance().setSchoolId(userInfo.schoolId);
                    int mIsVip = userInfo.isVip;
                    ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this, AppHomeActivity.class, null);
                }

                @Override
                public void onFailure(String code, String msg, boolean isNetError) {
                    // A 401 reply still opens home rather than blocking the launch; any other
                    // failure shows a network toast and closes this screen.
                    if ("401".equals(code)) {
                        ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this, AppHomeActivity.class, null);
                    } else {
                        ToastUtils.showShort("网络连接不可用，请检查网络");
                        BaseWelcomeActivity.this.finish();
                    }
                }
            });
            requestManager.subscribe();
        } else {
            // Without a token, home opens without any request.
            ActivityUtil.startActivityWithFinish(BaseWelcomeActivity.this, AppHomeActivity.class, null);
        }
    }

}
