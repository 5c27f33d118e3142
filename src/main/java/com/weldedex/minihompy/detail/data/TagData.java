/*
 * Holds one tag as a long, two strings and a boolean, and parcels them in that order. The Parcel
 * constructor reads them back in the same order.
 */
package com.weldedex.minihompy.detail.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TagData implements Parcelable {

    public long createDate;
    public String identity;
    public String name;
    public boolean isMigrated;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createDate is the only long and must be read with readLong before the strings.
        dest.writeLong(this.createDate);
        dest.writeString(this.identity);
        dest.writeString(this.name);
        // The boolean is stored as a byte: true writes 1, false writes 0, and any non-zero byte
        // reads back as true.
        dest.writeByte(this.isMigrated ? (byte) 1 : (byte) 0);
    }

    public TagData() {
    }

    protected TagData(Parcel in) {
        this.createDate = in.readLong();
        this.identity = in.readString();
        this.name = in.readString();
        // Reading the byte last matches its final position in writeToParcel.
        this.isMigrated = in.readByte() != 0;
    }

    public static final Creator<TagData> CREATOR = new Creator<TagData>() {
        @Override
        public TagData createFromParcel(Parcel source) {
            return new TagData(source);
        }

        @Override
        public TagData[] newArray(int size) {
            return new TagData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
