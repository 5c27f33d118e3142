/*
 * Holds one hash tag string with a type, PHOS_BODY_TAG or USER_INPUT_TAG, and can be written to
 * and rebuilt from a Parcel, the latter through CREATOR.
 */
package com.weldedex.minihompy.write.upload.tag;

import android.os.Parcel;
import android.os.Parcelable;

public class tagParcelable implements Parcelable {

    public static final int PHOS_BODY_TAG =0;
    public static final int USER_INPUT_TAG = 1;

    private String hashTag;

    /**
     * The no-argument constructor leaves type as USER_INPUT_TAG and hashTag null.
     */
    private int type = USER_INPUT_TAG;

    public tagParcelable(){

    }

    public tagParcelable(int type,String hashTag){
        this.hashTag = hashTag;
        this.type = type;
    }
    public tagParcelable(Parcel orig){
        readFromParcel(orig);
    }

    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public tagParcelable createFromParcel(Parcel in) {

            return new tagParcelable(in);
        }

        public tagParcelable[] newArray(int size) {
            return new tagParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHashTag() {
        return hashTag;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The string is written before the int, and readFromParcel must read them in this same
        // order or the fields come back mismatched.
        parcel.writeString(hashTag);
        parcel.writeInt(type);
    }

    public void readFromParcel(Parcel src) {
        hashTag = src.readString();
        type = src.readInt();
    }
}
