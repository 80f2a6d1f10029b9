package com.ixnevel.corelib.core.network.service.composition.entity;

/**
 * 一张纠错卡片的处理结果，存于 body_text 的 correctInfo 数组中
 * error_status: 1 已改正，0 错误，2 拒绝
 */
public class XSCorrectInfoEntity {
    public int error_id;
    public int error_status;
}
