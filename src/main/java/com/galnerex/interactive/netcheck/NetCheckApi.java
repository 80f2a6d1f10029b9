/*
 * Declares one GET to a caller-supplied URL and returns the raw response body.
 */
package com.galnerex.interactive.netcheck;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

/**
 * 网络链接测试
 */

public interface NetCheckApi {
    @GET
    Call<ResponseBody> get(@Url String url);
}
