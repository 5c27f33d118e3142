/*
 * Parcelable pair of one BGMDataInfo and a list of BGMDataSub rows. The list is parcelled before
 * the info object and read back in the same order, so both methods must change together.
 */
package com.weldedex.minihompy.bgm.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BGMData implements Parcelable {

    public BGMDataInfo info;

    public ArrayList<BGMDataSub> sub;

    public BGMData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(sub);
        // writeParcelable also stores the class name, and a null info is written as null and read
        // back as null.
        dest.writeParcelable(info, 0);
    }

    protected BGMData(Parcel in) {
        this.sub = in.createTypedArrayList(BGMDataSub.CREATOR);
        this.info = in.readParcelable(BGMDataSub.class.getClassLoader());
    }

    public static final Parcelable.Creator<BGMData> CREATOR = new Parcelable.Creator<BGMData>() {
        @Override
        public BGMData createFromParcel(Parcel source) {
            return new BGMData(source);
        }

        @Override
        public BGMData[] newArray(int size) {
            return new BGMData[size];
        }
    };
}
