/*
 * Holds the per-player settings sent to the service. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, with each boolean stored as a single byte.
 */
package com.uc.media;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.MediaPlayerParamsCreator;

public final class MediaPlayerParams implements Parcelable {
    /**
     * Starts at -1, and the no-arg constructor adds 2 before using it, so generated ids come out
     * as 1, 3, 5 and so on, always odd.
     */
    private static int nextId = -1;

    public static final Parcelable.Creator<MediaPlayerParams> CREATOR = new MediaPlayerParamsCreator();

    public int playerId;
    public int streamType = 1;
    public String url;

    public boolean looping;
    public boolean muted;
    public String userAgent;
    public boolean autoStart;

    public MediaPlayerParams() {
        playerId = (nextId += 2);
    }

    /**
     * Takes the id from the caller and leaves nextId untouched. muted stays false and userAgent
     * stays null.
     */
    public MediaPlayerParams(int playerId, int streamType, String url, boolean looping, boolean autoStart) {
        this.playerId = playerId;

        this.streamType = streamType;
        this.url = url;
        this.looping = looping;
        this.autoStart = autoStart;
    }

    public MediaPlayerParams(Parcel in) {
        playerId = in.readInt();

        streamType = in.readInt();
        url = in.readString();
        looping = in.readByte() != 0;
        muted = in.readByte() != 0;
        userAgent = in.readString();
        autoStart = in.readByte() != 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playerId);

        dest.writeInt(streamType);
        dest.writeString(url);
        dest.writeByte((byte) (looping ? 1 : 0));
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeString(userAgent);
        dest.writeByte((byte) (autoStart ? 1 : 0));
    }

    @Override
    public final int describeContents() {
        return 0;
    }
}
