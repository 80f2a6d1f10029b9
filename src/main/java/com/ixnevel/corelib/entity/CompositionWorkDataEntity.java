package com.ixnevel.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作文作业提交所需的数据，由作业详情页传给作文编辑/批改页
 */
public class CompositionWorkDataEntity implements Parcelable {

    public String resultId;
    public String title;
    public String category;
    public String contentId;
    public String compositionId;

    public CompositionWorkDataEntity() {
    }

    public static CompositionWorkDataEntity createEntity(String resultId, String title, String category,
                                                         String contentId, String compositionId) {
        CompositionWorkDataEntity entity = new CompositionWorkDataEntity();
        entity.resultId = resultId;
        entity.title = title;
        entity.category = category;
        entity.contentId = contentId;
        entity.compositionId = compositionId;
        return entity;
    }

    protected CompositionWorkDataEntity(Parcel in) {
        resultId = in.readString();
        title = in.readString();
        category = in.readString();
        contentId = in.readString();
        compositionId = in.readString();
    }

    public static final Creator<CompositionWorkDataEntity> CREATOR = new Creator<CompositionWorkDataEntity>() {
        @Override
        public CompositionWorkDataEntity createFromParcel(Parcel in) {
            return new CompositionWorkDataEntity(in);
        }

        @Override
        public CompositionWorkDataEntity[] newArray(int size) {
            return new CompositionWorkDataEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultId);
        dest.writeString(title);
        dest.writeString(category);
        dest.writeString(contentId);
        dest.writeString(compositionId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
