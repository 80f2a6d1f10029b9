/*
 * Appends a fixed ver query parameter and the current access token from BuildConfigs to every
 * request URL, keeping the original method and body.
 */
package com.ixnevel.corelib.core.network.interceptor;

import com.galnerex.mrouter.core.BuildConfigs;

import java.io.IOException;

import okhttp3.HttpUrl;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 全局请求拦截器
 */
public class RequestParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        //获取请求
        Request originRequest = chain.request();
        //获得老的url
        HttpUrl oldUrl = originRequest.url();
        //添加参数
        HttpUrl.Builder mNewBuilder = oldUrl
                .newBuilder()
                .scheme(oldUrl.scheme())
                .host(oldUrl.host())
                .addQueryParameter("ver", "1.0.1")
                .addQueryParameter("access-token", BuildConfigs.getInstance().getAccessToken());

        // addQueryParameter appends rather than replaces, so a URL that already has ver or
        // access-token ends up carrying both values. The trailing newBuilder().build() yields an
        // equal request.
        Request newRequest = originRequest.newBuilder()
                .method(originRequest.method(), originRequest.body())
                .url(mNewBuilder.build())
                .build()
                .newBuilder()
                .build();
        return chain.proceed(newRequest);
    }
}
