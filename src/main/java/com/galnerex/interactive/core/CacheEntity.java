package com.galnerex.interactive.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 已作答缓存（get-answer-cache 的 data）的一项：题目 id 与作答
 */
public class CacheEntity {

    private String content_id;
    private String result;

    public String getResult() {
        return result;
    }

    /**
     * 缓存数组（每项为 JSON 对象或其文本）按 content_id 建表；解析不了时为 null
     */
    public static Map<String, CacheEntity> objectFromListData(String cacheJson) {
        try {
            JSONArray array = new JSONArray(cacheJson);
            Map<String, CacheEntity> map = new LinkedHashMap<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = new JSONObject(array.optString(i));
                CacheEntity entity = new CacheEntity();
                entity.content_id = item.optString("content_id");
                entity.result = item.optString("result");
                map.put(entity.content_id, entity);
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
