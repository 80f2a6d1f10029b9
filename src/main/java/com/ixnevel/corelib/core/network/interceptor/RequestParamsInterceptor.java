package com.ixnevel.corelib.core.network.interceptor;

import com.galnerex.mrouter.core.BuildConfigs;

import java.io.IOException;

import okhttp3.HttpUrl;

import unnamed.HttpInterceptor;
import unnamed.HttpRequest;
import unnamed.HttpResponse;

/**
 * 全局请求拦截器
 */
public class RequestParamsInterceptor implements HttpInterceptor {

    /**
     * The access token is read from BuildConfigs on every call, so a changed token is used on the
     * next request.
     */
    @Override
    public HttpResponse intercept(Chain chain) throws IOException {
        //获取请求
        HttpRequest originRequest = chain.request();
        //获得老的url
        HttpUrl oldUrl = originRequest.url();
        //添加参数
        HttpUrl.Builder mNewBuilder = oldUrl
                .p()
                .a(oldUrl.c())
                .d(oldUrl.g())
                .c("ver", "1.0.1")
                .c("access-token", BuildConfigs.getInstance().getAccessToken());

        // The rebuilt request keeps the original method and body; only the URL is replaced.
        HttpRequest newRequest = originRequest.newBuilder()
                .method(originRequest.method(), originRequest.body())
                .url(mNewBuilder.c())
                .build()
                .newBuilder()
                .build();
        return chain.proceed(newRequest);
    }
}
