package com.galnerex.mrouter.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.galnerex.mrouter.callback.INetErrorCallback;
import com.galnerex.mrouter.callback.TokenInvalidCallback;

import java.io.File;

/**
 * 应用运行时配置：服务地址、基础信息开关、登录凭证与各模块回调。
 * 基础信息由 saveUserInfo() 存到本地，init() 时读回，断网启动时仍可使用。
 */
public class BuildConfigs {

    private static final String PREFS_NAME = "ssound_build_configs";

    /** 运营位开关 */
    public static boolean SWITCH_OPERATION = false;
    /** 录音文件服务地址 */
    public static String AUDIO_MUSIC_HOST = "";
    /** 题目资源服务地址 */
    public static String DATA_MUSIC_HOST = "";

    private static BuildConfigs sInstance;

    private Application mApplication;
    private SharedPreferences mPreferences;
    private boolean mIsModule = false;
    private TokenInvalidCallback mTokeInvalidCallback;
    private INetErrorCallback mNetErrorCallBack;
    private TimeOutCallBack mTimeOutCallBack;
    private PayActivityCallback mPayActivityCallback;
    private String mAccessToken = "";
    private String mAppId = "";
    private String mAppInfoUrl = "";
    private String mNativeUrl = "";
    private String mNativeUrl2 = "";
    private String mH5Url = "";
    private String mEnv = "";
    private String mAgreementUrl = "";
    private String mPrivacyUrl = "";
    private String mPaymentUrl = "";
    private String mFeedBackText = "";
    private String mHomeWorkText = "";
    private String mPracticeText = "";
    private String mMockExamText = "";
    private String mDubbingText = "";
    private String mEngineAppKey = "";
    private String mEngineAppSecret = "";
    private String mAboutLogo = "";
    private String mLoginLogoUrl = "";
    private String mCompanyInfo = "";
    private String mNAppName = "";
    private String mNAppIcon = "";
    private String mAppPackage = "";
    private int mTypeThres;
    private int mDubbingTypeThres;
    private String mKeyOpenUser = "";
    private String mOpenUser = "";
    private boolean mIsShowHomeWork;
    private boolean mIsShowPractice;
    private boolean mIsShowMockExam;
    private boolean mIsShowDubbing;
    private boolean mPayAble;
    private boolean mIsChangeClass;
    private boolean mIsShowMyClass;
    private boolean mIsShowSchool;
    private boolean mIsRegister;
    private boolean mUpdpasswd;
    private boolean mBindtel;
    private boolean mTopay;
    private boolean mComposition;
    private boolean mCanUse;
    private boolean mCardpay;
    private boolean mChangeStudentName;
    private boolean mMemberPay;
    private boolean mRemind;
    private boolean mIsInitModule;
    private boolean mApiSwitchedHost;
    private boolean mSwitchedHost;

    private BuildConfigs() {
    }

    public static synchronized BuildConfigs getInstance() {
        if (sInstance == null) {
            sInstance = new BuildConfigs();
        }
        return sInstance;
    }

