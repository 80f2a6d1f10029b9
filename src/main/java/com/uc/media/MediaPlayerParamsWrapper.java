/*
 * Wraps MediaPlayerParams so it can travel as a Parcelable; writing delegates to the params,
 * always with flags 0.
 */
package com.uc.media;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.MediaPlayerParamsWrapperCreator;

public class MediaPlayerParamsWrapper implements Parcelable {
    /**
     * Read directly by MediaPlayerServiceImpl.createPlayer.
     */
    final MediaPlayerParams params;

    public MediaPlayerParamsWrapper(MediaPlayerParams params) {
        this.params = params;
    }

    public static final Parcelable.Creator<MediaPlayerParamsWrapper> CREATOR = new MediaPlayerParamsWrapperCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        params.writeToParcel(dest, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
