package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Surface;

import com.uc.media.SurfaceWrapper;

/**
 * 从 Parcel 读回 SurfaceWrapper：开头 1 表示后面跟着一个 Surface，0 表示没有
 */
public final class SurfaceWrapperCreator implements Parcelable.Creator<SurfaceWrapper> {

    @Override
    public SurfaceWrapper createFromParcel(Parcel source) {
        return new SurfaceWrapper(source.readInt() == 1 ? Surface.CREATOR.createFromParcel(source) : null);
    }

    @Override
    public SurfaceWrapper[] newArray(int size) {
        return new SurfaceWrapper[size];
    }
}
