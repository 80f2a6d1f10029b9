package com.ixnevel.corelib.core.network.service.practice.entity;

/**
 * 选择教材第一步：学段下的教材版本（/user/school/getVersion）。
 */
public class TextBookSelectInfo {
}
