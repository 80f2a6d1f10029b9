package com.galnerex.task.ui.adapter.unstarted;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 未开始作业列表里的日期标签，后面跟着这一天的作业
 */
public class XSTimeLabelEntity implements Parcelable {

    public String date;

    public XSTimeLabelEntity(String date) {
        this.date = date;
    }

    protected XSTimeLabelEntity(Parcel in) {
        date = in.readString();
    }

    public static final Creator<XSTimeLabelEntity> CREATOR = new Creator<XSTimeLabelEntity>() {
        @Override
        public XSTimeLabelEntity createFromParcel(Parcel in) {
            return new XSTimeLabelEntity(in);
        }

        @Override
        public XSTimeLabelEntity[] newArray(int size) {
            return new XSTimeLabelEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
