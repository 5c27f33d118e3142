/*
 * A Parcelable wrapper that nests the data block as the response's root object does, so a whole
 * list can be passed in one Parcel.
 */
package com.weldedex.minihompy.bgm.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The "root" object of a music list response, holding its data block.
 */
public class BGMDataRoot implements Parcelable {
    public BGMData data;

    public BGMDataRoot() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, 0);
    }

    protected BGMDataRoot(Parcel in) {
        // BGMData's class loader is given so the nested Parcelable can be created on read. A null
        // data is written and read back as null.
        this.data = in.readParcelable(BGMData.class.getClassLoader());
    }

    public static final Creator<BGMDataRoot> CREATOR = new Creator<BGMDataRoot>() {
        @Override
        public BGMDataRoot createFromParcel(Parcel source) {
            return new BGMDataRoot(source);
        }

        @Override
        public BGMDataRoot[] newArray(int size) {
            return new BGMDataRoot[size];
        }
    };
}
