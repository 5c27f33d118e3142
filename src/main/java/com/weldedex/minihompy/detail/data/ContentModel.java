/*
 * Holds one content item as a flat bag of string fields and a single int, and moves it through
 * Android Parcels. writeToParcel and the protected Parcel constructor form one fixed sequence:
 * each value is read back in exactly the position it was written. CREATOR exposes that constructor
 * to the framework. ReplyItemData uses CREATOR to rebuild its typed list of ContentModel. Only the
 * fields named in writeToParcel survive a round trip; any other field starts null in the
 * unmarshalled copy.
 */
package com.weldedex.minihompy.detail.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are public and set by direct assignment. No method here validates them, and any of the
 * strings may be null.
 */
public class ContentModel implements Parcelable {
    public String type;
    public String value;
    public String url;
    public String inline;
    public String own;
    /**
     * fs is the only int in the parcel stream. Every other value is a string, so changing its type
     * or position shifts every later read.
     */
    public int fs;
    public String site_name;
    public String image;
    public String media_type;
    public String description;
    public String title;
    public String video_id;
    public String text;
    public String product_seq;
    public String acticon_no;
    public String html;
    public String video_tm;
    public String link_code;
    public String song_id;
    public String mkey;
    public String owner_tid;
    public String item_seq;
    public String video_play_tm;
    public String size;
    public String file_type;
    public String name;
    public String thumbnailUrl;
    public String auth;
    public String movieSeq;
    public String vodType;
    public String contentNo;
    public String uploadType;
    public String thumbOriImage2d;

    public String TYPE;
    public String LURL;
    public String HURL;
    public String LURL_M3U8;
    public String HURL_M3U8;
    public String TITLE;
    public String orgImgWidth;
    public String orgImgHeight;

    public String originStatus;
    public String IURL;
    public String campainType;

    public String width;
    public String height;
    public String animatedImg;
    public String sound_path;
    public String sub_type1;
    public String sub_type2;
    public String is_temp_file;

    /**
     * The empty constructor lets callers build an instance and fill fields one by one, apart from
     * the Parcel path.
     */
    public ContentModel() {
    }

    /**
     * The write order here is the wire format. Adding a field means inserting one write here and
     * one read at the same position in the Parcel constructor. A mismatch makes every later field
     * read the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.value);
        dest.writeString(this.url);
        dest.writeString(this.inline);
        dest.writeString(this.own);
        // Written with writeInt, so the reader must call readInt here, not readString.
        dest.writeInt(this.fs);
        dest.writeString(this.site_name);
        dest.writeString(this.image);
        dest.writeString(this.media_type);
        dest.writeString(this.description);
        dest.writeString(this.title);
        dest.writeString(this.video_id);
        dest.writeString(this.text);
        dest.writeString(this.product_seq);
        dest.writeString(this.acticon_no);
        dest.writeString(this.html);
        dest.writeString(this.video_tm);
        dest.writeString(this.link_code);
        dest.writeString(this.song_id);
        dest.writeString(this.mkey);
        dest.writeString(this.owner_tid);
        dest.writeString(this.item_seq);
        dest.writeString(this.video_play_tm);
        dest.writeString(this.size);
        dest.writeString(this.file_type);
        dest.writeString(this.name);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.auth);
        dest.writeString(this.movieSeq);
        dest.writeString(this.vodType);
        dest.writeString(this.contentNo);
        dest.writeString(this.uploadType);
        dest.writeString(this.thumbOriImage2d);

        // After HURL the stream goes on with width, height and animatedImg. This follows the write
        // order rather than the order in which the fields are declared, and the reader keeps that
        // sequence.
        dest.writeString(this.TYPE);
        dest.writeString(this.LURL);
        dest.writeString(this.HURL);
        dest.writeString(this.width);
        dest.writeString(this.height);
        dest.writeString(this.animatedImg);

        // These four strings close the stream. Any new field appended after is_temp_file must be
        // read after it too.
        dest.writeString(this.sound_path);
        dest.writeString(this.sub_type1);
        dest.writeString(this.sub_type2);
        dest.writeString(this.is_temp_file);
    }

    /**
     * Reads in the same sequence writeToParcel wrote: 32 strings, then the int fs, then the
     * remaining strings.
     */
    protected ContentModel(Parcel in) {
        this.type = in.readString();
        this.value = in.readString();
        this.url = in.readString();
        this.inline = in.readString();
        this.own = in.readString();
        // Mirrors writeInt(fs), the single non-string value in the sequence.
        this.fs = in.readInt();
        this.site_name = in.readString();
        this.image = in.readString();
        this.media_type = in.readString();
        this.description = in.readString();
        this.title = in.readString();
        this.video_id = in.readString();
        this.text = in.readString();
        this.product_seq = in.readString();
        this.acticon_no = in.readString();
        this.html = in.readString();
        this.video_tm = in.readString();
        this.link_code = in.readString();
        this.song_id = in.readString();
        this.mkey = in.readString();
        this.owner_tid = in.readString();
        this.item_seq = in.readString();
        this.video_play_tm = in.readString();
        this.size = in.readString();
        this.file_type = in.readString();
        this.name = in.readString();
        this.thumbnailUrl = in.readString();
        this.auth = in.readString();
        this.movieSeq = in.readString();
        this.vodType = in.readString();
        this.contentNo = in.readString();
        this.uploadType = in.readString();
        this.thumbOriImage2d = in.readString();

        // Resumes with TYPE, LURL and HURL, then width, height and animatedImg, matching the
        // writer's grouping.
        this.TYPE = in.readString();
        this.LURL = in.readString();
        this.HURL = in.readString();
        this.width = in.readString();
        this.height = in.readString();
        this.animatedImg = in.readString();

        this.sound_path = in.readString();
        this.sub_type1 = in.readString();
        this.sub_type2 = in.readString();
        this.is_temp_file = in.readString();
    }

    /**
     * The framework looks up this static field by the name CREATOR. It uses it to rebuild single
     * instances and to fill typed lists such as ReplyItemData.contentModel.
     */
    public static final Creator<ContentModel> CREATOR = new Creator<ContentModel>() {
        @Override
        public ContentModel createFromParcel(Parcel source) {
            return new ContentModel(source);
        }

        @Override
        public ContentModel[] newArray(int size) {
            // newArray only allocates the array; its slots start as null.
            return new ContentModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
