/*
 * Wraps one ImageData so that it can ride inside ContentData through Android Parcels. The nested
 * image is written with writeParcelable and read back with ImageData's class loader.
 */
package com.weldedex.minihompy.detail.data;

import android.os.Parcel;
import android.os.Parcelable;

public class SubContent implements Parcelable {
    public ImageData imageData;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Records ImageData's class name followed by its fields, and writes null when imageData is
        // null.
        dest.writeParcelable(this.imageData, flags);
    }

    public SubContent() {
    }

    protected SubContent(Parcel in) {
        // ImageData's class loader lets the framework locate ImageData.CREATOR.
        this.imageData = in.readParcelable(ImageData.class.getClassLoader());
    }

    public static final Creator<SubContent> CREATOR = new Creator<SubContent>() {
        @Override
        public SubContent createFromParcel(Parcel source) {
            return new SubContent(source);
        }

        @Override
        public SubContent[] newArray(int size) {
            return new SubContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
