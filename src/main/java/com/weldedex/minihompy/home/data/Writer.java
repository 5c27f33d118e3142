/*
 * A Parcelable holder of three strings, written and read in the order identity, nickname, image.
 */
package com.weldedex.minihompy.home.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The writer of a post or comment: home id, nickname and profile image.
 */
public class Writer implements Parcelable {
    public String identity;
    public String nickname;
    public String image;

    /**
     * Leaves every field null for callers that fill them afterwards.
     */
    public Writer() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identity);
        dest.writeString(this.nickname);
        dest.writeString(this.image);
    }

    protected Writer(Parcel in) {
        this.identity = in.readString();
        this.nickname = in.readString();
        this.image = in.readString();
    }

    /**
     * Android looks up this static field by name; newArray only allocates.
     */
    public static final Creator<Writer> CREATOR = new Creator<Writer>() {
        @Override
        public Writer createFromParcel(Parcel source) {
            return new Writer(source);
        }

        @Override
        public Writer[] newArray(int size) {
            return new Writer[size];
        }
    };
}
