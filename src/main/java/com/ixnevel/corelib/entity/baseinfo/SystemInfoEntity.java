package com.ixnevel.corelib.entity.baseinfo;

/**
 * 应用基础信息（/business/app/baseInfo 的 data 列表中的一项）
 */
public class SystemInfoEntity {
}
