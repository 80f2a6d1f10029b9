package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 进入一个答题页所需的数据：题目内容 dataJson、已作答缓存 cacheJson 及作答进度。
 * 作业用 resultId/taskId，同步练习用 lessionsId/unitId/fullName
 */
public class JobCacheEntity implements Parcelable {

    public String title;
    public String resultId;
    public String taskId;
    public int category;
    public String workName;
    public String dataJson;
    public String cacheJson;
    public boolean isPractice;
    public String lessionsId;
    public String unitId;
    public String fullName;
    public int totalTime;
    public int currentTime;
    public int lastPosition;
    public boolean isShowTips;

    public JobCacheEntity() {
    }

    public static JobCacheEntity createEntity(String resultId, int category, String workName,
                                              String dataJson, String cacheJson) {
        JobCacheEntity entity = new JobCacheEntity();
        entity.resultId = resultId;
        entity.category = category;
        entity.workName = workName;
        entity.dataJson = dataJson;
        entity.cacheJson = cacheJson;
        return entity;
    }

    public static JobCacheEntity createEntity(String title, String resultId, int category, String workName,
                                              String dataJson, String cacheJson) {
        JobCacheEntity entity = createEntity(resultId, category, workName, dataJson, cacheJson);
        entity.title = title;
        return entity;
    }

    /**
     * 课文：从缓存算出 lastPosition，即第一篇还有句子未录的课文；没有缓存或全部录完时从第一篇开始
     */
    public static JobCacheEntity createEntityForText(String resultId, int category, String workName,
                                                     String dataJson, String cacheJson) {
        JobCacheEntity entity = createEntity(resultId, category, workName, dataJson, cacheJson);
        entity.lastPosition = getTextLastPosition(dataJson, cacheJson);
        return entity;
    }

    /**
     * 同步练习：fullName 也作为页面标题；练习不存作答，缓存是空列表
     */
    public static JobCacheEntity createEntityForPractice(String lessionsId, String unitId, int category,
                                                         String fullName, String workName, String dataJson) {
        JobCacheEntity entity = new JobCacheEntity();
        entity.isPractice = true;
        entity.lessionsId = lessionsId;
        entity.unitId = unitId;
        entity.category = category;
        entity.fullName = fullName;
        entity.title = fullName;
        entity.workName = workName;
        entity.dataJson = dataJson;
        entity.cacheJson = "[]";
        return entity;
    }

    public static JobCacheEntity createEntityForPractice(String lessionsId, String unitId, int category,
                                                         String fullName, String workName, String dataJson,
                                                         String cacheJson) {
        JobCacheEntity entity = createEntityForPractice(lessionsId, unitId, category, fullName, workName, dataJson);
        entity.cacheJson = cacheJson;
        return entity;
    }

    /**
     * 由记录 id 查看答题详情
     */
    public static JobCacheEntity createEntityForPracticeDetail(String resultId, int category, boolean isPractice) {
        JobCacheEntity entity = new JobCacheEntity();
        entity.resultId = resultId;
        entity.category = category;
        entity.isPractice = isPractice;
        return entity;
    }

    private static int getTextLastPosition(String dataJson, String cacheJson) {
        if (TextUtils.isEmpty(cacheJson)) {
            return 0;
        }
        try {
            // 缓存的每一项是一句的作答（JSON 字符串或对象），以 content_id 对应句子 id
            JSONArray cacheArray = new JSONArray(cacheJson);
            List<String> contentIds = new ArrayList<>();
            for (int i = 0; i < cacheArray.length(); i++) {
                contentIds.add(new JSONObject(cacheArray.optString(i)).optString("content_id"));
            }
            JSONObject data = new JSONObject(dataJson);
            if (data.has("content")) {
                JSONArray content = data.getJSONArray("content");
                for (int i = 0; i < content.length(); i++) {
                    JSONArray duan = content.getJSONObject(i).optJSONArray("duan");
                    if (duan == null) {
                        continue;
                    }
                    for (int j = 0; j < duan.length(); j++) {
                        JSONArray sentence = duan.getJSONObject(j).optJSONArray("sentence");
                        if (sentence == null) {
                            continue;
                        }
                        for (int k = 0; k < sentence.length(); k++) {
                            if (!contentIds.contains(sentence.getJSONObject(k).optString("id"))) {
                                return i;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    protected JobCacheEntity(Parcel in) {
        title = in.readString();
        resultId = in.readString();
        taskId = in.readString();
        category = in.readInt();
        workName = in.readString();
        dataJson = in.readString();
        cacheJson = in.readString();
        isPractice = in.readByte() != 0;
        lessionsId = in.readString();
        unitId = in.readString();
        fullName = in.readString();
        totalTime = in.readInt();
        currentTime = in.readInt();
        lastPosition = in.readInt();
        isShowTips = in.readByte() != 0;
    }

    public static final Creator<JobCacheEntity> CREATOR = new Creator<JobCacheEntity>() {
        @Override
        public JobCacheEntity createFromParcel(Parcel in) {
            return new JobCacheEntity(in);
        }

        @Override
        public JobCacheEntity[] newArray(int size) {
            return new JobCacheEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(resultId);
        dest.writeString(taskId);
        dest.writeInt(category);
        dest.writeString(workName);
        dest.writeString(dataJson);
        dest.writeString(cacheJson);
        dest.writeByte((byte) (isPractice ? 1 : 0));
        dest.writeString(lessionsId);
        dest.writeString(unitId);
        dest.writeString(fullName);
        dest.writeInt(totalTime);
        dest.writeInt(currentTime);
        dest.writeInt(lastPosition);
        dest.writeByte((byte) (isShowTips ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
