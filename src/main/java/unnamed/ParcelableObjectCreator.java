package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.uc.media.ParcelableObject;

/**
 * 从 Parcel 读回 ParcelableObject
 */
public final class ParcelableObjectCreator implements Parcelable.Creator<ParcelableObject> {

    @Override
    public ParcelableObject createFromParcel(Parcel source) {
        return new ParcelableObject(source);
    }

    @Override
    public ParcelableObject[] newArray(int size) {
        return new ParcelableObject[size];
    }
}
