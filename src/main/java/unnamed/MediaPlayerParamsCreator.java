package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.uc.media.MediaPlayerParams;

/**
 * 从 Parcel 读回 MediaPlayerParams
 */
public final class MediaPlayerParamsCreator implements Parcelable.Creator<MediaPlayerParams> {

    @Override
    public MediaPlayerParams createFromParcel(Parcel source) {
        return new MediaPlayerParams(source);
    }

    @Override
    public MediaPlayerParams[] newArray(int size) {
        return new MediaPlayerParams[size];
    }
}
