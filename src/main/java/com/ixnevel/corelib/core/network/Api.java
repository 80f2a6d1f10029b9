/*
 * Holds one Retrofit setup for a base URL taken from BuildConfigs and hands out service proxies
 * created from it. The static instance is built when the class loads, and instance() replaces it
 * whenever the host-switch flag is set, then clears the flag. Each Api object owns its own OkHttp
 * client, Retrofit object and cached services, so a caller that kept an older Api or service keeps
 * using the old host. Requests pass through the logging, header, params, error-handling and retry
 * interceptors in that order, with 10-second timeouts and the platform's default certificate
 * checks.
 */
package com.ixnevel.corelib.core.network;

import android.text.TextUtils;

import retrofit2.converter.scalars.ScalarsConverterFactory;
import com.ixnevel.corelib.core.network.covert.XSGsonConvert;
import com.ixnevel.corelib.core.network.interceptor.ErrorHandingInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestParamsInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RetryIntercepter;
import com.ixnevel.corelib.core.network.service.UserService;
import com.ixnevel.corelib.core.network.service.composition.CompositionService;
import com.ixnevel.corelib.core.network.service.mockexam.MockExamService;
import com.ixnevel.corelib.core.network.service.pay.PayService;
import com.ixnevel.corelib.core.network.service.practice.PracticeService;
import com.ixnevel.corelib.core.network.service.task.TaskService;
import com.ixnevel.corelib.core.oldnetwork.APIService;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Api:服务api
 */

public class Api {
    /**
     * Built eagerly at class load, so the first URL read from getNativeUrl2 is the one in effect
     * before any host switch.
     */
    private static Api instance = new Api();
    private String baseUrl;

    private Api() {
        initRetrofit(BuildConfigs.getInstance().getNativeUrl2());
    }

    /**
     * The flag check, rebuild and reset all happen under the class lock, so two concurrent callers
     * of instance() produce one rebuild for one switch.
     */
    public static synchronized Api instance() {
        if (BuildConfigs.getInstance().isApiSwitchedHost()) {
            instance = new Api();
            BuildConfigs.getInstance().setApiSwitchedHost(false);
        }
        return instance;
    }

    /**
     * A null or empty URL shows a toast, logs an error and falls back to a hard-coded URL. The
     * fallback ends in "/" because Retrofit rejects a base URL it cannot parse.
     */
    private void initRetrofit(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            ToastUtils.showCenterToast("没有域名，请检查baseInfoV2");
            LogUtils.error("没有域名，请检查baseInfoV2");
            baseUrl = "https://www.baidu.com/";
        }
        this.baseUrl = baseUrl;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added. Logging is outermost, so it
        // records the request before the header and params interceptors change it.
        builder.addInterceptor(buildHttpLoggingInterceptor());
        builder.addInterceptor(new RequestHeaderInterceptor());
        builder.addInterceptor(new RequestParamsInterceptor());
        builder.addInterceptor(new ErrorHandingInterceptor());
        builder.addInterceptor(new RetryIntercepter());
        // TIME_OUT is 10, so connect, read and write each give up after 10 seconds.
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.readTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        // Must run before build() for the socket factory to take effect. If it returns early, the
        // builder keeps OkHttp's default TLS setup.
        addTrustManager(builder);
        mOkHttpClient = builder.build();
        // Retrofit asks converter factories in the order added. The scalars factory takes String
        // and primitive bodies, and all other types fall through to XSGsonConvert.
        this.mRetrofit = new Retrofit.Builder()
                .client(mOkHttpClient)
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())//String类型
                .addConverterFactory(XSGsonConvert.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Level BODY logs headers and bodies through LogUtils.debug when isHasHttpLog is true.
     * Otherwise NONE logs nothing.
     */
    private Interceptor buildHttpLoggingInterceptor() {
        HttpLoggingInterceptor httpLoggingInterceptor =
                new HttpLoggingInterceptor(LogUtils::debug);
        // 是否开启打印日志
        httpLoggingInterceptor.setLevel((BuildConfigs.getInstance().isHasHttpLog()) ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return httpLoggingInterceptor;
    }

    /**
     * Uses the first X509TrustManager that the default factory offers. If there is none, or any of
     * the three checked exceptions is thrown, it returns before sslSocketFactory is called,
     * leaving the builder unchanged.
     */
    private void addTrustManager(OkHttpClient.Builder builder) {
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            if (trustManager == null) {
                return;
            }
            final TrustManager[] trustManagers = new TrustManager[]{trustManager};
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing null key managers means no client certificate is presented. Only the
            // server-trust side is configured.
            sslContext.init(null, trustManagers, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }

    private <T> T createService(Class<T> tClass) {
        return mRetrofit.create(tClass);
    }

    /**
     * This getter and the six below it create a proxy on first call and cache it in this Api
     * object. A rebuilt Api starts with empty caches, so its proxies point at the new host.
     */
    public TaskService getTaskService() {
        if (mTaskService == null) {
            mTaskService = createService(TaskService.class);
        }
        return mTaskService;
    }

    public PracticeService getPracticeService() {
        if (mPracticeService == null) {
            mPracticeService = createService(PracticeService.class);
        }
        return mPracticeService;
    }

    public MockExamService getMockExamService() {
        if (mMockExamService == null) {
            mMockExamService = createService(MockExamService.class);
        }
        return mMockExamService;
    }

    public UserService getUserService() {
        if (mUserService == null) {
            mUserService = createService(UserService.class);
        }
        return mUserService;
    }

    public APIService getApiService() {
        if (mApiService == null) {
            mApiService = createService(APIService.class);
        }
        return mApiService;
    }

    public CompositionService getCompositionService() {
        if (mCompositionService == null) {
            mCompositionService = createService(CompositionService.class);
        }
        return mCompositionService;
    }

    public PayService getPayService() {
        if (mPayService == null) {
            mPayService = createService(PayService.class);
        }
        return mPayService;
    }


    /**
     * Exposes the same client, with its interceptors and TLS setup, so outside calls share its
     * connection pool and timeouts.
     */
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

/////////////////////////////////////////////////////////////////////////////
    // 属性
/////////////////////////////////////////////////////////////////////////////

    private static final int TIME_OUT = 10;
    private OkHttpClient mOkHttpClient;
    private Retrofit mRetrofit;
    private TaskService mTaskService;
    private PracticeService mPracticeService;
    private UserService mUserService;
    private APIService mApiService;
    private MockExamService mMockExamService;
    private CompositionService mCompositionService;
    private PayService mPayService;
}
