/*
 * Builds Retrofit services for the OCR host through a lazily created shared instance. Each
 * createService call builds a new Retrofit and OkHttpClient, with Gson converting dates in one
 * fixed pattern. A request first passes a body-level logging interceptor, then one that sets fixed
 * headers, and finally a network interceptor that logs the URL and the response text before
 * returning the response unchanged.
 */
package com.galnerex.composition.spot.net;

import com.galnerex.composition.spot.config.SpotHostConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import unnamed.AppLogger;
import okio.Buffer;
import okio.BufferedSource;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ServiceFactory {
    private static final long DEFAULT_TIMEOUT = 30;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Gson mGsonDateFormat;

    private ServiceFactory() {
        mGsonDateFormat = new GsonBuilder().setDateFormat("yyyy-MM-dd hh:mm:ss").create();
    }

    public static ServiceFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The base URL is SpotHostConfig.OCR_HOST plus "/index.php/Controller/", and Retrofit's
     * builder throws if that string is not a valid URL.
     */
    public <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(SpotHostConfig.OCR_HOST+ApiService.URL)
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(mGsonDateFormat))
                .build();
        return retrofit.create(serviceClass);
    }

    private Interceptor buildHttpLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // All logged lines, including full bodies, are written at error level under the
                // tag ocr_net.
                AppLogger.e("ocr_net",message);
            }
        });
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    private OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order added, so this logger sees each request before
        // the header interceptor below sets its headers.
        builder.addInterceptor(buildHttpLoggingInterceptor());

        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        /* 全局请求头处理 */
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any earlier value of the same name, so the second Content-Type
                // wins. Setting Accept-Encoding to identity stops OkHttp from requesting gzip, so
                // the network interceptor reads uncompressed text.
                Request request = chain.request()
                        .newBuilder()
                        .header("Content-Type", "text/html; charset=gb2312")
                        .header("Content-Type", "text/html; charset=UTF-8")
                        .header("Accept-Encoding", "identity")
                        .header("Connection", "keep-alive")
                        .header("Accept", "*/*")
                        .header("Access-Control-Allow-Origin", "*")
                        .header("Access-Control-Allow-Headers", "X-Requested-With")
                        .header("Vary","Accept-Encoding")
                        .header("Cookie", "add cookies here")
                        .build();
                return chain.proceed(request);
            }
        });
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Response response = chain.proceed(
                        request.newBuilder().method(request.method(), request.body()).build());
                String targetUrl = request.url().url().toString();
                AppLogger.e("ocr_net","请求地址:"+targetUrl);
                // request(Integer.MAX_VALUE) buffers the body, and cloning the buffer lets this
                // code read it without consuming the bytes the caller reads later.
                BufferedSource source = response.body().source();
                source.request(Integer.MAX_VALUE);
                Buffer buffer = source.buffer().clone();
                MediaType contentType = response.body().contentType();
                Charset charset;
                if (contentType != null) {
                    // charset(UTF8) falls back to UTF-8 when the content type names no charset.
                    charset = contentType.charset(UTF8);
                    if (charset != null) {
                        String string = buffer.readString(charset);
                        try {
                            // The parse only checks whether the text is a JSON array. Any other
                            // text, such as a JSON object, prints a stack trace, is still logged,
                            // and is returned untouched.
                            new JSONArray(string);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AppLogger.e("ocr_net", "返回的数据:" + string);
                    }
                }
                return response;
            }
        });
        return builder.build();
    }


    /**
     * Class initialization runs once, on the first getInstance call, so every caller shares one
     * ServiceFactory.
     */
    static class SingletonHolder {
        private static final ServiceFactory INSTANCE = new ServiceFactory();

        private SingletonHolder() {}
    }
}
