/*
 * Builds the request observables the dubbing module uses, on top of the shared wrapper manager.
 * Each public method creates a DubbingService proxy from a Retrofit instance bound to one of two
 * base URLs and passes the call through the inherited transformation. User info goes to the native
 * URL, while base info, feedback and class change go to the app-info URL. One shared instance is
 * held by a nested holder class.
 */
package com.ixnevel.dubbing.core.network;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.ixnevel.corelib.entity.my.ChangeClassEntity;
import com.ixnevel.dubbing.core.network.service.DubbingService;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

import io.reactivex.Observable;

public class RetrofitServiceManager extends WrapperRetrofitManager {

    /**
     * Holder idiom: sInstance is built when ApiWrapperHolder is first loaded, which happens on the
     * first call here, and JVM class initialization makes that creation thread-safe.
     */
    public static RetrofitServiceManager getInstance() {
        return ApiWrapperHolder.sInstance;
    }

    protected Retrofit getRetrofitWelcome() {
        return createRetrofit(BuildConfigs.getInstance().getAppInfoUrl());
    }

    private Retrofit getRetrofit() {
        return createRetrofit(BuildConfigs.getInstance().getNativeUrl2());
    }

    /**
     * A new service proxy is created on every request, because no method stores the result of this
     * call.
     */
    private DubbingService getDubbingService() {
        return getRetrofit().create(DubbingService.class);
    }

    //个人中心接口
    public Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(Map<String, String> queryMap) {
        return transformation(getDubbingService().requestUserInfo(queryMap));
    }

    /**
     * desc：基本信息
     */
    public Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(Map<String, String> queryMap) {
        // Uses the welcome Retrofit directly rather than getDubbingService, so the relative path
        // resolves against the app-info base URL instead of the native one.
        return transformation(getRetrofitWelcome().create(DubbingService.class).requestBaseInfo(queryMap));
    }

    public Observable<BaseEntity<String>> requestFeedback(Map<String, String> queryMap) {
        return transformation(getRetrofitWelcome().create(DubbingService.class).requestFeedback(queryMap));
    }

    public Observable<BaseEntity<ChangeClassEntity>> requestChangeClass(Map<String, String> queryMap) {
        return transformation(getRetrofitWelcome().create(DubbingService.class).requestChangeClass(queryMap));
    }

    /**
     * Nested holder whose only job is to defer creating the singleton until getInstance is first
     * called.
     */
    static class ApiWrapperHolder {
        private static final RetrofitServiceManager sInstance = new RetrofitServiceManager();

        private ApiWrapperHolder() {
        }
    }

}
