/*
 * Holds three int counters and parcels them as three consecutive ints, which the Parcel
 * constructor reads back in the same order, so adding a counter means changing both methods
 * together.
 */
package com.weldedex.minihompy.home.data;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodNews implements Parcelable {

    /**
     * Good News 1촌평
     * Good News 새글정보
     * Good News 굿뉴스
     */
    public int onedegreeCount;
    public int newpostCount;
    public int goodnewCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.onedegreeCount);
        dest.writeInt(this.newpostCount);
        dest.writeInt(this.goodnewCount);
    }

    /**
     * With this constructor every counter starts at 0, so an unset count reads as zero rather than
     * being absent.
     */
    public GoodNews() {
    }

    protected GoodNews(Parcel in) {
        this.onedegreeCount = in.readInt();
        this.newpostCount = in.readInt();
        this.goodnewCount = in.readInt();
    }

    public static final Parcelable.Creator<GoodNews> CREATOR = new Parcelable.Creator<GoodNews>() {
        @Override
        public GoodNews createFromParcel(Parcel source) {
            return new GoodNews(source);
        }

        @Override
        public GoodNews[] newArray(int size) {
            return new GoodNews[size];
        }
    };
}
