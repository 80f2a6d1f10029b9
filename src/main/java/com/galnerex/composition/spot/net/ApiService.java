package com.galnerex.composition.spot.net;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import unnamed.MultipartBody;
import unnamed.RawResponseBody;
import unnamed.RequestBody;

public interface ApiService {
    String BASE_IP = "http://ocr.textscan.example";
    String URL = "/index.php/Controller/";

    @Multipart
    @POST("getOcrResult")
    Call<RawResponseBody> getOcrResult(@Part("index") RequestBody index,
                                      @Part("total") RequestBody total,
                                      @Part("uploadFileName") RequestBody type,
                                      @Part("finish") RequestBody finish,
                                      @Part("name") RequestBody name,
                                      @Part MultipartBody.Part voiceFile);
}
