package com.galnerex.interactive.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 作业接口的请求参数（最小版本，作业区为作业记录详情写的：只有按作答 id 建参数和加题型；
 * 保存答案的参数由互动答题区补全）
 */
public class JobDetailSaveHelper {

    /**
     * 每次新建一个只含 result_id 的参数表
     */
    public static Map<String, Object> getParamsMap(String resultId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("result_id", resultId);
        return paramsMap;
    }

    public static void addParamsCategory(Map<String, Object> paramsMap, String category) {
        paramsMap.put("category", category);
    }
}
