/*
 * Parses one sentence of a correction response into its original text, its corrected text and a
 * list of error items, and orders sentences by paragraph and then by sentence number. parse reads
 * the errors array by position. compareTo lets a list of these entities be sorted into reading
 * order.
 */
package com.galnerex.composition.entity;

import android.text.SpannableString;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompositionEntity implements Comparable<CompositionEntity> {
    public String origin;
    public String correct;
    public List<CompositionErrorItemEntity> errors;
    public int paraId;
    public int sentId;
    public SpannableString ss;

    public static CompositionEntity parse(JSONObject jsonObject) {
        CompositionEntity entity = new CompositionEntity();
        // The paragraph number is read from the key "pare_id". Missing ids become 0.
        int paraId = jsonObject.optInt("pare_id", 0);
        int sentId = jsonObject.optInt("sent_id", 0);
        String origin = jsonObject.optString("origin");
        String correct = jsonObject.optString("correct");
        JSONArray errors = jsonObject.optJSONArray("errors");
        List<CompositionErrorItemEntity> errorList = new ArrayList<>();
        for (int i = 0; errors != null && i < errors.length(); i++) {
            List<Integer> position = new ArrayList<>();
            // Each error is itself an array read by position: index 0 is the wrong text, 1 is
            // either a single int offset or an array of offsets, 2 is the suggestion and 3 is the
            // reason. Any further entries are ignored.
            JSONArray errorItem = errors.optJSONArray(i);
            String originalStr = "";
            // -1 means there is no single offset. For example, ["teh", [4, 9], "the", "spelling"]
            // leaves error at -1 and position as [4, 9].
            int error = -1;
            String suggests = "";
            String error_desc = "";
            for (int j = 0; j < errorItem.length(); j++) {
                Object o = errorItem.opt(j);
                if (j == 0) { // 错误的单词
                    originalStr = (String) o;
                } else if (j == 1) { // 偏移量
                    if (o instanceof Integer) {
                        error = (int) o;
                    } else if (o instanceof JSONArray) {
                        JSONArray errorJsonArray = ((JSONArray) o);
                        for (int k = 0; k < errorJsonArray.length(); k++) {
                            Integer offset = (Integer) errorJsonArray.opt(k);
                            position.add(offset);
                        }
                    }
                } else if (j == 2) { // 建议
                    suggests = (String) o;
                } else if (j == 3) { // 原因
                    error_desc = (String) o;
                }
            }
            // One item is added for each error array, even one with fewer than four entries; the
            // defaults above fill the gaps.
            errorList.add(new CompositionErrorItemEntity(originalStr, error, position, suggests, error_desc));
        }
        entity.paraId = paraId;
        entity.sentId = sentId;
        entity.correct = correct;
        entity.origin = origin;
        entity.errors = errorList;
        return entity;
    }

    @Override
    public String toString() {
        return "CompositionEntity{" +
                "origin='" + origin + '\'' +
                ", correct='" + correct + '\'' +
                ", errors=" + errors +
                '}';
    }

    @Override
    public int compareTo(CompositionEntity o) {
        // Returns only -1, 0 or 1. paraId decides first and sentId only breaks ties, so (1,5)
        // sorts before (2,0).
        int pair = this.paraId - o.paraId;
        int ssair = this.sentId - o.sentId;
        if (pair == 0) {
            if (ssair == 0) {
                return 0;
            } else if (ssair > 0) {
                return 1;
            } else {
                return -1;
            }
        } else if (pair > 0) {
            return 1;
        } else {
            return -1;
        }
    }
}
