/*
 * Parcelable creator that rebuilds Linker.LibInfo objects from a Parcel; the untyped interface
 * methods delegate to typed helpers, so arrays come back as LibInfo arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.chromium.base.library_loader.Linker;

public class LibInfoCreator implements Parcelable.Creator {
    public LibInfoCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createLibInfo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newLibInfoArray(size);
    }

    public Linker.LibInfo createLibInfo(Parcel parcel) {
        return new Linker.LibInfo(parcel);
    }

    public Linker.LibInfo[] newLibInfoArray(int size) {
        return new Linker.LibInfo[size];
    }
}
