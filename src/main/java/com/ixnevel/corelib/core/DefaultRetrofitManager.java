/*
 * Builds a Retrofit client for the app-info service and exposes two requests that send the same
 * query parameters to different endpoints. The constructor puts an OkHttp client together from a
 * logging interceptor, a header interceptor and fixed timeouts, then binds it to the given base
 * URL with Gson conversion and RxJava 2 call adapters. Each request returns an Observable that
 * does the network work on the IO scheduler and delivers results on the Android main thread.
 */
package com.ixnevel.corelib.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.service.AppInfoService;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.ResponseBody;
import io.reactivex.Observable;

/**
     * 提交服务端的数据管理
     */
    public class DefaultRetrofitManager {

        /**
         * Created once in the constructor, and every request from this manager goes through it.
         */
        private final AppInfoService        mService;
        private final String                mAppInfoUrl;

        private DefaultRetrofitManager(String appInfoUrl) {
            mAppInfoUrl = appInfoUrl;
            OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();

            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
            // Bodies are logged only when the build configuration enables HTTP logging, but the
            // interceptor is added either way.
            logInterceptor.setLevel(BuildConfigs.getInstance().isHasHttpLog() ? HttpLoggingInterceptor.Level.BODY :
                    HttpLoggingInterceptor.Level.NONE);
            // The logging interceptor is added before the header interceptor, so it runs first and
            // logs the request before the later interceptor can change it.
            httpClient.addInterceptor(logInterceptor);
            //公用Header
            httpClient.addInterceptor(new RequestHeaderInterceptor());

            // Connect and read time out after 10 seconds each, and the write timeout stays at
            // OkHttp's default.
            httpClient.connectTimeout(10, TimeUnit.SECONDS);
            httpClient.readTimeout(10, TimeUnit.SECONDS);

            // Retrofit rejects a base URL that is null or whose path does not end in '/', so a bad
            // appInfoUrl fails here with an exception.
            mService = new Retrofit.Builder()
                    .client(httpClient.build())
                    .baseUrl(mAppInfoUrl)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(AppInfoService.class);
        }

        /**
         * Every call builds a new manager with its own OkHttpClient, and no instance is cached.
         */
        public static DefaultRetrofitManager instance(String appInfoUrl) {
            return new DefaultRetrofitManager(appInfoUrl);
        }

        public Observable<Response<ResponseBody>> requestBaseInfo(String protoKey, String appId, String version) {
            Map<String, String> maps = new HashMap<>();
            maps.put("app_id", appId);
            maps.put("mobile_sys", "android");
            // A null or empty protoKey leaves out the "size" entry, so "abc" sends size=abc and ""
            // sends no size.
            if (!TextUtils.isEmpty(protoKey)) {
                maps.put("size", protoKey);
            }
            maps.put("app_version", version);
            // Nothing is sent until the caller subscribes.
            return mService.requestBaseInfo(maps)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        /**
         * Builds exactly the same parameters as requestBaseInfo and differs only in the service
         * method it calls.
         */
        public Observable<Response<ResponseBody>> requestBaseInfoV2(String protoKey, String appId, String version) {
            Map<String, String> maps = new HashMap<>();
            maps.put("app_id", appId);
            maps.put("mobile_sys", "android");
            if (!TextUtils.isEmpty(protoKey)) {
                maps.put("size", protoKey);
            }
            maps.put("app_version", version);
            return mService.requestBaseInfoV2(maps)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
    }
