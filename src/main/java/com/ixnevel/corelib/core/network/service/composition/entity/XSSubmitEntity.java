package com.ixnevel.corelib.core.network.service.composition.entity;

/**
 * 提交申诉 /student/correcting/submit 的 data，调用方不读取其内容
 */
public class XSSubmitEntity {
}
