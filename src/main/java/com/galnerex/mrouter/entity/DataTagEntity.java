package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 页面间传递的通用数据：几个字符串标记加一段 JSON（object）
 */
public class DataTagEntity implements Parcelable {

    public String tag;
    public String tag1;
    public String tag2;
    public String object;

    public DataTagEntity() {
    }

    public static DataTagEntity instance(String object) {
        DataTagEntity entity = new DataTagEntity();
        entity.object = object;
        return entity;
    }

    protected DataTagEntity(Parcel in) {
        tag = in.readString();
        tag1 = in.readString();
        tag2 = in.readString();
        object = in.readString();
    }

    public static final Creator<DataTagEntity> CREATOR = new Creator<DataTagEntity>() {
        @Override
        public DataTagEntity createFromParcel(Parcel in) {
            return new DataTagEntity(in);
        }

        @Override
        public DataTagEntity[] newArray(int size) {
            return new DataTagEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(tag1);
        dest.writeString(tag2);
        dest.writeString(object);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
