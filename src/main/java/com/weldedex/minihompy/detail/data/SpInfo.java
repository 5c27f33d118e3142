/*
 * Holds a total, a count and a list of people entries, and parcels them as two ints followed by a
 * typed list. The People nested class parcels its two strings the same way. SpInfo rebuilds the
 * list by passing People.CREATOR to createTypedArrayList. SympathyData holds an SpInfo together
 * with a profile map.
 */
package com.weldedex.minihompy.detail.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SpInfo implements Parcelable {
    //{"spInfo":{"total_cnt":43,"count":0,"people":[]
    public int total_cnt; //공감 총 수
    /**
     * A second int that is kept separately from total_cnt. The sample JSON shows count 0 alongside
     * a total of 43, so the two are not interchangeable.
     */
    public int count;
    /**
     * May be empty, as in the sample JSON, or null after unmarshalling if a null list was written.
     */
    public ArrayList<People> people;

    public SpInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.total_cnt);
        dest.writeInt(this.count);
        // writeTypedList writes the size, or -1 for null, then each People's strings.
        dest.writeTypedList(this.people);
    }

    protected SpInfo(Parcel in) {
        this.total_cnt = in.readInt();
        this.count = in.readInt();
        // People.CREATOR builds each element, so People must keep its static CREATOR field.
        this.people = in.createTypedArrayList(People.CREATOR);
    }

    public static final Creator<SpInfo> CREATOR = new Creator<SpInfo>() {
        @Override
        public SpInfo createFromParcel(Parcel source) {
            return new SpInfo(source);
        }

        @Override
        public SpInfo[] newArray(int size) {
            return new SpInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One person entry with two strings. link is the value that SympathyData's profile map is
     * keyed by.
     */
    public static class People implements Parcelable {
        public String link;
        public String homeId;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.link);
            dest.writeString(this.homeId);
        }

        public People() {
        }

        /**
         * Reads link, then homeId, matching the order writeToParcel uses.
         */
        protected People(Parcel in) {
            this.link = in.readString();
            this.homeId = in.readString();
        }

        public static final Creator<People> CREATOR = new Creator<People>() {
            @Override
            public People createFromParcel(Parcel source) {
                return new People(source);
            }

            @Override
            public People[] newArray(int size) {
                return new People[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
