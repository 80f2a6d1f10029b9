package com.ixnevel.corelib.core.network.service.practice.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 当前选择的教材（/training/base/getCurrentTextBook），id 为空表示还没有选择教材。
 * 随 ChooseTextBookEntity 一起放进 Intent，所以是 Parcelable。
 */
public class TextBookInfo implements Parcelable {

    private String id;
    private String book_id;
    private String version_id;
    private String version_name;
    private String content_name;

    public TextBookInfo() {
    }

    protected TextBookInfo(Parcel in) {
        id = in.readString();
        book_id = in.readString();
        version_id = in.readString();
        version_name = in.readString();
        content_name = in.readString();
    }

    public static final Creator<TextBookInfo> CREATOR = new Creator<TextBookInfo>() {
        @Override
        public TextBookInfo createFromParcel(Parcel in) {
            return new TextBookInfo(in);
        }

        @Override
        public TextBookInfo[] newArray(int size) {
            return new TextBookInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getVersion_id() {
        return version_id;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getContent_name() {
        return content_name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(book_id);
        dest.writeString(version_id);
        dest.writeString(version_name);
        dest.writeString(content_name);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
