/*
 * Declares a Retrofit multipart POST to the OCR controller; each call sends five text parts and
 * one file part and returns the response body unparsed.
 */
package com.galnerex.composition.spot.net;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ApiService {
    String BASE_IP = "http://ocr.textscan.example";
    /**
     * ServiceFactory appends this path to the OCR host to form the base URL, and "getOcrResult"
     * resolves beneath it; Retrofit rejects a base URL without this trailing slash.
     */
    String URL = "/index.php/Controller/";

    @Multipart
    @POST("getOcrResult")
    Call<ResponseBody> getOcrResult(@Part("index") RequestBody index,
                                      @Part("total") RequestBody total,
                                      @Part("uploadFileName") RequestBody type,
                                      @Part("finish") RequestBody finish,
                                      @Part("name") RequestBody name,
                                      @Part MultipartBody.Part voiceFile);
}
