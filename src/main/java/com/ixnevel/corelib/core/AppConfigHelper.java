/*
 * Fetches an app's base configuration from a server, stores it in preferences and copies it into
 * the global BuildConfigs and AppConfigs, and optionally loads the logged-in user's profile
 * afterwards. Callers go through makeSureInfoExist or makeSureUserInfoExist on the singleton;
 * listeners wait in a shared observer list until a response arrives, and each pending listener
 * then gets TYPE_NORMAL or TYPE_NO_NET once. The volatile flags mIsRequested, mIsRequestCompleted
 * and mIsUserInfoRequested record progress so that repeated calls reuse finished work, and
 * resetState clears them to force a new fetch. Responses for the app id "ats" arrive as an array
 * of per-city entries, and one entry is picked and stored in the single-entry format that
 * updateAppInfo reads.
 */
package com.ixnevel.corelib.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfov2.AppInfoEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppIdRegistrar;
import okhttp3.ResponseBody;

public class AppConfigHelper {

    private String mAppInfoUrl;
    /**
     * Screen size sent with every base-info request; "l" unless setScreenSize is called first.
     */
    private String mScreenSize = "l";
    /**
     * True from the moment a base-info request starts until its callback runs, so concurrent
     * makeSureInfoExist calls do not start a second request.
     */
    private volatile boolean mIsRequested;
    /**
     * Used only in module mode: the first qualifying makeSureUserInfoExist call sets it and
     * fetches the profile, and later calls notify right away; a failed fetch clears it so the next
     * call retries.
     */
    private volatile boolean mIsUserInfoRequested;
    /**
     * Listeners still waiting for the current round; each notify call empties it, so a listener
     * fires only once per round unless it is added again.
     */
    private List<OnCompleteBaseInfo> mObservers = Collections.synchronizedList(new ArrayList<OnCompleteBaseInfo>());
    private static volatile AppConfigHelper instance;
    //确定请求哪个appid的baseinfo
    private String appId;
    //用于判断 它基础信息是否已经获取
    private volatile boolean mIsRequestCompleted;
    public static final int TYPE_NO_NET = -1;
    public static final int TYPE_NORMAL = 0;

    private AppConfigHelper() {
    }

