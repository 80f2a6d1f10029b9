package com.ixnevel.corelib.core.evaluation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评测请求参数（交给 XSSoundEngineHelper.startRecord(String) 的 json 文本）
 */
public class EvalEntity {

    /**
     * 段落/对话朗读（en.pred.score）的评测参数
     */
    public static String newPreInstance(String refText) {
        try {
            return new JSONObject().put("coreType", "en.pred.score").put("refText", refText)
                    .put("rank", 100).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
