/*
 * Carries a text body and an optional nested SubContent across Android Parcels. The nested object
 * is written before the string, and the reading constructor consumes them in that same order.
 */
package com.weldedex.minihompy.detail.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentData implements Parcelable {

    public SubContent subContent;
    public String content;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class name with the object, and a null subContent
        // comes back as null.
        dest.writeParcelable(this.subContent, flags);
        dest.writeString(this.content);
    }

    public ContentData() {
    }

    protected ContentData(Parcel in) {
        // Passing SubContent's class loader lets the framework find that class and its CREATOR
        // while unmarshalling.
        this.subContent = in.readParcelable(SubContent.class.getClassLoader());
        this.content = in.readString();
    }

    public static final Creator<ContentData> CREATOR = new Creator<ContentData>() {
        @Override
        public ContentData createFromParcel(Parcel source) {
            return new ContentData(source);
        }

        @Override
        public ContentData[] newArray(int size) {
            return new ContentData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
