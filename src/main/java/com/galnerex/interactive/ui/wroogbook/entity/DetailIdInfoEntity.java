package com.galnerex.interactive.ui.wroogbook.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 错题本里一道错题的 id：作答 id resultId 与题目 id qid（列表交给详情页）
 */
public class DetailIdInfoEntity implements Parcelable {

    public String resultId;
    public String qid;

    public static DetailIdInfoEntity createEntity(String resultId, String qid) {
        DetailIdInfoEntity entity = new DetailIdInfoEntity();
        entity.resultId = resultId;
        entity.qid = qid;
        return entity;
    }

    public DetailIdInfoEntity() {
    }

    protected DetailIdInfoEntity(Parcel in) {
        resultId = in.readString();
        qid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultId);
        dest.writeString(qid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DetailIdInfoEntity> CREATOR = new Creator<DetailIdInfoEntity>() {
        @Override
        public DetailIdInfoEntity createFromParcel(Parcel in) {
            return new DetailIdInfoEntity(in);
        }

        @Override
        public DetailIdInfoEntity[] newArray(int size) {
            return new DetailIdInfoEntity[size];
        }
    };
}
