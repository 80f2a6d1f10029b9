/*
 * Version 1 source of paper content: forwards the query map to getPagerViewInfoV1, and
 * PagerVersionHelper selects it for versions above its threshold.
 */
package com.ixnevel.mockexam.core.pager;

import com.ixnevel.mockexam.core.network.MoldTestRSManager;

import java.util.Map;

import io.reactivex.Observable;

/**
 * version 1
 */

public class ExamDataApiV1Impl implements IExamDataApi {
  @Override public Observable<String> getPagerViewInfo(Map<String, String> map) {
    return MoldTestRSManager.getInstance().getPagerViewInfoV1(map);
  }
  public static ExamDataApiV1Impl instance() {
    return new ExamDataApiV1Impl();
  }
}
