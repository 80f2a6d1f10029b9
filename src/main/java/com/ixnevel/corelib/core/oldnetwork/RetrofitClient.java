/*
 * Builds and hands out the APIService implementations for the old network layer. One OkHttpClient
 * carries the timeouts, interceptors and system trust store, and two Retrofit instances share it:
 * getAPIService2 uses BuildConfigs' native URL and getFirstService uses its app info URL. A holder
 * class creates the object lazily, and getInstance replaces it whenever BuildConfigs reports a
 * switched host, so base URLs and the log level are read only at construction.
 */
package com.ixnevel.corelib.core.oldnetwork;

import android.text.TextUtils;

import com.ixnevel.corelib.core.network.interceptor.ErrorHandingInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestParamsInterceptor;
import com.ixnevel.corelib.core.oldnetwork.covert.StringConverterFactory;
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
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {

    private APIService service2 ;
    private APIService firstService;

    private RetrofitClient(){

        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient().newBuilder();
        okHttpClientBuilder.connectTimeout(10L, TimeUnit.SECONDS);   //设置连接超时
        okHttpClientBuilder.readTimeout(10L, TimeUnit.SECONDS);   //设置读取超时
        // Application interceptors run in the order they are added. The header interceptor changes
        // the request before the logger sees it, but any change RequestParamsInterceptor makes
        // happens after logging and is missing from the log. Responses pass back through them in
        // reverse order.
        okHttpClientBuilder.addInterceptor(new RequestHeaderInterceptor());   //添加统一请求头
        okHttpClientBuilder.addInterceptor(buildHttpLoggingInterceptor());
        okHttpClientBuilder.addInterceptor(new ErrorHandingInterceptor());
        okHttpClientBuilder.addInterceptor(new RequestParamsInterceptor());
        addTrustManager(okHttpClientBuilder);  // 处理HTTPS
        OkHttpClient okHttpClient = okHttpClientBuilder.build();
        String nativeUrl2 = BuildConfigs.getInstance().getNativeUrl2();
        String appInfoUrl = BuildConfigs.getInstance().getAppInfoUrl();
        // Retrofit's baseUrl throws on a null or empty string. An empty value therefore shows a
        // warning and is replaced by a fixed URL, and requests then go to that host.
        if (TextUtils.isEmpty(nativeUrl2)){
            ToastUtils.showCenterToast("没有域名，请重启app。");
            LogUtils.error("没有域名，请重启app。");
            nativeUrl2 = "https://www.baidu.com/";
        }
        // Both Retrofit instances share okHttpClient, so they also share its connection pool,
        // timeouts and interceptors; only the base URL differs.
        Retrofit retrofit2 = new Retrofit
                .Builder()
                .baseUrl(nativeUrl2)
                .client(okHttpClient)
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        if (TextUtils.isEmpty(appInfoUrl)){
            ToastUtils.showCenterToast("没有域名，请重启app。");
            LogUtils.error("没有域名，请重启app。");
            appInfoUrl = "https://www.baidu.com/";
        }
        Retrofit retrofit = new Retrofit
                .Builder()
                .baseUrl(appInfoUrl)
                .client(okHttpClient)
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        service2 = retrofit2.create(APIService.class);
        firstService = retrofit.create(APIService.class);
    }

    static class ApiHolder {
        /**
         * The JVM's class initialization creates this once, on first access to ApiHolder;
         * getInstance may later overwrite it.
         */
        private static RetrofitClient client = new RetrofitClient();
    }

    public static RetrofitClient getInstance(){
        // After a host switch this builds a fresh client with the current URLs and log level, then
        // clears the flag so later calls reuse it. APIService objects fetched earlier keep their
        // old base URLs.
        if (BuildConfigs.getInstance().isSwitchedHost()){
            ApiHolder.client = new RetrofitClient();
            BuildConfigs.getInstance().setSwitchedHost(false);
        }
        return ApiHolder.client;
    }


    /**
     * 处理HTTPS，使用系统默认的证书校验
     *
     * @param builder
     */
    private void addTrustManager(OkHttpClient.Builder builder) {
        final X509TrustManager trustManager;
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] defaultManagers = trustManagerFactory.getTrustManagers();
            // If the first manager is not an X509TrustManager, the builder is left as is and
            // OkHttp keeps its default TLS setup.
            if (defaultManagers.length == 0 || !(defaultManagers[0] instanceof X509TrustManager)) {
                return;
            }
            trustManager = (X509TrustManager) defaultManagers[0];

            final TrustManager[] trustManagers = new TrustManager[] { trustManager };

            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            builder.sslSocketFactory(sslSocketFactory,trustManager);


        } catch (KeyManagementException e) {
            // On any of these failures the stack trace is printed and the builder keeps OkHttp's
            // defaults.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

    }

    /**
     * http 日志拦截器
     */
    private Interceptor buildHttpLoggingInterceptor(){
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> LogUtils.debug(message));
        // The level is read only once, here, so a change to isHasHttpLog takes effect only when a
        // new RetrofitClient is built. BODY logs request and response lines, headers and bodies.
        loggingInterceptor.setLevel(BuildConfigs.getInstance().isHasHttpLog() ? HttpLoggingInterceptor.Level.BODY :HttpLoggingInterceptor.Level.NONE);
        return loggingInterceptor;
    }

    public APIService getAPIService2(){
        return service2;
    }

    public APIService getFirstService(){
        return firstService;
    }


}
