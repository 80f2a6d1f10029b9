package com.galnerex.my.ui.entity;

/**
 * 我的班级：还没有加入班级时的唯一一行
 */
public class MyClassEmptyEntity {

    public static MyClassEmptyEntity create() {
        return new MyClassEmptyEntity();
    }
}
