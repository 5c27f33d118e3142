/*
 * Holds the four string fields of one background image entry and moves them across Android
 * parcels, writing and reading them in one fixed order: image, effect, sort, time.
 */
package com.weldedex.minihompy.home.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BackgroundImg implements Parcelable {
    public String image;
    public String effect;
    public String sort;
    public String time;

    public BackgroundImg() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field is a nullable String written in sequence, and the Parcel constructor must
        // read them back in exactly this order, or every value after a mismatch lands in the wrong
        // field.
        dest.writeString(this.image);
        dest.writeString(this.effect);
        dest.writeString(this.sort);
        dest.writeString(this.time);
    }

    protected BackgroundImg(Parcel in) {
        this.image = in.readString();
        this.effect = in.readString();
        this.sort = in.readString();
        this.time = in.readString();
    }

    public static final Parcelable.Creator<BackgroundImg> CREATOR = new Parcelable.Creator<BackgroundImg>() {
        @Override
        public BackgroundImg createFromParcel(Parcel source) {
            return new BackgroundImg(source);
        }

        @Override
        public BackgroundImg[] newArray(int size) {
            return new BackgroundImg[size];
        }
    };
}
