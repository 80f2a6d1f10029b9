package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 一份配音作品：视频信息、字幕得分及原视频/合成视频的下载地址与本地保存路径
 */
public class VideoDubbingInfoEntity implements Parcelable {

    public String id;
    public String userId;
    public String average;
    public String dubPath;
    public String videoKey;
    public String title;
    public String duration;
    public String imgpath;
    public String orgPath;
    public String vocalremovePath;
    public String audioPath;
    public List<DubbingSubtitleListEntity> dubbingSubtitleList;
    public boolean isHomeWork;
    public String saveOrgPath;
    public String saveComposePath;

    public VideoDubbingInfoEntity() {
    }

    protected VideoDubbingInfoEntity(Parcel in) {
        id = in.readString();
        userId = in.readString();
        average = in.readString();
        dubPath = in.readString();
        videoKey = in.readString();
        title = in.readString();
        duration = in.readString();
        imgpath = in.readString();
        orgPath = in.readString();
        vocalremovePath = in.readString();
        audioPath = in.readString();
        dubbingSubtitleList = in.createTypedArrayList(DubbingSubtitleListEntity.CREATOR);
        isHomeWork = in.readByte() != 0;
        saveOrgPath = in.readString();
        saveComposePath = in.readString();
    }

    public static final Creator<VideoDubbingInfoEntity> CREATOR = new Creator<VideoDubbingInfoEntity>() {
        @Override
        public VideoDubbingInfoEntity createFromParcel(Parcel in) {
            return new VideoDubbingInfoEntity(in);
        }

        @Override
        public VideoDubbingInfoEntity[] newArray(int size) {
            return new VideoDubbingInfoEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeString(average);
        dest.writeString(dubPath);
        dest.writeString(videoKey);
        dest.writeString(title);
        dest.writeString(duration);
        dest.writeString(imgpath);
        dest.writeString(orgPath);
        dest.writeString(vocalremovePath);
        dest.writeString(audioPath);
        dest.writeTypedList(dubbingSubtitleList);
        dest.writeByte((byte) (isHomeWork ? 1 : 0));
        dest.writeString(saveOrgPath);
        dest.writeString(saveComposePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
