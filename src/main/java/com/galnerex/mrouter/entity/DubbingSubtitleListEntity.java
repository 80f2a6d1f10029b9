package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配音作品中的一句字幕及其得分
 */
public class DubbingSubtitleListEntity implements Parcelable {

    public String id;
    public String average;
    public String testResult;
    public String engText;
    public String chText;
    public String beginTime;
    public String endTime;
    public String score;

    public DubbingSubtitleListEntity() {
    }

    protected DubbingSubtitleListEntity(Parcel in) {
        id = in.readString();
        average = in.readString();
        testResult = in.readString();
        engText = in.readString();
        chText = in.readString();
        beginTime = in.readString();
        endTime = in.readString();
        score = in.readString();
    }

    public static final Creator<DubbingSubtitleListEntity> CREATOR = new Creator<DubbingSubtitleListEntity>() {
        @Override
        public DubbingSubtitleListEntity createFromParcel(Parcel in) {
            return new DubbingSubtitleListEntity(in);
        }

        @Override
        public DubbingSubtitleListEntity[] newArray(int size) {
            return new DubbingSubtitleListEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(average);
        dest.writeString(testResult);
        dest.writeString(engText);
        dest.writeString(chText);
        dest.writeString(beginTime);
        dest.writeString(endTime);
        dest.writeString(score);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
