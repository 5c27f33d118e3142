/*
 * Parcelable holder for a page of artist results: a list of ArtistData and a total count, with
 * append merging later pages into the list. The list goes into the Parcel before the count and is
 * read back in that order.
 */
package com.weldedex.minihompy.bgm.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BGMArtistData implements Parcelable {

    public int totalCount;
    public ArrayList<ArtistData> artistList = new ArrayList<ArtistData>();

    public BGMArtistData() {
    }

    public void append(BGMArtistData bgm) {
        if (bgm == null) {
            return;
        }

        // The list can be null after unparceling, because createTypedArrayList returns null when a
        // null list was written.
        if (artistList == null) {
            artistList = new ArrayList<ArtistData>();
        }

        artistList.addAll(bgm.artistList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.artistList);
        dest.writeInt(this.totalCount);
    }

    protected BGMArtistData(Parcel in) {
        this.artistList = in.createTypedArrayList(ArtistData.CREATOR);
        this.totalCount = in.readInt();
    }

    public static final Parcelable.Creator<BGMArtistData> CREATOR = new Parcelable.Creator<BGMArtistData>() {
        @Override
        public BGMArtistData createFromParcel(Parcel source) {
            return new BGMArtistData(source);
        }

        @Override
        public BGMArtistData[] newArray(int size) {
            return new BGMArtistData[size];
        }
    };
}
