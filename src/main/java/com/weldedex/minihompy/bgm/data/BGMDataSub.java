/*
 * Parcelable record of one music entry with twenty-six string fields, passed between Android
 * components by writing every field to a Parcel and reading them back in the same order.
 * writeToParcel and the protected Parcel constructor are the two halves of that format, and
 * CREATOR connects them when Android unparcels the record.
 */
package com.weldedex.minihompy.bgm.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is public and may be null; writeString and readString carry null across unchanged.
 */
public class BGMDataSub implements Parcelable {

    public String ALBUM_NAME;
    public String B_DISPLAY;
    public String ALBUM_SUBTYPE2;
    public String ROWNUM;
    public String ARTIST_ID;
    public String ALBUM_NUMBER;
    public String ARTIST2_NAME;
    public String CY_SERVICE_B;
    public String ALBUM_SUBTYPE1;
    public String LINK_CODE;
    public String ALBUM_TYPE;
    public String ALBUM_RECORDING_TYPE;
    public String ARTIST_NAME;
    public String GRADE_YN;
    public String SERVICE_YN;
    public String SONG_ID;
    public String COVERART_FRONT;
    public String ALBUM_SUBNUMBER;
    public String SONG_NAME;
    public String PRODUCT_SEQ;
    public String ALBUM_ID;
    public String SONG_SHORT_INFO;
    public String ALBUM_CATEGORY;
    public String ITEM_SEQ;
    public String ARTIST2_ID;
    public String FOLDER_NO;

    public BGMDataSub() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the format itself: the constructor reads the strings back
        // by position, not by name, so swapping two writes would silently swap those fields, for
        // instance putting the song name into the album id.
        dest.writeString(this.ALBUM_NAME);
        dest.writeString(this.B_DISPLAY);
        dest.writeString(this.ALBUM_SUBTYPE2);
        dest.writeString(this.ROWNUM);
        dest.writeString(this.ARTIST_ID);
        dest.writeString(this.ALBUM_NUMBER);
        dest.writeString(this.ARTIST2_NAME);
        dest.writeString(this.CY_SERVICE_B);
        dest.writeString(this.ALBUM_SUBTYPE1);
        dest.writeString(this.LINK_CODE);
        dest.writeString(this.ALBUM_TYPE);
        dest.writeString(this.ALBUM_RECORDING_TYPE);
        dest.writeString(this.ARTIST_NAME);
        dest.writeString(this.GRADE_YN);
        dest.writeString(this.SERVICE_YN);
        dest.writeString(this.SONG_ID);
        dest.writeString(this.COVERART_FRONT);
        dest.writeString(this.ALBUM_SUBNUMBER);
        dest.writeString(this.SONG_NAME);
        dest.writeString(this.PRODUCT_SEQ);
        dest.writeString(this.ALBUM_ID);
        dest.writeString(this.SONG_SHORT_INFO);
        dest.writeString(this.ALBUM_CATEGORY);
        dest.writeString(this.ITEM_SEQ);
        dest.writeString(this.ARTIST2_ID);
        dest.writeString(this.FOLDER_NO);
    }

    /**
     * Reads exactly twenty-six strings; a new field needs a read here and a write in writeToParcel
     * at the same position in both.
     */
    protected BGMDataSub(Parcel in) {
        this.ALBUM_NAME = in.readString();
        this.B_DISPLAY = in.readString();
        this.ALBUM_SUBTYPE2 = in.readString();
        this.ROWNUM = in.readString();
        this.ARTIST_ID = in.readString();
        this.ALBUM_NUMBER = in.readString();
        this.ARTIST2_NAME = in.readString();
        this.CY_SERVICE_B = in.readString();
        this.ALBUM_SUBTYPE1 = in.readString();
        this.LINK_CODE = in.readString();
        this.ALBUM_TYPE = in.readString();
        this.ALBUM_RECORDING_TYPE = in.readString();
        this.ARTIST_NAME = in.readString();
        this.GRADE_YN = in.readString();
        this.SERVICE_YN = in.readString();
        this.SONG_ID = in.readString();
        this.COVERART_FRONT = in.readString();
        this.ALBUM_SUBNUMBER = in.readString();
        this.SONG_NAME = in.readString();
        this.PRODUCT_SEQ = in.readString();
        this.ALBUM_ID = in.readString();
        this.SONG_SHORT_INFO = in.readString();
        this.ALBUM_CATEGORY = in.readString();
        this.ITEM_SEQ = in.readString();
        this.ARTIST2_ID = in.readString();
        this.FOLDER_NO = in.readString();
    }

    /**
     * Android looks up this public static field by name, and BGMData passes it to
     * createTypedArrayList to rebuild its sub list.
     */
    public static final Parcelable.Creator<BGMDataSub> CREATOR = new Parcelable.Creator<BGMDataSub>() {
        @Override
        public BGMDataSub createFromParcel(Parcel source) {
            return new BGMDataSub(source);
        }

        @Override
        public BGMDataSub[] newArray(int size) {
            return new BGMDataSub[size];
        }
    };
}
