/*
 * Stand-in for Huawei's scan kit (com.huawei.hms:scan, not served by any registry): HmsScan, one
 * decoded code, handed back by the scanner in its result intent (extra "SCAN_RESULT").
 */
package com.huawei.hms.ml.scan;

import android.os.Parcel;
import android.os.Parcelable;

public class HmsScan implements Parcelable {

    private final int mScanType;
    private final String mOriginalValue;

    public HmsScan(int scanType, String originalValue) {
        mScanType = scanType;
        mOriginalValue = originalValue;
    }

    /** The text the code holds. */
    public String getOriginalValue() {
        return mOriginalValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mScanType);
        dest.writeString(mOriginalValue);
    }

    public static final Creator<HmsScan> CREATOR = new Creator<HmsScan>() {
        @Override
        public HmsScan createFromParcel(Parcel source) {
            return new HmsScan(source.readInt(), source.readString());
        }

        @Override
        public HmsScan[] newArray(int size) {
            return new HmsScan[size];
        }
    };
}
