package com.galnerex.mrouter.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前登录学生的信息，保存在本地，重启后仍在
 */
public class UserInfoConfigs {

    private static final String PREFS_NAME = "ssound_user_info";
    private static UserInfoConfigs sInstance;
    private final SharedPreferences mPreferences;

    private UserInfoConfigs() {
        mPreferences = BuildConfigs.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized UserInfoConfigs getInstance() {
        if (sInstance == null) {
            sInstance = new UserInfoConfigs();
        }
        return sInstance;
    }

    public boolean isVip() {
        return getIsVip() == 1;
    }

    /**
     * 退出登录时清空
     */
    public void clear() {
        mPreferences.edit().clear().apply();
    }

    public String getId() {
        return mPreferences.getString("id", "");
    }

    public void setId(String id) {
        mPreferences.edit().putString("id", id).apply();
    }

    public String getUserId() {
        return mPreferences.getString("userId", "");
    }

    public void setUserId(String userId) {
        mPreferences.edit().putString("userId", userId).apply();
    }

    public String getMobile() {
        return mPreferences.getString("mobile", "");
    }

    public void setMobile(String mobile) {
        mPreferences.edit().putString("mobile", mobile).apply();
    }

    public String getUserName() {
        return mPreferences.getString("userName", "");
    }

    public void setUserName(String userName) {
        mPreferences.edit().putString("userName", userName).apply();
    }

    public String getTrueName() {
        return mPreferences.getString("trueName", "");
    }

    public void setTrueName(String trueName) {
        mPreferences.edit().putString("trueName", trueName).apply();
    }

    public String getSex() {
        return mPreferences.getString("sex", "");
    }

    public void setSex(String sex) {
        mPreferences.edit().putString("sex", sex).apply();
    }

    public String getAvatar() {
        return mPreferences.getString("avatar", "");
    }

    public void setAvatar(String avatar) {
        mPreferences.edit().putString("avatar", avatar).apply();
    }

    public String getRole() {
        return mPreferences.getString("role", "");
    }

    public void setRole(String role) {
        mPreferences.edit().putString("role", role).apply();
    }

    public int getIsVip() {
        return mPreferences.getInt("isVip", 0);
    }

    public void setIsVip(int isVip) {
        mPreferences.edit().putInt("isVip", isVip).apply();
    }

    public String getVipEndtime() {
        return mPreferences.getString("vipEndtime", "");
    }

    public void setVipEndtime(String vipEndtime) {
        mPreferences.edit().putString("vipEndtime", vipEndtime).apply();
    }

    public String getTryoutVipEndtime() {
        return mPreferences.getString("tryoutVipEndtime", "");
    }

    public void setTryoutVipEndtime(String tryoutVipEndtime) {
        mPreferences.edit().putString("tryoutVipEndtime", tryoutVipEndtime).apply();
    }

    public String getVipDays() {
        return mPreferences.getString("vipDays", "");
    }

    public void setVipDays(String vipDays) {
        mPreferences.edit().putString("vipDays", vipDays).apply();
    }

    public String getStudentId() {
        return mPreferences.getString("studentId", "");
    }

    public void setStudentId(String studentId) {
        mPreferences.edit().putString("studentId", studentId).apply();
    }

    public String getStudentState() {
        return mPreferences.getString("studentState", "");
    }

    public void setStudentState(String studentState) {
        mPreferences.edit().putString("studentState", studentState).apply();
    }

    public String getSchoolId() {
        return mPreferences.getString("schoolId", "");
    }

    public void setSchoolId(String schoolId) {
        mPreferences.edit().putString("schoolId", schoolId).apply();
    }

    public String getSchoolName() {
        return mPreferences.getString("schoolName", "");
    }

    public void setSchoolName(String schoolName) {
        mPreferences.edit().putString("schoolName", schoolName).apply();
    }

    public String getClassId() {
        return mPreferences.getString("classId", "");
    }

    public void setClassId(String classId) {
        mPreferences.edit().putString("classId", classId).apply();
    }

    public String getClassName() {
        return mPreferences.getString("className", "");
    }

    public void setClassName(String className) {
        mPreferences.edit().putString("className", className).apply();
    }

    public int getGradeId() {
        return mPreferences.getInt("gradeId", 0);
    }

    public void setGradeId(int gradeId) {
        mPreferences.edit().putInt("gradeId", gradeId).apply();
    }

    public String getGradeName() {
        return mPreferences.getString("gradeName", "");
    }

    public void setGradeName(String gradeName) {
        mPreferences.edit().putString("gradeName", gradeName).apply();
    }

    public String getVersionId() {
        return mPreferences.getString("versionId", "");
    }

    public void setVersionId(String versionId) {
        mPreferences.edit().putString("versionId", versionId).apply();
    }

    public String getPeriod() {
        return mPreferences.getString("period", "");
    }

    public void setPeriod(String period) {
        mPreferences.edit().putString("period", period).apply();
    }

    public String getPeriodName() {
        return mPreferences.getString("periodName", "");
    }

    public void setPeriodName(String periodName) {
        mPreferences.edit().putString("periodName", periodName).apply();
    }
}
