/*
 * Holds a post's summary: media type, text, image, type, URL, title and description. It is
 * Parcelable so that TempSavePostList can parcel it.
 */
package com.weldedex.minihompy.write.data;

import android.os.Parcel;
import android.os.Parcelable;

public class summaryModel implements Parcelable {

    public String media_type;
    public String text;

    public String image;
    public String type;
    public String url;
    public String title;
    public String description;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(media_type);
        dest.writeString(text);
        dest.writeString(image);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(description);
    }

    public summaryModel() {
    }

    protected summaryModel(Parcel in) {
        media_type = in.readString();
        text = in.readString();
        image = in.readString();
        type = in.readString();
        url = in.readString();
        title = in.readString();
        description = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name through readParcelable and
     * createTypedArrayList. Renaming or removing it breaks unparcelling.
     */
    public static final Parcelable.Creator<summaryModel> CREATOR = new Parcelable.Creator<summaryModel>() {
        public summaryModel createFromParcel(Parcel source) {
            return new summaryModel(source);
        }

        public summaryModel[] newArray(int size) {
            return new summaryModel[size];
        }

    };

}
