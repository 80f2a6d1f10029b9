package com.example.ui.entity;

/**
 * 登录返回的用户信息（access_token、user_info 与 role_info 合并而成）
 */
public class UserInfoEntity {

    private String id;
    private String user_id;
    private String user_Token;
    private String school_id;
    private String school_id_text;
    private String class_id;
    private String class_id_text;
    private String grade_id;
    private String mobile;
    private String avatar;
    private String truename;
    private String username;
    private String vip_use_code;
    private String vip_endtime;
    private String tryout_vip_endtime;
    public int isVip;
    public String appAvater;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_Token() {
        return user_Token;
    }

    public void setUser_Token(String user_Token) {
        this.user_Token = user_Token;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public String getSchool_id_text() {
        return school_id_text;
    }

    public void setSchool_id_text(String school_id_text) {
        this.school_id_text = school_id_text;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getClass_id_text() {
        return class_id_text;
    }

    public void setClass_id_text(String class_id_text) {
        this.class_id_text = class_id_text;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip_use_code(String vip_use_code) {
        this.vip_use_code = vip_use_code;
    }

    public String getVip_endtime() {
        return vip_endtime;
    }

    public void setVip_endtime(String vip_endtime) {
        this.vip_endtime = vip_endtime;
    }

    public String getTryout_vip_endtime() {
        return tryout_vip_endtime;
    }

    public void setTryout_vip_endtime(String tryout_vip_endtime) {
        this.tryout_vip_endtime = tryout_vip_endtime;
    }
}
