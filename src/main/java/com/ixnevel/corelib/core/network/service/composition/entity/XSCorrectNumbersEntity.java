package com.ixnevel.corelib.core.network.service.composition.entity;

/**
 * 纠分次数：/student/correcting/correcting-numbers 的 data，correctingNumbers 为正在批改的作文数
 */
public class XSCorrectNumbersEntity {
    public int correctingNumbers;
}
