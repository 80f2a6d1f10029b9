/*
 * Stand-in for Chromium's Linker (org.chromium.base.library_loader, not served): only LibInfo, the
 * Parcelable record of a loaded native library (its file, load address and size) that a child
 * process is sent; CREATOR is the glue's LibInfoCreator.
 */
package org.chromium.base.library_loader;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.LibInfoCreator;

public class Linker {

    public static class LibInfo implements Parcelable {

        public static final Parcelable.Creator CREATOR = new LibInfoCreator();

        public String libFilePath;
        public long loadAddress;
        public long loadSize;

        public LibInfo() {
        }

        public LibInfo(Parcel in) {
            libFilePath = in.readString();
            loadAddress = in.readLong();
            loadSize = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(libFilePath);
            out.writeLong(loadAddress);
            out.writeLong(loadSize);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
