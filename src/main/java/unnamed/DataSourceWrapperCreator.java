/*
 * Rebuilds a MediaPlayerDataSourceWrapper from a Parcel by wrapping whatever
 * MediaPlayerDataSourceWrapper.readFromParcel returns, and allocates typed arrays for the
 * Parcelable machinery.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.uc.media.MediaPlayerDataSourceWrapper;

public final class DataSourceWrapperCreator implements Parcelable.Creator<MediaPlayerDataSourceWrapper> {
    @Override // android.os.Parcelable.Creator
    public final MediaPlayerDataSourceWrapper[] newArray(int size) {
        return new MediaPlayerDataSourceWrapper[size];
    }

    @Override // android.os.Parcelable.Creator
    public final MediaPlayerDataSourceWrapper createFromParcel(Parcel source) {
        return new MediaPlayerDataSourceWrapper(MediaPlayerDataSourceWrapper.readFromParcel(source));
    }
}
