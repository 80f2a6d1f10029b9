package com.galnerex.my.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 手机号是否已绑定账号：isUsed 0 未绑定，1 已绑定
 */
public class CheckBindMobileEntity {

    @SerializedName("is_used")
    public int isUsed;
}
