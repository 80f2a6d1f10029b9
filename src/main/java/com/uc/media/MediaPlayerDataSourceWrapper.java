/*
 * Carries a DataSource across a Parcel. writeToParcel and the static readFromParcel must handle
 * the same fields in the same order. A leading type tag decides whether a Uri or a
 * ParcelFileDescriptor sits in the stream.
 */
package com.uc.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import unnamed.DataSource;
import unnamed.DataSourceWrapperCreator;

/**
 * MediaPlayer的{@link android.os.Parcelable} 包装类
 */
public class MediaPlayerDataSourceWrapper implements Parcelable {
    DataSource dataSource;

    public MediaPlayerDataSourceWrapper(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public String toString() {
        return dataSource.toString();
    }

    public static final Parcelable.Creator<MediaPlayerDataSourceWrapper> CREATOR = new DataSourceWrapperCreator();

    /**
     * Mirrors writeToParcel field by field. The tag read first decides which optional object to
     * read. A tag of -1 (neither uri nor descriptor) skips both and reads straight on to headers,
     * then offset and length.
     */
    public static DataSource readFromParcel(Parcel in) {
        DataSource dataSource = new DataSource();

        // 0: Uri, 1: ParcelFileDescriptor
        int sourceType = in.readInt();

        dataSource.url = in.readString();
        dataSource.title = in.readString();

        if (sourceType == 0) {
            dataSource.uri = Uri.CREATOR.createFromParcel(in);
        }
        dataSource.headers = in.readHashMap(null);

        if (sourceType == 1) {
            dataSource.fileDescriptor = ParcelFileDescriptor.CREATOR.createFromParcel(in);
        }
        dataSource.offset = in.readLong();
        dataSource.length = in.readLong();
        return dataSource;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The uri takes precedence when both are set. For example, if uri and fileDescriptor are
        // both non-null the tag is 0, so only the uri is written and the descriptor is left out of
        // the parcel.
        int sourceType = dataSource.uri != null ? 0 : (dataSource.fileDescriptor != null ? 1 : -1);
        dest.writeInt(sourceType);

        dest.writeString(dataSource.url);
        dest.writeString(dataSource.title);

        if (dataSource.uri != null) {
            dataSource.uri.writeToParcel(dest, flags);
        }
        dest.writeMap(dataSource.headers);

        if (sourceType == 1) {
            dataSource.fileDescriptor.writeToParcel(dest, flags);
        }
        dest.writeLong(dataSource.offset);
        dest.writeLong(dataSource.length);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
