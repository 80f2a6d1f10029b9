/*
 * Stand-in for Chromium's UnguessableToken (org.chromium.base, not served): a 128-bit token as its
 * two halves; the third constructor argument is the unused marker of the synthetic constructor the
 * glue calls. Parcelled by the glue's UnguessableTokenCreator.
 */
package org.chromium.base;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.UnguessableTokenCreator;

public class UnguessableToken implements Parcelable {

    public static final Parcelable.Creator CREATOR = new UnguessableTokenCreator();

    public final long low;
    public final long high;

    public UnguessableToken(long low, long high, Object unused) {
        this.low = low;
        this.high = high;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(low);
        out.writeLong(high);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
