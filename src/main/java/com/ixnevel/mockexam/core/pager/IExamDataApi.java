/*
 * Lets callers fetch raw paper view data without knowing which endpoint version serves it.
 */
package com.ixnevel.mockexam.core.pager;

import java.util.Map;

import io.reactivex.Observable;

/**
 * 获取考试数据
 */

public interface IExamDataApi {
  Observable<String> getPagerViewInfo(Map<String, String> map);
}
