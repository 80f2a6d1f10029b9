/*
 * Exposes login and user-info endpoints as Observables built on the inherited createRetrofit and
 * transformation. Every request method builds a new Retrofit from a URL read from BuildConfigs at
 * call time. The base-info request uses getAppInfoUrl, and the others use getNativeUrl2. Each
 * service call passes through transformation before it is returned.
 */
package com.galnerex.core.network;

import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.baseinfo.SystemInfoEntity;
import com.galnerex.core.network.service.LoginService;
import com.galnerex.core.network.service.PracticeService;
import com.galnerex.entity.CheckBindMobileEntity;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

import io.reactivex.Observable;

/**
 * APi 请求管理器
 */
public class RetrofitServiceManager extends WrapperRetrofitManager {
    public static RetrofitServiceManager getInstance() {
        return RetrofitServiceManager.ApiWrapperHolder.sInstance;
    }

    /**
     * The URL is read on each call, so a change in BuildConfigs affects the next request without
     * rebuilding this manager.
     */
    private Retrofit getRetrofit() {
        BuildConfigs buildConfigs = BuildConfigs.getInstance();
        String url = buildConfigs.getNativeUrl2();
        return createRetrofit(url);
    }

    private LoginService getLoginService() {
        return getRetrofit().create(LoginService.class);
    }

    /**
     * Returns the PracticeService proxy that backs requestUserInfo.
     */
    private PracticeService getUserService() {
        return getRetrofit().create(PracticeService.class);
    }

    protected Retrofit getRetrofitWelcome() {
        BuildConfigs buildConfigs = BuildConfigs.getInstance();
        String url = buildConfigs.getAppInfoUrl();
        return createRetrofit(url);
    }

    public Observable<BaseEntity<CheckBindMobileEntity>> requestCheckBindMobile(Map<String, String> params) {
        return transformation(getLoginService().requestCheckBindMobile(params));
    }

    public Observable<BaseEntity<Integer>> requestCode(Map<String, String> params) {
        return transformation(getLoginService().requestCode(params));
    }

    public Observable<BaseEntity<String[]>> requestVerify(Map<String, String> params) {
        return transformation(getLoginService().requestVerify(params));
    }

    public Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(Map<String, String> params) {
        return transformation(getUserService().requestUserInfo(params));
    }

    /**
     * 联网获取数据
     */
    public Observable<BaseEntity<List<SystemInfoEntity>>> requestBaseInfo(Map<String, String> params) {
        // Unlike the other methods, this one goes through getRetrofitWelcome, so the request is
        // sent to the app-info host.
        return transformation(getRetrofitWelcome().create(PracticeService.class).requestBaseInfo(params));
    }

    /**
     * The holder creates sInstance on the first getInstance call, and all callers share it.
     */
    static class ApiWrapperHolder {
        private static final RetrofitServiceManager sInstance = new RetrofitServiceManager();

        private ApiWrapperHolder() {}
    }
}
