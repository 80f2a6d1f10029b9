/*
 * Wraps each MyService endpoint in an RxJava Observable for the rest of the module. Each call
 * builds a Retrofit for one of two base URLs taken from BuildConfigs, creates the MyService proxy
 * on it and passes the resulting Observable through the inherited transformation. requestBaseInfo
 * and requestUpdatePhoto use the app-info URL, and every other call uses the native URL.
 * createRetrofit is called again on every request, so a change to either URL in BuildConfigs
 * affects the next call.
 */
package com.galnerex.my.core.network;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UpdateUserAvatarEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.core.network.service.MyService;
import com.galnerex.my.entity.CheckBindMobileEntity;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

import io.reactivex.Observable;
import okhttp3.RequestBody;

/**
 * 功能: 本地服务
 */

public class RetrofitServiceManager extends WrapperRetrofitManager {

    /**
     * Returns the one shared instance, which is built the first time ApiWrapperHolder is touched;
     * JVM class initialisation makes that construction lazy and run once, with no locking here.
     */
    public static RetrofitServiceManager getInstance(){
        return ApiWrapperHolder.sInstance;
    }

    static class ApiWrapperHolder{
        private static final RetrofitServiceManager sInstance = new RetrofitServiceManager();
        private ApiWrapperHolder(){}
    }

    /**
     * Base URL for the base-info and avatar-upload calls. It is protected, so subclasses can reach
     * it.
     */
    protected Retrofit getRetrofitWelcome() {
        return createRetrofit(BuildConfigs.getInstance().getAppInfoUrl());
    }

    /**
     * Base URL for every call except requestBaseInfo and requestUpdatePhoto.
     */
    private Retrofit getRetrofit() {
        return createRetrofit(BuildConfigs.getInstance().getNativeUrl2());
    }

    /**
     * Builds a new MyService proxy on the native-URL Retrofit each time it is called.
     */
    private MyService getUserService() {
        return getRetrofit().create(MyService.class);
    }

    /**
     * 获取学生信息
     * @param query
     * @return
     */
    public Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(Map<String, String> query) {
        return transformation(getUserService().requestUserInfo(query));
    }

    /**
     * 获取服务器的一些信息 比如启动图片信息
     * @param query
     * @return
     */
    public Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(Map<String, String> query) {
        // Goes to the app-info host, unlike the user-info call above, even though both use the
        // same MyService interface.
        return transformation(getRetrofitWelcome().create(MyService.class).requestBaseInfo(query));
    }


    public Observable<BaseEntity<String>> requestAddFeedback(Map<String, String> query) {
        return transformation(getUserService().requestAddFeedback(query));
    }

    /**
     * 换班
     * @param query
     * @return
     */
    public Observable<BaseEntity<ChangeClassEntity>> requestChangeClass(Map<String, String> query) {
        // Same host as getUserService, with the proxy built inline.
        return transformation(getRetrofit().create(MyService.class).requestChangeClass(query));
    }

    /**
     * 设置头像
     * @param query
     * @param map
     * @return
     */
    public Observable<BaseEntity<UpdateUserAvatarEntity>> requestUpdatePhoto(String query, Map<String, RequestBody> map) {
        // The token is sent as the access-token query parameter, and each map entry becomes one
        // multipart part, all sent to the app-info host.
        return transformation(getRetrofitWelcome().create(MyService.class).requestUpdatePhoto(query, map));
    }

    /**
     * 检验手机号是否绑定
     * @param query
     */
    public Observable<BaseEntity<CheckBindMobileEntity>> requestCheckBindMobile(Map<String, String> query) {
        return transformation(getUserService().requestCheckBindMobile(query));
    }

    /**
     * 获取验证码
     * @param query
     * @return
     */
    public Observable<BaseEntity<Integer>> requestCode(Map<String, String> query) {
        return transformation(getUserService().requestCode(query));
    }

    /**
     * 校验验证码用于获取token
     * @param query
     * @return
     */
    public Observable<BaseEntity<String[]>> requestVerify(Map<String, String> query) {
        return transformation(getUserService().requestVerify(query));
    }

    /**
     * Query map is passed through unchanged. The result is a plain string payload inside
     * BaseEntity.
     */
    public Observable<BaseEntity<String>> requestClassOfTeacher(Map<String, String> query) {
        return transformation(getUserService().requestClassOfTeacher(query));
    }

    /**
     * The Boolean payload is whatever the server returns in BaseEntity.data for this phone check.
     */
    public Observable<BaseEntity<Boolean>> requestCheckUserPhoneNumber(Map<String, String> query) {
        return transformation(getUserService().requestCheckUserPhoneNumber(query));
    }
}
