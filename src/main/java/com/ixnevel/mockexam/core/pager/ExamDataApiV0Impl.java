/*
 * Version 0 source of paper content: forwards the query map to the manager's getPagerViewInfo, and
 * instance() returns a new object on each call.
 */
package com.ixnevel.mockexam.core.pager;

import com.ixnevel.mockexam.core.network.MoldTestRSManager;

import java.util.Map;

import io.reactivex.Observable;

/**
 * 版本 0
 */

public class ExamDataApiV0Impl implements IExamDataApi {
  @Override public Observable<String> getPagerViewInfo(Map<String, String> map) {
    return MoldTestRSManager.getInstance().getPagerViewInfo(map);
  }
  public static ExamDataApiV0Impl instance() {
    return new ExamDataApiV0Impl();
  }
}
