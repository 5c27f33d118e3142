/*
 * Parcelable music-list entry built on TodayHistoryData that adds a BGMDataRoot and an Owner. The
 * parent's fields are parcelled first and read back first, then root and owner in that order.
 */
package com.weldedex.minihompy.bgm.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.minihompy.home.data.Owner;
import com.weldedex.minihompy.todayhistory.data.TodayHistoryData;

public class MusicList extends TodayHistoryData implements Parcelable {

    public BGMDataRoot root;//음악리스트 데이터
    public Owner owner;

    public MusicList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's part must come before root and owner, because the Parcel constructor reads
        // it first through super(in).
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.root, 0);
        dest.writeParcelable(this.owner, 0);
    }

    protected MusicList(Parcel in) {
        super(in);
        this.root = in.readParcelable(BGMDataRoot.class.getClassLoader());
        this.owner = in.readParcelable(Owner.class.getClassLoader());
    }

    public static final Creator<MusicList> CREATOR = new Creator<MusicList>() {
        @Override
        public MusicList createFromParcel(Parcel source) {
            return new MusicList(source);
        }

        @Override
        public MusicList[] newArray(int size) {
            return new MusicList[size];
        }
    };
}
