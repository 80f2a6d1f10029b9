package com.ixnevel.corelib.core.network.service.mockexam.entity;

/**
 * 模考记录（/examination/pager/completedPaper、/examination/pager/unfinishedPaper、/student/pager/haveScore）。
 */
public class MockExamRecordsEntity {
}
