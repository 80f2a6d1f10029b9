package com.ixnevel.corelib.entity;

/**
 * 上传头像的返回，result 为头像在头像服务器上的路径
 */
public class UpdateUserAvatarEntity {

    public String result;
}
