package com.galnerex.my.ui.entity;

/**
 * 我的班级：头部一行（班级图标 + 班级名称）
 */
public class MyClassHeaderEntity {

    public int iconRes;
    public String className;

    public static MyClassHeaderEntity create(int iconRes, String className) {
        MyClassHeaderEntity entity = new MyClassHeaderEntity();
        entity.iconRes = iconRes;
        entity.className = className;
        return entity;
    }
}
