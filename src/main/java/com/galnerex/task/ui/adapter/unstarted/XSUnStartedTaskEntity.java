package com.galnerex.task.ui.adapter.unstarted;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;

/**
 * 未开始作业列表里的一项作业：名称和截止时间
 */
public class XSUnStartedTaskEntity implements Parcelable {

    public String astring;
    public String endDate;

    public XSUnStartedTaskEntity(XSUnFinishAppWorkListEntity.NoStartBean.DataBean data) {
        astring = data.getAstring();
        endDate = data.getEnd_date();
    }

    protected XSUnStartedTaskEntity(Parcel in) {
        astring = in.readString();
        endDate = in.readString();
    }

    public static final Creator<XSUnStartedTaskEntity> CREATOR = new Creator<XSUnStartedTaskEntity>() {
        @Override
        public XSUnStartedTaskEntity createFromParcel(Parcel in) {
            return new XSUnStartedTaskEntity(in);
        }

        @Override
        public XSUnStartedTaskEntity[] newArray(int size) {
            return new XSUnStartedTaskEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(astring);
        dest.writeString(endDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
