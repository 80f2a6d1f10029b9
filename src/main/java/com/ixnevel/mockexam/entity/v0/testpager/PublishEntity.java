package com.ixnevel.mockexam.entity.v0.testpager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模考试卷发布（/examination/task/publish）的结果：这次作答所属的任务 id。
 * 随 Intent 传给答题页，所以是 Parcelable。
 */
public class PublishEntity implements Parcelable {

    public String taskId;

    public PublishEntity() {
    }

    protected PublishEntity(Parcel in) {
        taskId = in.readString();
    }

    public static final Creator<PublishEntity> CREATOR = new Creator<PublishEntity>() {
        @Override
        public PublishEntity createFromParcel(Parcel in) {
            return new PublishEntity(in);
        }

        @Override
        public PublishEntity[] newArray(int size) {
            return new PublishEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
