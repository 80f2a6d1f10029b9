package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 进入预览（回放/重录/提交）页所需的数据：题目内容 dataJson 与作答缓存 cacheJson
 */
public class PreviewCacheEntity implements Parcelable {

    public String title;
    public String resultId;
    public int category;
    public String workName;
    public String dataJson;
    public String cacheJson;
    public String lessionsId;
    public String unitId;
    public String fullName;
    public String startDate;
    public boolean isShowTips;

    public PreviewCacheEntity() {
    }

    public static PreviewCacheEntity createEntity(String title, String resultId, int category,
                                                  String dataJson, String cacheJson) {
        PreviewCacheEntity entity = new PreviewCacheEntity();
        entity.title = title;
        entity.resultId = resultId;
        entity.category = category;
        entity.dataJson = dataJson;
        entity.cacheJson = cacheJson;
        return entity;
    }

    protected PreviewCacheEntity(Parcel in) {
        title = in.readString();
        resultId = in.readString();
        category = in.readInt();
        workName = in.readString();
        dataJson = in.readString();
        cacheJson = in.readString();
        lessionsId = in.readString();
        unitId = in.readString();
        fullName = in.readString();
        startDate = in.readString();
        isShowTips = in.readByte() != 0;
    }

    public static final Creator<PreviewCacheEntity> CREATOR = new Creator<PreviewCacheEntity>() {
        @Override
        public PreviewCacheEntity createFromParcel(Parcel in) {
            return new PreviewCacheEntity(in);
        }

        @Override
        public PreviewCacheEntity[] newArray(int size) {
            return new PreviewCacheEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(resultId);
        dest.writeInt(category);
        dest.writeString(workName);
        dest.writeString(dataJson);
        dest.writeString(cacheJson);
        dest.writeString(lessionsId);
        dest.writeString(unitId);
        dest.writeString(fullName);
        dest.writeString(startDate);
        dest.writeByte((byte) (isShowTips ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
