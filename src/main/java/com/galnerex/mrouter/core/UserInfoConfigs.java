package com.galnerex.mrouter.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前登录学生的信息，保存在本地，重启后仍在
 */
public class UserInfoConfigs {

    private static final String PREFS_NAME = "ssound_user_info";
    private static final UserInfoConfigs sInstance = new UserInfoConfigs();

    private UserInfoConfigs() {
    }

    public static UserInfoConfigs getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return BuildConfigs.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isVip() {
        return getIsVip() == 1;
    }

    /**
     * 退出登录时清空
     */
    public void clear() {
        prefs().edit().clear().apply();
    }

    public String getId() {
        return prefs().getString("id", "");
    }

    public void setId(String id) {
        prefs().edit().putString("id", id).apply();
    }

    public String getUserId() {
        return prefs().getString("userId", "");
    }

    public void setUserId(String userId) {
        prefs().edit().putString("userId", userId).apply();
    }

    public String getMobile() {
        return prefs().getString("mobile", "");
    }

    public void setMobile(String mobile) {
        prefs().edit().putString("mobile", mobile).apply();
    }

    public String getUserName() {
        return prefs().getString("userName", "");
    }

    public void setUserName(String userName) {
        prefs().edit().putString("userName", userName).apply();
    }

    public String getTrueName() {
        return prefs().getString("trueName", "");
    }

    public void setTrueName(String trueName) {
        prefs().edit().putString("trueName", trueName).apply();
    }

    public void setSex(String sex) {
        prefs().edit().putString("sex", sex).apply();
    }

    public String getAvatar() {
        return prefs().getString("avatar", "");
    }

    public void setAvatar(String avatar) {
        prefs().edit().putString("avatar", avatar).apply();
    }

    public String getRole() {
        return prefs().getString("role", "");
    }

    public void setRole(String role) {
        prefs().edit().putString("role", role).apply();
    }

    public int getIsVip() {
        return prefs().getInt("isVip", 0);
    }

    public void setIsVip(int isVip) {
        prefs().edit().putInt("isVip", isVip).apply();
    }

    public String getVipEndtime() {
        return prefs().getString("vipEndtime", "");
    }

    public void setVipEndtime(String vipEndtime) {
        prefs().edit().putString("vipEndtime", vipEndtime).apply();
    }

    public String getTryoutVipEndtime() {
        return prefs().getString("tryoutVipEndtime", "");
    }

    public void setTryoutVipEndtime(String tryoutVipEndtime) {
        prefs().edit().putString("tryoutVipEndtime", tryoutVipEndtime).apply();
    }

    public void setVipDays(String vipDays) {
        prefs().edit().putString("vipDays", vipDays).apply();
    }

    public String getStudentId() {
        return prefs().getString("studentId", "");
    }

    public void setStudentId(String studentId) {
        prefs().edit().putString("studentId", studentId).apply();
    }

    public void setStudentState(String studentState) {
        prefs().edit().putString("studentState", studentState).apply();
    }

    public void setSchoolId(String schoolId) {
        prefs().edit().putString("schoolId", schoolId).apply();
    }

    public String getSchoolName() {
        return prefs().getString("schoolName", "");
    }

    public void setSchoolName(String schoolName) {
        prefs().edit().putString("schoolName", schoolName).apply();
    }

    public String getClassId() {
        return prefs().getString("classId", "");
    }

    public void setClassId(String classId) {
        prefs().edit().putString("classId", classId).apply();
    }

    public String getClassName() {
        return prefs().getString("className", "");
    }

    public void setClassName(String className) {
        prefs().edit().putString("className", className).apply();
    }

    public void setGradeId(int gradeId) {
        prefs().edit().putInt("gradeId", gradeId).apply();
    }

    public String getGradeName() {
        return prefs().getString("gradeName", "");
    }

    public void setGradeName(String gradeName) {
        prefs().edit().putString("gradeName", gradeName).apply();
    }

    public void setVersionId(String versionId) {
        prefs().edit().putString("versionId", versionId).apply();
    }

    public String getPeriod() {
        return prefs().getString("period", "");
    }

    public void setPeriod(String period) {
        prefs().edit().putString("period", period).apply();
    }

    public void setPeriodName(String periodName) {
        prefs().edit().putString("periodName", periodName).apply();
    }
}
