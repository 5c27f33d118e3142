/*
 * A Parcelable holder of one artist's string fields, so an artist can travel in an Intent or
 * Bundle. writeToParcel and the Parcel constructor handle the fields in the same order: id, name,
 * photo path, song count. Changing one without the other shifts values into the wrong fields.
 */
package com.weldedex.minihompy.bgm.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One artist of an artist search result: id, name, photo and number of songs.
 */
public class ArtistData implements Parcelable {
    public String PERFORMER1_ID;
    public String PERFORMER1_NAME;
    public String ARTIST_PHOTO_PATH;
    /**
     * The song count is kept as the server's text and is not parsed here.
     */
    public String SONG_COUNT;

    public ArtistData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PERFORMER1_ID);
        dest.writeString(this.PERFORMER1_NAME);
        dest.writeString(this.ARTIST_PHOTO_PATH);
        dest.writeString(this.SONG_COUNT);
    }

    /**
     * Fields are read back in writeToParcel's order, and null strings come back as null.
     */
    protected ArtistData(Parcel in) {
        this.PERFORMER1_ID = in.readString();
        this.PERFORMER1_NAME = in.readString();
        this.ARTIST_PHOTO_PATH = in.readString();
        this.SONG_COUNT = in.readString();
    }

    public static final Creator<ArtistData> CREATOR = new Creator<ArtistData>() {
        @Override
        public ArtistData createFromParcel(Parcel source) {
            return new ArtistData(source);
        }

        @Override
        public ArtistData[] newArray(int size) {
            return new ArtistData[size];
        }
    };
}
