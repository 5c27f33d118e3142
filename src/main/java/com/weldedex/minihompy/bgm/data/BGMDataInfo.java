/*
 * A Parcelable wrapper around the single TOTAL_CNT string, so a list's info block can travel in an
 * Intent or Bundle. The count stays text and is never parsed here.
 */
package com.weldedex.minihompy.bgm.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The info block of a music list: the total song count as the server sends it.
 */
public class BGMDataInfo implements Parcelable {
    /**
     * Stays null when it is never set, and after a parcel that carried null.
     */
    public String TOTAL_CNT;

    public BGMDataInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.TOTAL_CNT);
    }

    protected BGMDataInfo(Parcel in) {
        this.TOTAL_CNT = in.readString();
    }

    public static final Creator<BGMDataInfo> CREATOR = new Creator<BGMDataInfo>() {
        @Override
        public BGMDataInfo createFromParcel(Parcel source) {
            return new BGMDataInfo(source);
        }

        @Override
        public BGMDataInfo[] newArray(int size) {
            return new BGMDataInfo[size];
        }
    };
}
