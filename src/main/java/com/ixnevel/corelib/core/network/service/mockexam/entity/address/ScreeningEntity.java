package com.ixnevel.corelib.core.network.service.mockexam.entity.address;

/**
 * 模考地区筛选条件（/examination/pager/screening）。
 */
public class ScreeningEntity {
}
