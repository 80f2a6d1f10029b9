package com.ixnevel.corelib.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评测结果里的音素（"phone" 的 char，ARPAbet 小写记法）到音标（IPA）的对照表，用来显示单词的音标与得分。
 * 评测引擎给出的每个音素都要在表里，否则按音素取音标时会失败。
 */
public class PhoneUtils {

    private static final String[][] PHONE_MAP = {
            // 元音
            {"iy", "iː"}, {"ih", "ɪ"}, {"eh", "e"}, {"ae", "æ"},
            {"aa", "ɑː"}, {"ao", "ɔː"}, {"uh", "ʊ"}, {"uw", "uː"},
            {"ah", "ʌ"}, {"ax", "ə"}, {"er", "ɜː"},
            {"ey", "eɪ"}, {"ay", "aɪ"}, {"oy", "ɔɪ"}, {"aw", "aʊ"}, {"ow", "əʊ"},
            // 辅音
            {"p", "p"}, {"b", "b"}, {"t", "t"}, {"d", "d"}, {"k", "k"}, {"g", "g"},
            {"f", "f"}, {"v", "v"}, {"th", "θ"}, {"dh", "ð"}, {"s", "s"}, {"z", "z"},
            {"sh", "ʃ"}, {"zh", "ʒ"}, {"hh", "h"}, {"ch", "tʃ"}, {"jh", "dʒ"},
            {"m", "m"}, {"n", "n"}, {"ng", "ŋ"}, {"l", "l"}, {"r", "r"}, {"w", "w"}, {"y", "j"}
    };

    private static JSONObject sMapJSONObject;

    public static synchronized JSONObject getMapJSONObject() {
        if (sMapJSONObject == null) {
            JSONObject map = new JSONObject();
            try {
                for (String[] pair : PHONE_MAP) {
                    map.put(pair[0], pair[1]);
                }
            } catch (JSONException e) {
                return null;
            }
            sMapJSONObject = map;
        }
        return sMapJSONObject;
    }
}
