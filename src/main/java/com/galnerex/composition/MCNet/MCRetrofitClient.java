/*
 * Builds one Retrofit API service on an OkHttp client and hands it out through a shared instance
 * that is created on first use. The constructor sets 10-second connect and read timeouts, chains
 * the header, logging, error and parameter interceptors, installs a TLS socket factory and then
 * creates the service. getInstance rebuilds the whole client once whenever the host-switch flag in
 * BuildConfigs is set. A service reference that a caller kept from before a switch still points at
 * the old client.
 */
package com.galnerex.composition.MCNet;

import com.ixnevel.corelib.core.network.interceptor.ErrorHandingInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestHeaderInterceptor;
import com.ixnevel.corelib.core.network.interceptor.RequestParamsInterceptor;
import com.ixnevel.corelib.core.oldnetwork.APIService;
import com.ixnevel.corelib.core.oldnetwork.covert.StringConverterFactory;
import com.ixnevel.corelib.utils.LogUtils;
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

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class MCRetrofitClient {
    private APIService service4;


    private MCRetrofitClient() {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        // 添加Header统一配置
        builder.addInterceptor(new RequestHeaderInterceptor());
        // OkHttp runs application interceptors in the order they were added. The logger therefore
        // sees the request as changed by the header interceptor, but not as changed by the two
        // interceptors added after it.
        builder.addInterceptor(buildHttpLoggingInterceptor());
        builder.addInterceptor(new ErrorHandingInterceptor());
        // 添加网络请求默认和处理
        builder.addInterceptor(new RequestParamsInterceptor());
        // This must run before build(), because the built client keeps whatever socket factory the
        // builder held at that point.
        addTrustManager(builder);
        OkHttpClient okClient = builder.build();
        service4 = new Retrofit.Builder().baseUrl("http://api.service.example/")
                .client(okClient)
                .addConverterFactory(StringConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(APIService.class);

    }

    static class ApiHolder {
        private static MCRetrofitClient client = new MCRetrofitClient();
    }

    /**
     * The holder's static field is created the first time it is accessed. When the host-switch
     * flag is set, a new client is built with the current settings and the flag is cleared, so
     * only the first call after a switch rebuilds.
     */
    public static MCRetrofitClient getInstance() {
        if (BuildConfigs.getInstance().isSwitchedHost()) {
            ApiHolder.client = new MCRetrofitClient();
            BuildConfigs.getInstance().setSwitchedHost(false);

        }
        return ApiHolder.client;
    }

    /**
     * 设置http 请求认证
     */
    private void addTrustManager(OkHttpClient.Builder builder) {
        try {
            // 使用系统默认的证书信任管理器校验证书链
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init((KeyStore) null);
            X509TrustManager trustManager = null;
            // Keeps the first X509TrustManager found. If there is none, the method returns and
            // OkHttp keeps its default TLS setup.
            for (TrustManager manager : factory.getTrustManagers()) {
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
            sslContext.init(null, trustManagers, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);

        } catch (KeyManagementException e) {
            // Each of these failures is only printed, which leaves the builder's default socket
            // factory in place.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
    }


    /**
     * 日志拦截
     */
    private Interceptor buildHttpLoggingInterceptor() {
        // The level is read once here, so changing the log flag takes effect only when the client
        // is rebuilt. BODY sends headers and bodies to LogUtils.debug; NONE logs nothing.
        return new HttpLoggingInterceptor(s -> LogUtils.debug(s))
                .setLevel(BuildConfigs.getInstance().isHasHttpLog()
                        ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
    }


    /**
     * Returns the service of this instance only. Fetch it through getInstance() each time to pick
     * up a client rebuilt after a host switch.
     */
    public APIService getAPIService4() {
        return service4;
    }
}