    /**
     * Application 创建时调用，读回上次保存的配置
     */
    public void init(Application application) {
        mApplication = application;
        mPreferences = application.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mAccessToken = mPreferences.getString("AccessToken", "");
        mAppId = mPreferences.getString("AppId", "");
        mAppInfoUrl = mPreferences.getString("AppInfoUrl", "");
        mNativeUrl = mPreferences.getString("NativeUrl", "");
        mNativeUrl2 = mPreferences.getString("NativeUrl2", "");
        mH5Url = mPreferences.getString("H5Url", "");
        mEnv = mPreferences.getString("Env", "");
        mAgreementUrl = mPreferences.getString("AgreementUrl", "");
        mPrivacyUrl = mPreferences.getString("PrivacyUrl", "");
        mPaymentUrl = mPreferences.getString("PaymentUrl", "");
        mFeedBackText = mPreferences.getString("FeedBackText", "");
        mHomeWorkText = mPreferences.getString("HomeWorkText", "");
        mPracticeText = mPreferences.getString("PracticeText", "");
        mMockExamText = mPreferences.getString("MockExamText", "");
        mDubbingText = mPreferences.getString("DubbingText", "");
        mEngineAppKey = mPreferences.getString("EngineAppKey", "");
        mEngineAppSecret = mPreferences.getString("EngineAppSecret", "");
        mAboutLogo = mPreferences.getString("AboutLogo", "");
        mLoginLogoUrl = mPreferences.getString("LoginLogoUrl", "");
        mCompanyInfo = mPreferences.getString("CompanyInfo", "");
        mNAppName = mPreferences.getString("NAppName", "");
        mNAppIcon = mPreferences.getString("NAppIcon", "");
        mAppPackage = mPreferences.getString("AppPackage", "");
        mTypeThres = mPreferences.getInt("TypeThres", 0);
        mDubbingTypeThres = mPreferences.getInt("DubbingTypeThres", 0);
        mKeyOpenUser = mPreferences.getString("KeyOpenUser", "");
        mOpenUser = mPreferences.getString("OpenUser", "");
        mIsShowHomeWork = mPreferences.getBoolean("IsShowHomeWork", false);
        mIsShowPractice = mPreferences.getBoolean("IsShowPractice", false);
        mIsShowMockExam = mPreferences.getBoolean("IsShowMockExam", false);
        mIsShowDubbing = mPreferences.getBoolean("IsShowDubbing", false);
        mPayAble = mPreferences.getBoolean("PayAble", false);
        mIsChangeClass = mPreferences.getBoolean("IsChangeClass", false);
        mIsShowMyClass = mPreferences.getBoolean("IsShowMyClass", false);
        mIsShowSchool = mPreferences.getBoolean("IsShowSchool", false);
        mIsRegister = mPreferences.getBoolean("IsRegister", false);
        mUpdpasswd = mPreferences.getBoolean("Updpasswd", false);
        mBindtel = mPreferences.getBoolean("Bindtel", false);
        mTopay = mPreferences.getBoolean("Topay", false);
        mComposition = mPreferences.getBoolean("Composition", false);
        mCanUse = mPreferences.getBoolean("CanUse", false);
        mCardpay = mPreferences.getBoolean("Cardpay", false);
        mChangeStudentName = mPreferences.getBoolean("ChangeStudentName", false);
        mMemberPay = mPreferences.getBoolean("MemberPay", false);
        mRemind = mPreferences.getBoolean("Remind", false);
        AUDIO_MUSIC_HOST = mPreferences.getString("AUDIO_MUSIC_HOST", AUDIO_MUSIC_HOST);
        DATA_MUSIC_HOST = mPreferences.getString("DATA_MUSIC_HOST", DATA_MUSIC_HOST);
    }

