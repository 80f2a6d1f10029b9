package com.ixnevel.corelib.entity.my;

import com.google.gson.annotations.SerializedName;

/**
 * 更换班级后返回的班级信息
 */
public class ChangeClassEntity {

    @SerializedName("class_id")
    public int classId;
    @SerializedName("class_name")
    public String className;
    @SerializedName("school_id")
    public int schoolId;
    @SerializedName("school_name")
    public String schoolName;
    @SerializedName("grade_id")
    public int gradeId;
    @SerializedName("grade_name")
    public String gradeName;
}
