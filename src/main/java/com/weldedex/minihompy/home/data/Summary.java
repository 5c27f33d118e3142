/*
 * Holds the preview data attached to a post: strings such as url, title, description, image, html,
 * video ids and a thumbnail URL, plus integer image dimensions. It has no @SerializedName
 * annotations, so when Gson fills it as PostList.summary each JSON key must match a field name
 * exactly, such as "site_name". Its Parcelable code writes and reads all twenty-one fields in one
 * fixed order, and PostList nests it in its own parcel.
 */
package com.weldedex.minihompy.home.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Summary implements Parcelable {
    public String song_id;
    public String media_type;
    public String link_code;
    public String text;
    public String image;
    public String type;
    public String site_name;
    public String mkey;
    public String url;
    public String title;
    public String description;
    public String video_tm;
    public String video_id;
    public String html;
    public String owner_tid;
    public String item_seq;
    /**
     * Primitive ints, so they stay 0 when the JSON omits them, unlike the strings, which stay
     * null.
     */
    public int image_width;
    public int image_height;
    public String vodType;
    public String thumbnailUrl;
    public String sub_type1;

    /**
     * Keeps plain construction available alongside the Parcel constructor.
     */
    public Summary() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. The constructor below must read the same fields in
        // the same order.
        dest.writeString(this.song_id);
        dest.writeString(this.media_type);
        dest.writeString(this.link_code);
        dest.writeString(this.text);
        dest.writeString(this.image);
        dest.writeString(this.type);
        dest.writeString(this.site_name);
        dest.writeString(this.mkey);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.video_tm);
        dest.writeString(this.video_id);
        dest.writeString(this.html);
        dest.writeString(this.owner_tid);
        dest.writeString(this.item_seq);
        // The two dimensions are the only ints in the sequence. Reading them as strings, or moving
        // them, would misalign every field after them.
        dest.writeInt(this.image_width);
        dest.writeInt(this.image_height);
        dest.writeString(this.vodType);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.sub_type1);
    }

    /**
     * Used only by CREATOR. It mirrors writeToParcel field for field.
     */
    protected Summary(Parcel in) {
        this.song_id = in.readString();
        this.media_type = in.readString();
        this.link_code = in.readString();
        this.text = in.readString();
        this.image = in.readString();
        this.type = in.readString();
        this.site_name = in.readString();
        this.mkey = in.readString();
        this.url = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.video_tm = in.readString();
        this.video_id = in.readString();
        this.html = in.readString();
        this.owner_tid = in.readString();
        this.item_seq = in.readString();
        this.image_width = in.readInt();
        this.image_height = in.readInt();
        this.vodType = in.readString();
        this.thumbnailUrl = in.readString();
        this.sub_type1 = in.readString();
    }

    /**
     * Needed by PostList's readParcelable call, which finds this static field by name to rebuild
     * the nested object.
     */
    public static final Creator<Summary> CREATOR = new Creator<Summary>() {
        @Override
        public Summary createFromParcel(Parcel source) {
            return new Summary(source);
        }

        @Override
        public Summary[] newArray(int size) {
            return new Summary[size];
        }
    };
}
