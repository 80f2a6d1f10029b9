package com.ixnevel.corelib.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 学生信息（/student/info/getinfo 的 data）
 */
public class UserInfoSettingEntity {

    public String id;
    public String mobile;
    public String username;
    public String truename;
    public String sex;
    public String avatar;
    public String role;
    @SerializedName("is_vip")
    public int isVip;
    @SerializedName("vip_endtime")
    public String vipEndtime;
    @SerializedName("tryout_vip_endtime")
    public String tryoutVipEndtime;
    @SerializedName("vip_days")
    public String vipDays;
    @SerializedName("student_id")
    public String studentId;
    @SerializedName("student_state")
    public String studentState;
    @SerializedName("school_id")
    public String schoolId;
    @SerializedName("school_name")
    public String schoolName;
    @SerializedName("class_id")
    public String classId;
    @SerializedName("class_name")
    public String className;
    @SerializedName("grade_id")
    public int gradeId;
    @SerializedName("grade_name")
    public String gradeName;
    @SerializedName("version_id")
    public String versionId;
    public String period;
    @SerializedName("period_name")
    public String periodName;
}
