package com.galnerex.interactive.core;

import android.text.TextUtils;

import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 作业接口的请求参数：按作答 id（result_id）和题型（category）建参数表，
 * 把一题的作答加成 question_and_answer[题目 id] = {content_id, score, quality, result[, isOver]}（JSON 文本，
 * 存答案接口 set-answer-cache 收的就是它）；同步练习提交的参数为 lesson_id、unit_id、category 和各题 answers[i][...]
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

    public static Map<String, Object> getParamsMap(String resultId, String category) {
        Map<String, Object> paramsMap = getParamsMap(resultId);
        addParamsCategory(paramsMap, category);
        return paramsMap;
    }

    public static void addParamsCategory(Map<String, Object> paramsMap, String category) {
        paramsMap.put("category", category);
    }

    /**
     * 提交作业：有 app 备注时带上 app_memo
     */
    public static Map<String, Object> getParamsMapWithAppMemo(String resultId) {
        Map<String, Object> paramsMap = getParamsMap(resultId);
        String appMemo = BuildConfigs.getInstance().getAppMemo();
        if (!TextUtils.isEmpty(appMemo)) {
            paramsMap.put("app_memo", appMemo);
        }
        return paramsMap;
    }

    /**
     * 口语评测题的作答：quality 为评测结果 JSON 文本
     */
    public static void addEvalQuestionAnswerParams(Map<String, Object> paramsMap, String contentId, String score,
                                                   String quality) {
        addEvalQuestionAnswerParams(paramsMap, contentId, score, quality, false);
    }

    /**
     * @param isOver 是否本类题的最后一题
     */
    public static void addEvalQuestionAnswerParams(Map<String, Object> paramsMap, String contentId, String score,
                                                   String quality, boolean isOver) {
        try {
            addAnswer(paramsMap, contentId, score, new JSONObject(quality), "", isOver);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 整段（对话）录音评测题的作答：quality 为评测结果 JSON 文本（还没录的为空），result 为文字作答。
     * 一遍还没录完（isComplete 为 false）时保存的作答带 isPreview，见 HelpUtils.isAnswerCompleteForRolePlay
     *
     * @param isOver 是否本类题的最后一题
     */
    public static void addAudioQuestionAnswerParams(Map<String, Object> paramsMap, String contentId, String score,
                                                    String quality, String result, boolean isComplete,
                                                    boolean isOver) {
        try {
            addAnswer(paramsMap, contentId, score, TextUtils.isEmpty(quality) ? "" : new JSONObject(quality), result,
                    isOver);
            if (!isComplete) {
                String key = "question_and_answer[" + contentId + "]";
                paramsMap.put(key, new JSONObject((String) paramsMap.get(key)).put("isPreview", "1").toString());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 开放题的作答：quality 为上传资源 [{url, type}] 的 JSON 文本，inputStr 为文字作答
     */
    public static void addOpenQuestionAnswerParams(Map<String, Object> paramsMap, String questionId, String quality,
                                                   String inputStr) {
        try {
            addAnswer(paramsMap, questionId, "", new JSONArray(quality), inputStr, false);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 笔试题的作答（参数顺序：答案在前，题目 id 在后）
     */
    public static void addWrittenQuestionAnswerParams(Map<String, Object> paramsMap, String answer, String questionId) {
        addWrittenQuestionAnswerParams(paramsMap, questionId, answer, false);
    }

    /**
     * 笔试题（选择、填空……）的作答
     */
    public static void addWrittenQuestionAnswerParams(Map<String, Object> paramsMap, Object questionId, String answer,
                                                      boolean isOver) {
        addAnswer(paramsMap, String.valueOf(questionId), "", "", answer, isOver);
    }

    /**
     * 同步练习提交：作答取自预览数据里的缓存
     */
    public static Map<String, Object> getParamsMapForPractice(PreviewCacheEntity entity) {
        try {
            return getParamsMapForPractice(new JSONArray(entity.cacheJson), entity);
        } catch (JSONException e) {
            return getParamsMapForPractice(new JSONArray(), entity);
        }
    }

    /**
     * 同步练习提交：cache 为各题作答（JSON 对象或其文本）
     */
    public static Map<String, Object> getParamsMapForPractice(JSONArray cache, PreviewCacheEntity entity) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("lesson_id", entity.lessionsId);
        paramsMap.put("unit_id", entity.unitId);
        paramsMap.put("category", String.valueOf(entity.category));
        if (!TextUtils.isEmpty(entity.startDate)) {
            paramsMap.put("start_date", entity.startDate);
        }
        for (int i = 0; i < cache.length(); i++) {
            try {
                JSONObject answer = new JSONObject(cache.optString(i));
                paramsMap.put("answers[" + i + "][content_id]", answer.optString("content_id"));
                paramsMap.put("answers[" + i + "][score]", answer.optString("score"));
                paramsMap.put("answers[" + i + "][quality]", answer.optString("quality"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return paramsMap;
    }

    private static void addAnswer(Map<String, Object> paramsMap, String contentId, String score, Object quality,
                                  String result, boolean isOver) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("content_id", contentId);
            answer.put("score", score);
            answer.put("quality", quality);
            answer.put("result", result);
            if (isOver) {
                answer.put("isOver", "1");
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        paramsMap.put("question_and_answer[" + contentId + "]", answer.toString());
    }
}
