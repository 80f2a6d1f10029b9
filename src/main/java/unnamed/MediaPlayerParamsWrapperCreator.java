package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.uc.media.MediaPlayerParams;
import com.uc.media.MediaPlayerParamsWrapper;

/**
 * 从 Parcel 读回 MediaPlayerParamsWrapper：包装写出的就是参数本身
 */
public final class MediaPlayerParamsWrapperCreator implements Parcelable.Creator<MediaPlayerParamsWrapper> {

    @Override
    public MediaPlayerParamsWrapper createFromParcel(Parcel source) {
        return new MediaPlayerParamsWrapper(new MediaPlayerParams(source));
    }

    @Override
    public MediaPlayerParamsWrapper[] newArray(int size) {
        return new MediaPlayerParamsWrapper[size];
    }
}
