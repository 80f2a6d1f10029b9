/*
 * Rebuilds UnguessableToken objects from a Parcel: createFromParcel reads two longs, low then
 * high, and newArray allocates an empty typed array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import org.chromium.base.UnguessableToken;

public class UnguessableTokenCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return readUnguessableToken(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createTokenArray(size);
    }

    public UnguessableToken readUnguessableToken(Parcel parcel) {
        long lowValue = parcel.readLong();
        long highValue = parcel.readLong();
        // Both longs are read even when null is returned, which keeps the parcel position aligned;
        // a zero in either half means no token.
        if (lowValue != 0 && highValue != 0) {
            return new UnguessableToken(lowValue, highValue, null);
        }
        return null;
    }

    public UnguessableToken[] createTokenArray(int size) {
        return new UnguessableToken[size];
    }
}
