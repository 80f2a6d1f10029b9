/*
 * Holds one option of a choice question: its name, answer text, picture, audio link and a
 * selection flag. As a Parcelable it can be passed between Android components and rebuilt
 * unchanged.
 */
package com.ixnevel.mockexam.entity.v0.choice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description   选项实体
 */
public class ChoiceItemEntity implements Parcelable {

    public String name;
    /**
     * Starts as an empty string only for objects built with the no-arg constructor. The parcel
     * constructor replaces it with whatever was written, which may be null.
     */
    public String answer = "";
    public String pic;
    public String audioUrl;
    public boolean isSelect;

    public ChoiceItemEntity() {
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering one side without
     * the other shifts every later value.
     */
    protected ChoiceItemEntity(Parcel in) {
        name = in.readString();
        answer = in.readString();
        pic = in.readString();
        audioUrl = in.readString();
        // Rebuilt from a single byte, where any non-zero byte counts as selected.
        isSelect = in.readByte() != 0;
    }

    public static final Creator<ChoiceItemEntity> CREATOR = new Creator<ChoiceItemEntity>() {
        @Override
        public ChoiceItemEntity createFromParcel(Parcel in) {
            return new ChoiceItemEntity(in);
        }

        @Override
        public ChoiceItemEntity[] newArray(int size) {
            return new ChoiceItemEntity[size];
        }
    };

    @Override
    public String toString() {
        return "ChoiceItemEntity{" +
                "name='" + name + '\'' +
                ", answer='" + answer + '\'' +
                ", pic='" + pic + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(answer);
        dest.writeString(pic);
        dest.writeString(audioUrl);
        dest.writeByte((byte) (isSelect ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