    /**
     * Rebuilds the global configuration from the base info JSON stored in preferences, so it works
     * offline after one successful fetch. Nothing changes if the stored JSON is empty or cannot be
     * parsed into an entity. It is static and synchronized on the class so that two callers never
     * interleave their writes.
     */
    public static synchronized void updateAppInfo() {
        //读取appInfo
        String arrayJson = PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).readSystemInfoArrayJson();
        if (!TextUtils.isEmpty(arrayJson)) {
            AppInfoEntity entity = AppInfoEntity.instance(arrayJson);
            if (entity != null) {
                AppConfigs.NATIVE_URL = entity.urlEntity.apiV1;
                AppConfigs.NATIVE_URL2 = entity.urlEntity.apiV2;
                // Appends "/#" to the H5 host, so a host value of "h5host" becomes "h5host/#".
                AppConfigs.H5_URL = entity.urlEntity.h5Url + "/#";
                BuildConfigs.getInstance().setH5Url(AppConfigs.H5_URL);
                BuildConfigs.getInstance().setNativeUrl(AppConfigs.NATIVE_URL);
                // The secondary API URL is optional, and an empty value does not overwrite the one
                // already held by BuildConfigs; hasLoadInfo treats that value as the sign that
                // config was loaded.
                if (!TextUtils.isEmpty(AppConfigs.NATIVE_URL2)) {
                    BuildConfigs.getInstance().setNativeUrl2(AppConfigs.NATIVE_URL2);
                }
                BuildConfigs.getInstance().setAboutLogo(entity.appIcon);
                BuildConfigs.getInstance().setLoginLogoUrl(entity.appIcon);
                BuildConfigs.getInstance().setCompanyInfo(entity.companyInfo);
                BuildConfigs.getInstance().setNAppName(entity.appName);
                BuildConfigs.getInstance().setNAppIcon(entity.appIcon);
                BuildConfigs.getInstance().setAppId(entity.appId);
                AppIdRegistrar.register(BuildConfigs.getInstance().getApplication(),entity.appId);

                //引擎相关
                String engineAppId = entity.engineId;
                // Engine key and secret only replace existing values when the server sent
                // non-empty ones.
                if (!TextUtils.isEmpty(engineAppId)) {
                    BuildConfigs.getInstance().setEngineAppKey(engineAppId);
                }
                String engineAppKey = entity.secretKey;
                if (!TextUtils.isEmpty(engineAppKey)) {
                    BuildConfigs.getInstance().setEngineAppSecret(engineAppKey);
                }
                BuildConfigs.getInstance().setPayAble(entity.payAble);
                BuildConfigs.getInstance().setIsChangeClass(entity.isChangeClass);
                BuildConfigs.getInstance().setIsShowMyClass(entity.isShowMyClass);
                BuildConfigs.getInstance().setIsShowSchool(entity.isShowSchool);
                BuildConfigs.getInstance().setIsRegister(entity.isRegister);
                BuildConfigs.getInstance().setUpdpasswd(entity.updpasswd);
                BuildConfigs.getInstance().setBindtel(entity.bindtel);
                BuildConfigs.getInstance().setTopay(entity.topay);
                BuildConfigs.getInstance().setComposition(entity.composition);
                BuildConfigs.getInstance().setRemind(entity.remind);
                BuildConfigs.getInstance().setTypeThres(entity.typeThres);
                BuildConfigs.getInstance().setDubbingTypeThres(entity.dubbingTypeThres);
                BuildConfigs.getInstance().setCanUse(entity.canUse);
                BuildConfigs.getInstance().setCardpay(entity.cardPay);
                BuildConfigs.getInstance().setChangeStudentName(entity.changeStudentName);
                BuildConfigs.getInstance().setMemberPay(entity.memberPay);
                BuildConfigs.getInstance().setIsShowHomeWork(entity.homeWorkDisplay);
                BuildConfigs.getInstance().setHomeWorkText(entity.homeWorkText);
                BuildConfigs.getInstance().setIsShowPractice(entity.practiceDisplay);
                BuildConfigs.getInstance().setPracticeText(entity.practiceText);
                BuildConfigs.getInstance().setIsShowMockExam(entity.mockExamDisplay);
                BuildConfigs.getInstance().setMockExamText(entity.mockExamText);
                BuildConfigs.getInstance().setIsShowDubbing(entity.dubbingDisplay);
                BuildConfigs.getInstance().setDubbingText(entity.dubbingText);
                BuildConfigs.getInstance().setFeedBackText(entity.feedBack);
                BuildConfigs.getInstance().setKeyOpenUser(entity.keyOpenUser);
                BuildConfigs.getInstance().setOpenUser(entity.openUser);
                String audioHost = entity.audioHost;
                if (!TextUtils.isEmpty(audioHost)) {
                    BuildConfigs.AUDIO_MUSIC_HOST = audioHost;
                }
                String dataHost = entity.musicHost;
                if (!TextUtils.isEmpty(dataHost)) {
                    BuildConfigs.DATA_MUSIC_HOST = dataHost;
                }
                // These read back the app id set a few lines above, so the agreement, privacy and
                // payment pages belong to the entity's app id.
                BuildConfigs.getInstance().setAgreementUrl("http://data.agreements.example/agreement/" + BuildConfigs.getInstance().getAppId() + "/agreement.html");
                BuildConfigs.getInstance().setPrivacyUrl("http://data.agreements.example/agreement/" + BuildConfigs.getInstance().getAppId() + "/private.htm");
                BuildConfigs.getInstance().setPaymentUrl("http://data.agreements.example/agreement/" + BuildConfigs.getInstance().getAppId() + "/payment.html");
                // Persists the values just set; it runs last so that the saved state includes
                // every field above.
                BuildConfigs.getInstance().saveUserInfo();
            }
        }
    }

    /**
     * Lazily created singleton using double-checked locking; the volatile field keeps other
     * threads from seeing a half-built instance.
     */
    public static AppConfigHelper instance() {
        if (instance == null) {
            synchronized (AppConfigHelper.class) {
                if (instance == null) {
                    instance = new AppConfigHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Clearing all three flags makes the next makeSureInfoExist fetch base info again and allows a
     * new module-mode user-info fetch.
     */
    public void resetState() {
        mIsRequested = false;
        mIsRequestCompleted = false;
        mIsUserInfoRequested = false;
    }

    public void setScreenSize(String screenSize) {
        mScreenSize = screenSize;
    }


    /**
     * Reports base info only when preferences hold it and the first API URL, the second API URL
     * and the H5 URL are all non-empty in BuildConfigs.
     */
    public boolean hasBaseInfo() {
        return PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).hasBaseInfo()
                && !TextUtils.isEmpty(BuildConfigs.getInstance().getNativeUrl2())
                && !TextUtils.isEmpty(BuildConfigs.getInstance().getNativeUrl())
                && !TextUtils.isEmpty(BuildConfigs.getInstance().getH5Url());
    }



    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }


    public void setAppInfoUrl(String url) {
        mAppInfoUrl = url;
    }

    /**
     * Entry point. When base info was already fetched this session, it reloads config from
     * preferences and either goes on to the user-info check or calls the listener at once with
     * TYPE_NORMAL; on that direct path the listener is not queued, so it must be non-null.
     * Otherwise the listener is queued and a request is started unless one is already running
     * while config is loaded.
     */
    public void makeSureInfoExist(OnCompleteBaseInfo listener, boolean needUserInfo) {
        if (mIsRequestCompleted && hasBaseInfo()) {
            if (needUserInfo) {
                // Reloads stored config only if the second API URL went missing in memory; the
                // user-info check below needs it.
                if (!hasLoadInfo()) {
                    AppConfigHelper.updateAppInfo();
                }
                makeSureUserInfoExist(listener);
            } else {
                AppConfigHelper.updateAppInfo();
                listener.onComplete(TYPE_NORMAL);
            }
        } else {
            addObserver(listener);
            // A request in flight is reused, but a missing second API URL forces a new one even if
            // the flag is set.
            if (!mIsRequested || !hasLoadInfo()) {
                doRequestBaseInfo(listener, needUserInfo);
                // The flag is set after starting the request; the callbacks clear it when the
                // response or error arrives.
                mIsRequested = true;
            }
        }
    }

    /**
     * The second API URL in BuildConfigs is the marker for loaded base info throughout this class.
     */
    public boolean hasLoadInfo() {
        return !TextUtils.isEmpty(BuildConfigs.getInstance().getNativeUrl2());
    }

    /**
     * 确认用户基础信息是否存在
     */
    public void makeSureUserInfoExist(OnCompleteBaseInfo listener) {
        // Queued first so that every path below, including the user-info fetch, ends by notifying
        // this listener.
        addObserver(listener);
        if (mIsRequestCompleted && hasLoadInfo()) {
            if (hasUserInfo()) {
                // Outside module mode a stored user id is enough. In module mode the profile must
                // be fetched once per process (isIsInitModule is set after a successful fetch)
                // before cached data counts.
                if (!BuildConfigs.getInstance().isIsModule()) {
                    notifyObservers();
                } else {
                    if (BuildConfigs.getInstance().isIsInitModule()) {
                        notifyObservers();
                    } else {
                        if (!mIsUserInfoRequested) {
                            mIsUserInfoRequested = true;
                            doRequestUserInfo();
                        } else {
                            notifyObservers();
                        }
                    }
                }
            } else {
                doRequestUserInfo();
            }
        } else {
            // Base info is not ready; makeSureInfoExist fetches it with needUserInfo true, and
            // handleBaseInfoV2 calls back into this method once it is stored.
            makeSureInfoExist(listener, true);
        }
    }

    /**
     * A user id counts only if it parses as a positive long: "42" passes, "0" does not, and a
     * non-numeric id makes Long.valueOf throw.
     */
    public boolean hasUserInfo() {
        String userId = UserInfoConfigs.getInstance().getUserId();
        return !TextUtils.isEmpty(userId) && Long.valueOf(userId) > 0;
    }


    /**
     * 请求应用的基础信息
     */
    private void doRequestBaseInfo(final OnCompleteBaseInfo listener, final boolean needUserInfo) {
        // The request uses appId if set, otherwise the app id in BuildConfigs; a URL given through
        // setAppInfoUrl replaces the configured one and is also written back to BuildConfigs.
        String screenSize = mScreenSize;
        String tempAppid = appId;
        if(TextUtils.isEmpty(appId)){
            tempAppid = BuildConfigs.getInstance().getAppId();
        }
        String appInfoUrl = BuildConfigs.getInstance().getAppInfoUrl();
        if (!TextUtils.isEmpty(mAppInfoUrl)) {
            appInfoUrl = mAppInfoUrl;
            // 登录等基础接口也走这个地址
            BuildConfigs.getInstance().setAppInfoUrl(appInfoUrl);
        }
        DefaultRetrofitManager.instance(appInfoUrl).requestBaseInfoV2(screenSize, tempAppid, getAppVersionName(BuildConfigs.getInstance()
                .getApplication())).subscribe(response -> {
            mIsRequested = false;
            // A null response returns without notifying, so queued listeners stay queued for the
            // next round.
            if (response == null) {
                return;
            }
            if (response.code() == 200) {
                final ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // A 200 reply is passed on raw; the app id and the shape of its data decide
                    // how it is parsed.
                    handleBaseInfoCompatAts(responseBody.string(),needUserInfo,listener);
                }
            } else {
                notifyErrorObservers();
            }
        }, throwable -> {
            mIsRequested = false;
            // On a network error, config already loaded once is refreshed from preferences before
            // listeners hear TYPE_NO_NET, so they can still fall back to the cached values.
            if (hasLoadInfo()) {
                updateAppInfo();
            }
            notifyErrorObservers();
        });
    }

    //兼容ats加载信息
    private void handleBaseInfoCompatAts(String json, boolean needUserInfo, OnCompleteBaseInfo listener) {
        // For the "ats" app with no config loaded yet, the city array is stored but no city is
        // chosen. Otherwise a status of 1000 with an array in "data" means city entries, and any
        // other reply goes to the single-object parser. A JSONException from either path reaches
        // the catch below and notifies errors.
        String tempAppid = appId;
        if(TextUtils.isEmpty(appId)){
            tempAppid = BuildConfigs.getInstance().getAppId();
        }
        if(TextUtils.equals(tempAppid,"ats") && !hasLoadInfo()){
            //第一次用户没选择城市
            handleAtsInfoArray(json,false);
        }else{
            try {
                JSONObject object = new JSONObject(json);
                int status = object.optInt("status");
                if(status == 1000){
                    JSONArray ary = object.optJSONArray("data");
                    if(ary!=null){
                        handleAtsInfoArray(json,true);
                    }else{
                        handleBaseInfoV2(json,needUserInfo,listener);
                    }
                }else{
                    handleBaseInfoV2(json,needUserInfo,listener);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                notifyErrorObservers();
            }
        }
    }

    /**
     * Finds the stored city entry whose app_id equals the current app id in BuildConfigs and saves
     * it as the single system info that updateAppInfo reads. If no entry matches, nothing is
     * written; unparsable stored JSON is logged and ignored.
     */
    private void chooseLastCity(){
        //需要获取之前所选择城市的信息
        String arrayJson = PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).readAtsSystemInfoArrayJson();
        try {
            JSONArray jsonArray = new JSONArray(arrayJson);
            int count = jsonArray.length();
            for(int index = 0 ; index < count ; index++){
                JSONObject object = jsonArray.getJSONObject(index);
                String tempAppId = object.optString("app_id");
                if(TextUtils.equals(BuildConfigs.getInstance().getAppId(),tempAppId)){
                    JSONObject lastObject = jsonArray.getJSONObject(index);
                    PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).writeSystemInfoArrayJson(lastObject.toString());
                    break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the whole city array. When the second argument is true, it also switches the active
     * config to the previously chosen city. Agreement and privacy URLs are then rebuilt from the
     * app id before listeners are told and the request is marked complete.
     */
    private void handleAtsInfoArray(String json, boolean needUserInfo) {
        try {
            JSONObject object = new JSONObject(json);
            int status = object.optInt("status");
            String msg = object.optString("msg");
            if(status == 1000) {
                JSONArray ary = object.optJSONArray("data");
                String dataJson = ary.toString();
                Log.e("TAG", "accept: " + dataJson.length());
                PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).writeAtsSystemInfoArrayJson(dataJson);
                // The second argument here selects the last chosen city; it is not the user-info
                // flag passed in elsewhere.
                if(needUserInfo){
                    chooseLastCity();
                    AppConfigHelper.updateAppInfo();
                }
                String tempAppid = appId;
                if(TextUtils.isEmpty(tempAppid)){
                    tempAppid = BuildConfigs.getInstance().getAppId();
                }
                BuildConfigs.getInstance().setAgreementUrl("http://data.agreements.example/agreement/" + tempAppid + "/agreement.html");
                BuildConfigs.getInstance().setPrivacyUrl("http://data.agreements.example/agreement/" + tempAppid + "/private.htm");

                notifyObservers();
                // Set after notifying, so a listener that calls makeSureInfoExist again during the
                // callback still sees the round as incomplete and queues itself.
                mIsRequestCompleted = true;
            }else{
                ToastUtils.showCenterToast(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyErrorObservers();
        }

    }

    /**
     * Stores the "data" object as the system info, reloads config from it, then either continues
     * to the user-info step or notifies listeners. If storing fails, the error is ignored and
     * updateAppInfo reads whatever was stored before. A status other than 1000 shows the server
     * message and reports TYPE_NO_NET.
     */
    private void handleBaseInfoV2(String json, boolean needUserInfo, OnCompleteBaseInfo listener) throws JSONException {
        JSONObject object = new JSONObject(json);
        int status = object.optInt("status");
        String msg = object.optString("msg");
        if (status == 1000) {
            try {
                JSONObject data = object.optJSONObject("data");
                String dataJson = data.toString();
                Log.e("TAG", "accept: " + dataJson.length());
                //保存appInfo
                PreferencesManager.getInstance(BuildConfigs.getInstance().getApplication()).writeSystemInfoArrayJson(dataJson);
            } catch (Exception e) {
            }

            //读取appInfo
            updateAppInfo();
            // Must be set before makeSureUserInfoExist; otherwise that call would take its
            // not-ready branch and go back into makeSureInfoExist.
            mIsRequestCompleted = true;
            if (needUserInfo) {
                makeSureUserInfoExist(listener);
            } else {
                notifyObservers();
            }
        } else {
            ToastUtils.showCenterToast(msg);
            notifyErrorObservers();
        }

    }

    /**
     * Each listener gets one result per round. The list is cleared when the round starts so no
     * listener is called twice for the same round.
     */
    private void notifyObservers() {
        if (mObservers != null) {
            List<OnCompleteBaseInfo> snapshot;
            // Copying and clearing under the list's lock, then calling listeners outside it, lets
            // a listener queue itself again during its callback without changing the list being
            // iterated.
            synchronized (mObservers) {
                snapshot = new ArrayList<>(mObservers);
                mObservers.clear();
            }
            for (OnCompleteBaseInfo listener : snapshot) {
                listener.onComplete(TYPE_NORMAL);
            }
        }
    }

    /**
     * Same snapshot-and-clear pattern as notifyObservers, but every waiting listener receives
     * TYPE_NO_NET.
     */
    private void notifyErrorObservers() {
        if (mObservers != null) {
            List<OnCompleteBaseInfo> snapshot;
            synchronized (mObservers) {
                snapshot = new ArrayList<>(mObservers);
                mObservers.clear();
            }
            for (OnCompleteBaseInfo listener : snapshot) {
                listener.onComplete(TYPE_NO_NET);
            }
        }
    }

    /**
     * Returns the installed version name, an empty string if the package reports none, and "1.0.0"
     * if the lookup throws.
     */
    private String getAppVersionName(Context context) {
        String versionName;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            versionName = "1.0.0";
        }
        return versionName;
    }

    /**
     * Fetches the user's profile and copies it into UserInfoConfigs. On success, queued listeners
     * get TYPE_NORMAL; a failure is handled only in module mode.
     */
    private void doRequestUserInfo() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<UserInfoSettingEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum requestType, UserInfoSettingEntity data) {
                UserInfoConfigs userInfoConfigs = UserInfoConfigs.getInstance();
                String userId = data.id;

                //如果用户id为空，不做任何处理！！！
                if (TextUtils.isEmpty(userId)) {
                    return;
                }
                userInfoConfigs.setId(userId);
                userInfoConfigs.setMobile(data.mobile);
                userInfoConfigs.setUserName(data.username);
                userInfoConfigs.setTrueName(data.truename);
                userInfoConfigs.setSex(data.sex);
                userInfoConfigs.setAvatar(data.avatar);
                userInfoConfigs.setRole(data.role);
                userInfoConfigs.setIsVip(data.isVip);
                UploadESLogUtil.uploadForVip("AppConfigHelper_doRequestUserInfo_data.isVip", data.isVip);
                userInfoConfigs.setVipEndtime(data.vipEndtime);
                userInfoConfigs.setTryoutVipEndtime(data.tryoutVipEndtime);
                userInfoConfigs.setVipDays(data.vipDays);
                String studentId = data.studentId;
                // An empty student id does not clear the one already stored.
                if (!TextUtils.isEmpty(studentId)) {
                    userInfoConfigs.setStudentId(studentId);
                }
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
                // Marking the module initialised makes later makeSureUserInfoExist calls notify
                // immediately instead of fetching again.
                if (BuildConfigs.getInstance().isIsModule()) {
                    BuildConfigs.getInstance().setIsInitModule(true);
                }
                notifyObservers();
            }

            @Override
            public void onFailed(String errorMessage) {
                // Outside module mode a failure leaves listeners queued. In module mode the retry
                // flag is cleared; with cached user data listeners get TYPE_NO_NET, and without it
                // only a toast is shown.
                if (BuildConfigs.getInstance().isIsModule()) {
                    mIsUserInfoRequested = false;
                    if (hasUserInfo()) {
                        notifyErrorObservers();
                    } else {
                        ToastUtils.showCenterToast(errorMessage);
                    }
                }
            }
        };
        requestUtil.sendRequestUseInfo();
    }

    /**
     * Null listeners are ignored, and a listener already queued (by equals) is not added twice, so
     * it is not notified twice in one round.
     */
    private void addObserver(OnCompleteBaseInfo listener) {
        if (listener == null) {
            return;
        }
        if (!mObservers.contains(listener)) {
            mObservers.add(listener);
        }
    }

    public interface OnCompleteBaseInfo {
        /**
         * type 为 TYPE_NORMAL 或 TYPE_NO_NET
         */
        void onComplete(int type);
    }
}
