/*
 * Wraps a possibly null Surface for a Parcel as a 1/0 presence flag, followed by the surface when
 * present.
 */
package com.uc.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.Surface;

import unnamed.SurfaceWrapperCreator;

/**
 * {@link android.view.Surface} 的 {@link android.os.Parcelable} 包装类。
 */
public class SurfaceWrapper implements Parcelable {
    /**
     * May be null; MediaPlayerServiceImpl.setSurface then waits only 500 ms.
     */
    final Surface surface;

    public SurfaceWrapper(Surface surface) {
        this.surface = surface;
    }

    public static final Parcelable.Creator<SurfaceWrapper> CREATOR = new SurfaceWrapperCreator();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (surface != null) {
            dest.writeInt(1);
            surface.writeToParcel(dest, 0);
        } else {
            dest.writeInt(0);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }
}
