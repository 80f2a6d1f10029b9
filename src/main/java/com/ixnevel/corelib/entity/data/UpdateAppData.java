package com.ixnevel.corelib.entity.data;

/**
 * 最新版本信息（/system/version/latest 的 data）
 */
public class UpdateAppData {
    public String version;
    public int version_code;
    public String url;
    public String content;
}
