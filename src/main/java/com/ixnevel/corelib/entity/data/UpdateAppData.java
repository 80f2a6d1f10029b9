package com.ixnevel.corelib.entity.data;

/**
 * 最新版本信息（/system/version/latest 的 data）
 */
public class UpdateAppData {
}
