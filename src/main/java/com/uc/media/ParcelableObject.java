/*
 * Carries an optional value for an invoke call across a Parcel, keyed by methodName. The stream
 * holds the name, then a 1/0 flag for a non-null value, then a double, written only for
 * setPlaybackRate.
 */
package com.uc.media;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelableObjectCreator;

public class ParcelableObject implements Parcelable {
    private String methodName = "";
    Object value = null;

    public ParcelableObject() {
        methodName = "";
        value = null;
    }

    public ParcelableObject(String methodName, Object value) {
        this.methodName = methodName;
        this.value = value;
    }

    /**
     * Reads in writeToParcel's order. An empty name or a 0 flag gives null without reading
     * further. A flagged value under any name other than setPlaybackRate throws.
     */
    public ParcelableObject(Parcel in) {
        methodName = in.readString();
        boolean isValueNull = in.readInt() == 0;

        if (methodName.isEmpty() || isValueNull) {
            value = null;
            return;
        }

        if (methodName.equals("setPlaybackRate")) {
            value = in.readDouble();
        } else {
            throw new RuntimeException("invoke not surpport " + methodName);
        }
    }

    public static final Parcelable.Creator<ParcelableObject> CREATOR = new ParcelableObjectCreator();

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(methodName);
        if (value == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
        }

        // For example, the no-arg instance writes "" and 0 and stops here; that is the form every
        // MediaPlayerServiceImpl callback sends.
        if (methodName.isEmpty() || value == null) {
            return;
        }

        if (methodName.equals("setPlaybackRate")) {
            // value must be a Double for this name; any other type fails the cast.
            out.writeDouble((Double) value);
        } else {
            throw new RuntimeException("invoke not surpport " + methodName);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
