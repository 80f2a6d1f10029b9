package com.ixnevel.corelib.entity.data;

/**
 * 修改手机号/班级/姓名后返回的用户信息
 */
public class UserInfoData {

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
