package com.galnerex.my.ui.entity;

/**
 * 我的班级：一行信息，名称是字符串资源（班级编号、老师、学校……），值是文字
 */
public class MyClassDetailEntity {

    public int nameRes;
    public String value;

    public static MyClassDetailEntity create(int nameRes, String value) {
        MyClassDetailEntity entity = new MyClassDetailEntity();
        entity.nameRes = nameRes;
        entity.value = value;
        return entity;
    }
}
