/*
 * Base class for building Retrofit instances for a caller-supplied URL. It also offers
 * transformation, which runs an Observable on the io scheduler and delivers results on the Android
 * main thread. Every create call builds a new OkHttp client and Retrofit object and overwrites the
 * stored ones, so the fields hold only the most recently built pair. Both builders share the same
 * interceptor chain: logging, request header, request params, then whatever setBuilder adds.
 */
package com.ixnevel.corelib.core.network;

import android.text.TextUtils;

import com.ixnevel.corelib.core.oldnetwork.covert.StringConverterFactory;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestParamsInterceptor;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.Interceptor;
import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WrapperRetrofitManager {
    private Retrofit mRetrofit;
    private Retrofit mRetrofitForString;
    private OkHttpClient mOkHttpClient;
    public final static String TAG = "WrapperRetrofitManager";

    /**
     * Unlike the two methods below, this one does no empty-URL fallback. A null or empty URL
     * reaches Retrofit.Builder.baseUrl unchanged.
     */
    protected Retrofit createRetrofitWelcome(String baseUrl) {
        return getRetrofit(baseUrl);
    }

    /**
     * Logs every URL at error level. A null or empty URL shows a toast and falls back to a
     * hard-coded URL before building.
     */
    protected Retrofit createRetrofit(String baseUrl) {
        LogUtils.error("baseUrl:" + baseUrl);
        if (TextUtils.isEmpty(baseUrl)) {
            ToastUtils.showCenterToast("没有域名，请重启app。");
            LogUtils.error("没有域名，请重启app。");
            baseUrl = "https://www.baidu.com/";
        }
        return getRetrofit(baseUrl);
    }

    protected Retrofit createRetrofitForString(String baseUrl) {
        LogUtils.error("baseUrl:" + baseUrl);
        if (TextUtils.isEmpty(baseUrl)) {
            ToastUtils.showCenterToast("没有域名，请重启app。");
            LogUtils.error("没有域名，请重启app。");
            baseUrl = "https://www.baidu.com/";
        }
        return getRetrofitForString(baseUrl);
    }

    /**
     * Registers the Gson converter before the String one, and Retrofit tries converter factories
     * in that order.
     */
    private Retrofit getRetrofit(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(buildHttpLoggingInterceptor());
        builder.addInterceptor(new RequestHeaderInterceptor());
        builder.addInterceptor(new RequestParamsInterceptor());
        // Runs after the three fixed interceptors, so anything setBuilder adds sits innermost in
        // the application chain.
        setBuilder(builder);
        mOkHttpClient = builder.build();
        mRetrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(StringConverterFactory.create())//String类型
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return mRetrofit;
    }

    /**
     * Registers only the String converter. The result is still stored in mRetrofit and
     * mOkHttpClient, replacing whatever getRetrofit built.
     */
    private Retrofit getRetrofitForString(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(buildHttpLoggingInterceptor());
        builder.addInterceptor(new RequestHeaderInterceptor());
        builder.addInterceptor(new RequestParamsInterceptor());
        setBuilder(builder);
        mOkHttpClient = builder.build();
        mRetrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(StringConverterFactory.create())//String类型
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return mRetrofit;
    }

    private Interceptor buildHttpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor =
                new HttpLoggingInterceptor(LogUtils::debug);
        // 是否开启打印日志
        httpLoggingInterceptor.setLevel((BuildConfigs.getInstance().isHasHttpLog()) ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor;
    }

    private Interceptor buildGeneralHeader() {
        // Rebuilds the request with no changes and passes it on, so by default this interceptor
        // leaves requests as they are.
        return chain -> chain.proceed(chain.request().newBuilder().build());
    }

    /**
     * Public and non-final. A subclass that overrides it changes what both builders add after the
     * params interceptor.
     */
    public void setBuilder(OkHttpClient.Builder builder) {
        builder.addInterceptor(buildGeneralHeader());
    }

    /**
     * subscribeOn moves the upstream work to the io pool, and observeOn delivers every result and
     * error on the main thread.
     */
    protected <T> Observable<T> transformation(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread());
    }

}
