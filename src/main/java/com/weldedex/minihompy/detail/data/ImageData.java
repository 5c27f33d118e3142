/*
 * Holds an image's size, caption, URL and a flag, and parcels them as an int, a byte and two
 * strings. The constructor reads them back in that same order.
 */
package com.weldedex.minihompy.detail.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageData implements Parcelable {
    public int contentSize;
    public boolean representativeOfPage;
    public String caption;
    public String contentUrl;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.contentSize);
        // Parcel here uses a byte for the boolean: true writes 1 and false writes 0. On read, any
        // non-zero byte becomes true, so 1 gives back true.
        dest.writeByte(this.representativeOfPage ? (byte) 1 : (byte) 0);
        dest.writeString(this.caption);
        dest.writeString(this.contentUrl);
    }

    public ImageData() {
    }

    protected ImageData(Parcel in) {
        // The read order must match the write order above: int, byte, string, string.
        this.contentSize = in.readInt();
        this.representativeOfPage = in.readByte() != 0;
        this.caption = in.readString();
        this.contentUrl = in.readString();
    }

    public static final Creator<ImageData> CREATOR = new Creator<ImageData>() {
        @Override
        public ImageData createFromParcel(Parcel source) {
            return new ImageData(source);
        }

        @Override
        public ImageData[] newArray(int size) {
            // newArray only allocates the array; its slots start as null.
            return new ImageData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
