/*
 * Parcelable holders for a page of album results. BGMAlbumData keeps a list of AlbumData rows and
 * a total count, and append merges further pages into that list. Each class writes its fields to a
 * Parcel and reads them back in the same fixed order through its protected Parcel constructor,
 * which its public CREATOR calls when Android rebuilds the object.
 */
package com.weldedex.minihompy.bgm.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BGMAlbumData implements Parcelable {

    public ArrayList<AlbumData> albumList = new ArrayList<AlbumData>();
    /**
     * append leaves this untouched, so after merging pages it still holds whatever was set on this
     * object.
     */
    public int totalCount;

    public BGMAlbumData() {
    }

    /**
     * Adds every album of the given page to the end of this list and ignores a null page; a
     * 20-item list appended with a 10-item page ends with 30 items.
     */
    public void append(BGMAlbumData bgm) {
        if (bgm == null) {
            return;
        }

        albumList.addAll(bgm.albumList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes before the count, and the Parcel constructor reads in that same order, so
        // changing one side alone misreads the data.
        dest.writeList(this.albumList);
        dest.writeInt(this.totalCount);
    }

    protected BGMAlbumData(Parcel in) {
        // readList fills an existing list, so the list must exist first; the AlbumData class
        // loader lets the parcel find the AlbumData creator.
        this.albumList = new ArrayList<AlbumData>();
        in.readList(this.albumList, AlbumData.class.getClassLoader());
        this.totalCount = in.readInt();
    }

    public static final Parcelable.Creator<BGMAlbumData> CREATOR = new Parcelable.Creator<BGMAlbumData>() {
        @Override
        public BGMAlbumData createFromParcel(Parcel source) {
            return new BGMAlbumData(source);
        }

        @Override
        public BGMAlbumData[] newArray(int size) {
            return new BGMAlbumData[size];
        }
    };

    /**
     * One album row; every field is a string copied as is, and null values pass through
     * writeString and readString unchanged.
     */
    public static class AlbumData implements Parcelable {

        public String ALBUM_NAME;
        public String ALBUM_SUBCATEGORY;
        public String ALBUM_SUBTYPE2;
        public String ARTIST1_NAME;
        public String ARTIST1_ID;
        public String ALBUM_NUMBER;
        public String ALBUM_DOMAIN_TYPE;
        public String ALBUM_SUBTYPE1;
        public String ALBUM_SUBNUMBER;
        public String PRODUCT_SEQ;
        public String ALBUM_ID;
        public String RELEASE_DATE;
        public String ALBUM_TYPE;
        public String ITEM_SEQ;
        public String ALBUM_RECORDING_TYPE;
        public String COVER_ART_FRONT;

        public AlbumData() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // These sixteen writes must match the reads in the Parcel constructor position by
            // position, so a new field needs a write and a read at the same place in both.
            dest.writeString(this.ALBUM_NAME);
            dest.writeString(this.ALBUM_SUBCATEGORY);
            dest.writeString(this.ALBUM_SUBTYPE2);
            dest.writeString(this.ARTIST1_NAME);
            dest.writeString(this.ARTIST1_ID);
            dest.writeString(this.ALBUM_NUMBER);
            dest.writeString(this.ALBUM_DOMAIN_TYPE);
            dest.writeString(this.ALBUM_SUBTYPE1);
            dest.writeString(this.ALBUM_SUBNUMBER);
            dest.writeString(this.PRODUCT_SEQ);
            dest.writeString(this.ALBUM_ID);
            dest.writeString(this.RELEASE_DATE);
            dest.writeString(this.ALBUM_TYPE);
            dest.writeString(this.ITEM_SEQ);
            dest.writeString(this.ALBUM_RECORDING_TYPE);
            dest.writeString(this.COVER_ART_FRONT);
        }

        protected AlbumData(Parcel in) {
            this.ALBUM_NAME = in.readString();
            this.ALBUM_SUBCATEGORY = in.readString();
            this.ALBUM_SUBTYPE2 = in.readString();
            this.ARTIST1_NAME = in.readString();
            this.ARTIST1_ID = in.readString();
            this.ALBUM_NUMBER = in.readString();
            this.ALBUM_DOMAIN_TYPE = in.readString();
            this.ALBUM_SUBTYPE1 = in.readString();
            this.ALBUM_SUBNUMBER = in.readString();
            this.PRODUCT_SEQ = in.readString();
            this.ALBUM_ID = in.readString();
            this.RELEASE_DATE = in.readString();
            this.ALBUM_TYPE = in.readString();
            this.ITEM_SEQ = in.readString();
            this.ALBUM_RECORDING_TYPE = in.readString();
            this.COVER_ART_FRONT = in.readString();
        }

        public static final Creator<AlbumData> CREATOR = new Creator<AlbumData>() {
            @Override
            public AlbumData createFromParcel(Parcel source) {
                return new AlbumData(source);
            }

            @Override
            public AlbumData[] newArray(int size) {
                return new AlbumData[size];
            }
        };
    }
}
