package com.galnerex.interactive.ui.adapter.roleplay;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerex.interactive.ui.presenter.XSRolePlayPreviewPresenter;

import org.json.JSONObject;

/**
 * 角色扮演里学生读的一句：原文 msg（评测文本 evaluation）、原音（本地 msgAudio / 网络 msgNetAudio）、
 * 我的录音（本地 myMsgAudio / 网络 myMsgNetAudio）、评测结果 evalJsonStr 与得分 score、录音时长 recordTime。
 * 由答题页经 Parcelable 交给预览页；preViewParent、index、isExpand、isPractice 由预览页的 presenter 设置
 */
public class RolePlayItem implements Parcelable {

    public String msgId;
    public String msg;
    public String evaluation;
    public String msgAudio;
    public String msgNetAudio;
    public String myMsgAudio;
    public String myMsgNetAudio;
    public long recordTime;
    public int score;
    public String evalJsonStr;
    public JSONObject evalJson;
    public int index;
    public boolean isExpand;
    public boolean isPractice;
    public XSRolePlayPreviewPresenter preViewParent;

    public RolePlayItem() {
    }

    protected RolePlayItem(Parcel in) {
        msgId = in.readString();
        msg = in.readString();
        evaluation = in.readString();
        msgAudio = in.readString();
        msgNetAudio = in.readString();
        myMsgAudio = in.readString();
        myMsgNetAudio = in.readString();
        recordTime = in.readLong();
        score = in.readInt();
        evalJsonStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(msg);
        dest.writeString(evaluation);
        dest.writeString(msgAudio);
        dest.writeString(msgNetAudio);
        dest.writeString(myMsgAudio);
        dest.writeString(myMsgNetAudio);
        dest.writeLong(recordTime);
        dest.writeInt(score);
        dest.writeString(evalJsonStr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RolePlayItem> CREATOR = new Creator<RolePlayItem>() {
        @Override
        public RolePlayItem createFromParcel(Parcel in) {
            return new RolePlayItem(in);
        }

        @Override
        public RolePlayItem[] newArray(int size) {
            return new RolePlayItem[size];
        }
    };
}
