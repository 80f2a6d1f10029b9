package com.galnerex.practive.adapter.delegate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;

/**
 * 列表第一行“当前教材”，点击后作为 practice_period 交给选择教材页面
 */
public class ChooseTextBookEntity implements Parcelable {

    public TextBookInfo textBook;
    /**
     * 同步课堂为 "0"，否则为 "1"
     */
    public String period;
    public boolean isSynClass;

    public ChooseTextBookEntity() {
    }

    protected ChooseTextBookEntity(Parcel in) {
        textBook = in.readParcelable(TextBookInfo.class.getClassLoader());
        period = in.readString();
        isSynClass = in.readByte() != 0;
    }

    public static final Creator<ChooseTextBookEntity> CREATOR = new Creator<ChooseTextBookEntity>() {
        @Override
        public ChooseTextBookEntity createFromParcel(Parcel in) {
            return new ChooseTextBookEntity(in);
        }

        @Override
        public ChooseTextBookEntity[] newArray(int size) {
            return new ChooseTextBookEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(textBook, flags);
        dest.writeString(period);
        dest.writeByte((byte) (isSynClass ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
