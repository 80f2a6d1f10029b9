package com.ixnevel.corelib.core.network.service.practice.entity;

/**
 * 选择教材第二步：某版本下的课本（/user/school/getTextBook）。
 */
public class TextBookSelectInfoDetail {
}
