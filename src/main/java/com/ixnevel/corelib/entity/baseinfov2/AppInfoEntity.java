package com.ixnevel.corelib.entity.baseinfov2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * 应用基础信息（/business/app/baseInfov2 的 data），本地保存为 JSON，由 instance 读回
 */
public class AppInfoEntity {

    @SerializedName("url_entity")
    public UrlEntity urlEntity;
    @SerializedName("app_id")
    public String appId;
    @SerializedName("app_name")
    public String appName;
    @SerializedName("app_icon")
    public String appIcon;
    @SerializedName("company_info")
    public String companyInfo;
    @SerializedName("engine_id")
    public String engineId;
    @SerializedName("secret_key")
    public String secretKey;
    @SerializedName("pay_able")
    public boolean payAble;
    @SerializedName("is_change_class")
    public boolean isChangeClass;
    @SerializedName("is_show_my_class")
    public boolean isShowMyClass;
    @SerializedName("is_show_school")
    public boolean isShowSchool;
    @SerializedName("is_register")
    public boolean isRegister;
    public boolean updpasswd;
    public boolean bindtel;
    public boolean topay;
    public boolean composition;
    public boolean remind;
    @SerializedName("type_thres")
    public int typeThres;
    @SerializedName("dubbing_type_thres")
    public int dubbingTypeThres;
    @SerializedName("can_use")
    public boolean canUse;
    @SerializedName("card_pay")
    public boolean cardPay;
    @SerializedName("change_student_name")
    public boolean changeStudentName;
    @SerializedName("member_pay")
    public boolean memberPay;
    @SerializedName("home_work_display")
    public boolean homeWorkDisplay;
    @SerializedName("home_work_text")
    public String homeWorkText;
    @SerializedName("practice_display")
    public boolean practiceDisplay;
    @SerializedName("practice_text")
    public String practiceText;
    @SerializedName("mock_exam_display")
    public boolean mockExamDisplay;
    @SerializedName("mock_exam_text")
    public String mockExamText;
    @SerializedName("dubbing_display")
    public boolean dubbingDisplay;
    @SerializedName("dubbing_text")
    public String dubbingText;
    @SerializedName("feed_back")
    public String feedBack;
    @SerializedName("key_open_user")
    public String keyOpenUser;
    @SerializedName("open_user")
    public String openUser;
    @SerializedName("audio_host")
    public String audioHost;
    @SerializedName("music_host")
    public String musicHost;

    /**
     * 解析保存的 JSON；不是一个 AppInfoEntity 对象（如城市列表数组）时返回 null
     */
    public static AppInfoEntity instance(String json) {
        try {
            return new Gson().fromJson(json, AppInfoEntity.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * 各服务的地址
     */
    public static class UrlEntity {

        @SerializedName("api_v1")
        public String apiV1;
        @SerializedName("api_v2")
        public String apiV2;
        @SerializedName("h5_url")
        public String h5Url;
    }
}
