/*
 * Holds a nickname, a link and a home id, and parcels them as three strings. The Parcel
 * constructor reads them back in the same order, and CREATOR exposes it to the framework.
 */
package com.weldedex.minihompy.detail.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SpList implements Parcelable {

    public String nickname;
    public String link;
    public String homeId;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is nickname, link, homeId. Swapping any two here without swapping them in the
        // constructor would put each value into the wrong field.
        dest.writeString(this.nickname);
        dest.writeString(this.link);
        dest.writeString(this.homeId);
    }

    public SpList() {
    }

    protected SpList(Parcel in) {
        this.nickname = in.readString();
        this.link = in.readString();
        this.homeId = in.readString();
    }

    public static final Creator<SpList> CREATOR = new Creator<SpList>() {
        @Override
        public SpList createFromParcel(Parcel source) {
            return new SpList(source);
        }

        @Override
        public SpList[] newArray(int size) {
            // newArray only allocates the array; its slots start as null.
            return new SpList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