    /**
     * 保存当前配置
     */
    public void saveUserInfo() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString("AccessToken", mAccessToken);
        editor.putString("AppId", mAppId);
        editor.putString("AppInfoUrl", mAppInfoUrl);
        editor.putString("NativeUrl", mNativeUrl);
        editor.putString("NativeUrl2", mNativeUrl2);
        editor.putString("H5Url", mH5Url);
        editor.putString("Env", mEnv);
        editor.putString("AgreementUrl", mAgreementUrl);
        editor.putString("PrivacyUrl", mPrivacyUrl);
        editor.putString("PaymentUrl", mPaymentUrl);
        editor.putString("FeedBackText", mFeedBackText);
        editor.putString("HomeWorkText", mHomeWorkText);
        editor.putString("PracticeText", mPracticeText);
        editor.putString("MockExamText", mMockExamText);
        editor.putString("DubbingText", mDubbingText);
        editor.putString("EngineAppKey", mEngineAppKey);
        editor.putString("EngineAppSecret", mEngineAppSecret);
        editor.putString("AboutLogo", mAboutLogo);
        editor.putString("LoginLogoUrl", mLoginLogoUrl);
        editor.putString("CompanyInfo", mCompanyInfo);
        editor.putString("NAppName", mNAppName);
        editor.putString("NAppIcon", mNAppIcon);
        editor.putString("AppPackage", mAppPackage);
        editor.putInt("TypeThres", mTypeThres);
        editor.putInt("DubbingTypeThres", mDubbingTypeThres);
        editor.putString("KeyOpenUser", mKeyOpenUser);
        editor.putString("OpenUser", mOpenUser);
        editor.putBoolean("IsShowHomeWork", mIsShowHomeWork);
        editor.putBoolean("IsShowPractice", mIsShowPractice);
        editor.putBoolean("IsShowMockExam", mIsShowMockExam);
        editor.putBoolean("IsShowDubbing", mIsShowDubbing);
        editor.putBoolean("PayAble", mPayAble);
        editor.putBoolean("IsChangeClass", mIsChangeClass);
        editor.putBoolean("IsShowMyClass", mIsShowMyClass);
        editor.putBoolean("IsShowSchool", mIsShowSchool);
        editor.putBoolean("IsRegister", mIsRegister);
        editor.putBoolean("Updpasswd", mUpdpasswd);
        editor.putBoolean("Bindtel", mBindtel);
        editor.putBoolean("Topay", mTopay);
        editor.putBoolean("Composition", mComposition);
        editor.putBoolean("CanUse", mCanUse);
        editor.putBoolean("Cardpay", mCardpay);
        editor.putBoolean("ChangeStudentName", mChangeStudentName);
        editor.putBoolean("MemberPay", mMemberPay);
        editor.putBoolean("Remind", mRemind);
        editor.putString("AUDIO_MUSIC_HOST", AUDIO_MUSIC_HOST);
        editor.putString("DATA_MUSIC_HOST", DATA_MUSIC_HOST);
        editor.apply();
    }

    public Application getApplication() {
        return mApplication;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * 登录凭证立即保存
     */
    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
        mPreferences.edit().putString("AccessToken", accessToken).apply();
    }

    public String getAppName() {
        return mNAppName;
    }

    /**
     * 批改时的环境说明：系统、机型、应用版本
     */
    public String getAppMemo() {
        String versionName = "";
        try {
            PackageInfo info = mApplication.getPackageManager().getPackageInfo(mApplication.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Android " + Build.VERSION.RELEASE + ";" + Build.MODEL + ";" + versionName;
    }

    public String getAudioHost() {
        return AUDIO_MUSIC_HOST;
    }

    public String getDataHost() {
        return DATA_MUSIC_HOST;
    }

    /**
     * 由原生页面打开的 H5 页面显示返回键
     */
    public int getIsShowBackHomeWork() {
        return 1;
    }

    public int getIsShowBackPractice() {
        return 1;
    }

    public boolean isAppDebug() {
        return mApplication != null && (mApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isHasHttpLog() {
        return isAppDebug();
    }

    /**
     * 作为独立应用运行，不是宿主中的模块
     */
    public boolean isIsModule() {
        return mIsModule;
    }

    public boolean isXiaoMiDevice() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public boolean packageNameContainXiaoMiStore() {
        return mAppPackage.contains("xiaomi");
    }

    public boolean isDaYu() {
        return mAppPackage.contains("dayu");
    }

    public boolean isMockExamVip() {
        return UserInfoConfigs.getInstance().isVip();
    }

    /**
     * 清理应用缓存目录
     */
    public void clearAppCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            deleteChildren(file);
            file.delete();
        }
    }

    public TokenInvalidCallback getTokeInvalidCallback() {
        return mTokeInvalidCallback;
    }

    public void setTokeInvalidCallback(TokenInvalidCallback tokeInvalidCallback) {
        mTokeInvalidCallback = tokeInvalidCallback;
    }

    public INetErrorCallback getNetErrorCallBack() {
        return mNetErrorCallBack;
    }

    public void setNetErrorCallBack(INetErrorCallback netErrorCallBack) {
        mNetErrorCallBack = netErrorCallBack;
    }

    public TimeOutCallBack getTimeOutCallBack() {
        return mTimeOutCallBack;
    }

    public void setTimeOutCallBack(TimeOutCallBack timeOutCallBack) {
        mTimeOutCallBack = timeOutCallBack;
    }

    public PayActivityCallback getPayActivityCallback() {
        return mPayActivityCallback;
    }

    public void setPayActivityCallback(PayActivityCallback payActivityCallback) {
        mPayActivityCallback = payActivityCallback;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppInfoUrl() {
        return mAppInfoUrl;
    }

    /**
     * 服务地址变了：标记换了域名，Api 与 RetrofitClient 下次取用时按新地址重建
     */
    public void setAppInfoUrl(String appInfoUrl) {
        markSwitched(mAppInfoUrl, appInfoUrl);
        mAppInfoUrl = appInfoUrl;
    }

    private void markSwitched(String oldUrl, String newUrl) {
        if (!TextUtils.equals(oldUrl, newUrl)) {
            mApiSwitchedHost = true;
            mSwitchedHost = true;
        }
    }

    public String getNativeUrl() {
        return mNativeUrl;
    }

    public void setNativeUrl(String nativeUrl) {
        mNativeUrl = nativeUrl;
    }

    public String getNativeUrl2() {
        return mNativeUrl2;
    }

    public void setNativeUrl2(String nativeUrl2) {
        markSwitched(mNativeUrl2, nativeUrl2);
        mNativeUrl2 = nativeUrl2;
    }

    public String getH5Url() {
        return mH5Url;
    }

    public void setH5Url(String h5Url) {
        mH5Url = h5Url;
    }

    public String getEnv() {
        return mEnv;
    }

    public void setEnv(String env) {
        mEnv = env;
    }

    public String getAgreementUrl() {
        return mAgreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        mAgreementUrl = agreementUrl;
    }

    public String getPrivacyUrl() {
        return mPrivacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        mPrivacyUrl = privacyUrl;
    }

    public void setPaymentUrl(String paymentUrl) {
        mPaymentUrl = paymentUrl;
    }

    public String getFeedBackText() {
        return mFeedBackText;
    }

    public void setFeedBackText(String feedBackText) {
        mFeedBackText = feedBackText;
    }

    public String getHomeWorkText() {
        return mHomeWorkText;
    }

    public void setHomeWorkText(String homeWorkText) {
        mHomeWorkText = homeWorkText;
    }

    public String getPracticeText() {
        return mPracticeText;
    }

    public void setPracticeText(String practiceText) {
        mPracticeText = practiceText;
    }

    public String getMockExamText() {
        return mMockExamText;
    }

    public void setMockExamText(String mockExamText) {
        mMockExamText = mockExamText;
    }

    public String getDubbingText() {
        return mDubbingText;
    }

    public void setDubbingText(String dubbingText) {
        mDubbingText = dubbingText;
    }

    public String getEngineAppKey() {
        return mEngineAppKey;
    }

    public void setEngineAppKey(String engineAppKey) {
        mEngineAppKey = engineAppKey;
    }

    public String getEngineAppSecret() {
        return mEngineAppSecret;
    }

    public void setEngineAppSecret(String engineAppSecret) {
        mEngineAppSecret = engineAppSecret;
    }

    public void setAboutLogo(String aboutLogo) {
        mAboutLogo = aboutLogo;
    }

    public void setLoginLogoUrl(String loginLogoUrl) {
        mLoginLogoUrl = loginLogoUrl;
    }

    public void setCompanyInfo(String companyInfo) {
        mCompanyInfo = companyInfo;
    }

    public void setNAppName(String nAppName) {
        mNAppName = nAppName;
    }

    public void setNAppIcon(String nAppIcon) {
        mNAppIcon = nAppIcon;
    }

    public void setAppPackage(String appPackage) {
        mAppPackage = appPackage;
    }

    public void setTypeThres(int typeThres) {
        mTypeThres = typeThres;
    }

    public void setDubbingTypeThres(int dubbingTypeThres) {
        mDubbingTypeThres = dubbingTypeThres;
    }

    public void setKeyOpenUser(String keyOpenUser) {
        mKeyOpenUser = keyOpenUser;
    }

    public void setOpenUser(String openUser) {
        mOpenUser = openUser;
    }

    public boolean isShowHomeWork() {
        return mIsShowHomeWork;
    }

    public void setIsShowHomeWork(boolean isShowHomeWork) {
        mIsShowHomeWork = isShowHomeWork;
    }

    public boolean isShowPractice() {
        return mIsShowPractice;
    }

    public void setIsShowPractice(boolean isShowPractice) {
        mIsShowPractice = isShowPractice;
    }

    public boolean isShowMockExam() {
        return mIsShowMockExam;
    }

    public void setIsShowMockExam(boolean isShowMockExam) {
        mIsShowMockExam = isShowMockExam;
    }

    public boolean isShowDubbing() {
        return mIsShowDubbing;
    }

    public void setIsShowDubbing(boolean isShowDubbing) {
        mIsShowDubbing = isShowDubbing;
    }

    public boolean isPayAble() {
        return mPayAble;
    }

    public void setPayAble(boolean payAble) {
        mPayAble = payAble;
    }

    public boolean isIsChangeClass() {
        return mIsChangeClass;
    }

    public void setIsChangeClass(boolean isChangeClass) {
        mIsChangeClass = isChangeClass;
    }

    public boolean isIsShowMyClass() {
        return mIsShowMyClass;
    }

    public void setIsShowMyClass(boolean isShowMyClass) {
        mIsShowMyClass = isShowMyClass;
    }

    public boolean isIsShowSchool() {
        return mIsShowSchool;
    }

    public void setIsShowSchool(boolean isShowSchool) {
        mIsShowSchool = isShowSchool;
    }

    public boolean isIsRegister() {
        return mIsRegister;
    }

    public void setIsRegister(boolean isRegister) {
        mIsRegister = isRegister;
    }

    public boolean isUpdpasswd() {
        return mUpdpasswd;
    }

    public void setUpdpasswd(boolean updpasswd) {
        mUpdpasswd = updpasswd;
    }

    public boolean isBindtel() {
        return mBindtel;
    }

    public void setBindtel(boolean bindtel) {
        mBindtel = bindtel;
    }

    public boolean isTopay() {
        return mTopay;
    }

    public void setTopay(boolean topay) {
        mTopay = topay;
    }

    public boolean isCompositon() {
        return mComposition;
    }

    public void setComposition(boolean composition) {
        mComposition = composition;
    }

    public boolean isCanUse() {
        return mCanUse;
    }

    public void setCanUse(boolean canUse) {
        mCanUse = canUse;
    }

    public void setCardpay(boolean cardpay) {
        mCardpay = cardpay;
    }

    public boolean isChangeStudentName() {
        return mChangeStudentName;
    }

    public void setChangeStudentName(boolean changeStudentName) {
        mChangeStudentName = changeStudentName;
    }

    public boolean isHasMemberPay() {
        return mMemberPay;
    }

    public void setMemberPay(boolean memberPay) {
        mMemberPay = memberPay;
    }

    public void setRemind(boolean remind) {
        mRemind = remind;
    }

    public boolean isIsInitModule() {
        return mIsInitModule;
    }

    public void setIsInitModule(boolean isInitModule) {
        mIsInitModule = isInitModule;
    }

    public boolean isApiSwitchedHost() {
        return mApiSwitchedHost;
    }

    public void setApiSwitchedHost(boolean apiSwitchedHost) {
        mApiSwitchedHost = apiSwitchedHost;
    }

    public boolean isSwitchedHost() {
        return mSwitchedHost;
    }

    public void setSwitchedHost(boolean switchedHost) {
        mSwitchedHost = switchedHost;
    }

    /**
     * 登录超时（H5 页面通知）回调
     */
    public interface TimeOutCallBack {
        void timeOutCallback();
    }

    /**
     * 找不到支付页面时由宿主处理
     */
    public interface PayActivityCallback {
        void payActivityCallback();
    }
}
