/*
 * Single shared entry point for this app's network calls, built on WrapperRetrofitManager. Each
 * public method picks one of three base URLs from AppConfigure, asks createRetrofit for a Retrofit
 * on it, creates the needed service interface, and passes the request's Observable through
 * transformation before returning it. System info and base info use APP_INFO_URL, feedback uses
 * NATIVE_URL, and the other calls use NATIVE_URL2. The class holds no fields beyond the single
 * instance in its holder.
 */
package com.galnerex.caidou.network;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.core.network.service.UserService;
import com.ixnevel.corelib.core.oldnetwork.APIService;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;
import com.galnerex.caidou.AppConfigure;
import com.galnerex.my.core.network.service.MyService;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

import io.reactivex.Observable;

/**
 * 网络业务管理器
 */
public class RetrofitServiceManager extends WrapperRetrofitManager {

    /**
     * Returns the instance held by ApiWrapperHolder; the JVM creates it once, when the holder
     * class is first used, so callers on any thread get the same object without locking.
     */
    public static RetrofitServiceManager getInstance(){
        return ApiWrapperHolder.sInstance;
    }

    static class ApiWrapperHolder{
        private static final RetrofitServiceManager sInstance = new RetrofitServiceManager();

        private ApiWrapperHolder() {}
    }

    /**
     * Base URL for app-info calls, used by getSystemInfo and requestBaseInfo.
     */
    protected Retrofit getRetrofitWelcome() {
        return createRetrofit(AppConfigure.APP_INFO_URL);
    }

    /**
     * Default base URL, used by getAPIService, getUserService and getMyService.
     */
    protected Retrofit getRetrofit() {
        return createRetrofit(AppConfigure.NATIVE_URL2);
    }

    /**
     * Base URL used only by requestFeedback.
     */
    protected Retrofit getOldRetrofit() {
        return createRetrofit(AppConfigure.NATIVE_URL);
    }

    /**
     * 获取apiservice服务
     *
     * @return APIService
     */
    private APIService getAPIService() {
        return getRetrofit().create(APIService.class);
    }

    /**
     * 获取用户服务
     *
     * @return UserService
     */
    private UserService getUserService() {
        return getRetrofit().create(UserService.class);
    }

    /**
     * 系统配置信息接口
     */
    public Observable<BaseEntity<SystemInfoEntity>> getSystemInfo(Map<String, String> option) {
        // Goes to the app-info base URL, so it creates APIService directly rather than through
        // getAPIService, which uses NATIVE_URL2.
        return transformation(getRetrofitWelcome().create(APIService.class).getSystemInfo(option));
    }

    /**
     * 获取主页 的数据
     */
    public Observable<BaseEntity<DubbingVideoListData>> getHome(Map<String, String> option){
        return transformation(getAPIService().getHome(option));
    }

    /**
     * 获取班级信息和个人信息
     */
    public Observable<BaseEntity<UserInfoSettingEntity>> getUserInfo(Map<String, String> option) {
        return transformation(getUserService().getUserInfo(option));
    }

    /**
     * 获取mservice服务
     * @return MyService
     */
    private MyService getMyService() {
        return getRetrofit().create(MyService.class);
    }

    /**
     * 修改班级
     */
    public Observable<BaseEntity<ChangeClassEntity>> requestChangeClass(Map<String, String> option) {
        return transformation(getMyService().requestChangeClass(option));
    }

    /**
     * 意见反馈
     */
    public Observable<BaseEntity<String>> requestFeedback(Map<String, String> op) {
        // Feedback goes to the NATIVE_URL base, so MyService is created here rather than through
        // getMyService, which uses NATIVE_URL2.
        return transformation(getOldRetrofit().create(MyService.class).requestAddFeedback(op));
    }

    /**
     * 获取认证信息
     */
    public Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(Map<String, String> options){
        // Same app-info base as getSystemInfo, but the response data is a list of
        // SystemInfoEntity.
        return transformation(getRetrofitWelcome().create(APIService.class).requestBaseInfo(options));
    }
}
