/*
 * Holds a list of news entries, a string-keyed writer map and a total count, flattened into a
 * Parcel for transfer. The outer layout is the typed list, the serialized map, then the count,
 * read back in that order by the Parcel constructor. The nested MyNews and Source are separate
 * classes from GladNewsData's, and this Source has no subType field. Each nested type writes and
 * reads its fields in one fixed order and is rebuilt through its own CREATOR.
 */
package com.weldedex.minihompy.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.minihompy.detail.data.DetailReplyWriter;

import java.util.ArrayList;
import java.util.HashMap;

public class LikesData implements Parcelable {

    public ArrayList<MyNews> newsList;  // 좋아요
    public HashMap<String, DetailReplyWriter> writerMap;
    public int totalCount;

    public LikesData() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null newsList is written as a count of -1 and read back as null by
        // createTypedArrayList; an empty list round-trips as empty.
        dest.writeTypedList(newsList);
        // Serializing the HashMap requires its DetailReplyWriter values to be Serializable;
        // otherwise the write throws.
        dest.writeSerializable(writerMap);
        dest.writeInt(totalCount);
    }

    protected LikesData(Parcel in) {
        this.newsList = in.createTypedArrayList(MyNews.CREATOR);
        this.writerMap = (HashMap<String, DetailReplyWriter>) in.readSerializable();
        this.totalCount = in.readInt();
    }

    public static final Creator<LikesData> CREATOR = new Creator<LikesData>() {
        @Override
        public LikesData createFromParcel(Parcel source) {
            return new LikesData(source);
        }

        @Override
        public LikesData[] newArray(int size) {
            return new LikesData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each entry's parcel layout is senderTid, senderNickname, createdDate, identity, type,
     * message, receiverTid and content, followed by the nested Source.
     */
    public static class MyNews implements Parcelable {
        public String senderTid;
        public String senderNickname;
        public long createdDate;
        public String identity;
        public String type;
        public String message;
        public String receiverTid;
        public String content;

        public Source source;

        public MyNews() {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.senderTid);
            dest.writeString(this.senderNickname);
            dest.writeLong(this.createdDate);
            dest.writeString(this.identity);
            dest.writeString(this.type);
            dest.writeString(this.message);
            dest.writeString(this.receiverTid);
            dest.writeString(this.content);
            // Flags are 0, so no PARCELABLE_WRITE_RETURN_VALUE handling is requested; a null
            // source is written as a marker and read back as null.
            dest.writeParcelable(this.source, 0);
        }

        protected MyNews(Parcel in) {
            this.senderTid = in.readString();
            this.senderNickname = in.readString();
            this.createdDate = in.readLong();
            this.identity = in.readString();
            this.type = in.readString();
            this.message = in.readString();
            this.receiverTid = in.readString();
            this.content = in.readString();
            // The recorded Source class name is resolved with this class loader, so the loader
            // must be able to see Source for the read to succeed.
            this.source = in.readParcelable(Source.class.getClassLoader());
        }

        public static final Creator<MyNews> CREATOR = new Creator<MyNews>() {
            @Override
            public MyNews createFromParcel(Parcel source) {
                return new MyNews(source);
            }

            @Override
            public MyNews[] newArray(int size) {
                return new MyNews[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    public static class Source implements Parcelable {
        public int isSource;
        public long commentId;
        public String postId;
        public int isMember;
        public String homeId;
        public String mm;
        public String dd;

        public Source() {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Seven fields go out, with commentId as the only long; the Parcel constructor below
            // must read int, long, string, int, then three strings in this same sequence.
            dest.writeInt(this.isSource);
            dest.writeLong(this.commentId);
            dest.writeString(this.postId);
            dest.writeInt(this.isMember);
            dest.writeString(this.homeId);
            dest.writeString(this.mm);
            dest.writeString(this.dd);
        }

        protected Source(Parcel in) {
            this.isSource = in.readInt();
            this.commentId = in.readLong();
            this.postId = in.readString();
            this.isMember = in.readInt();
            this.homeId = in.readString();
            this.mm = in.readString();
            this.dd = in.readString();
        }

        public static final Creator<Source> CREATOR = new Creator<Source>() {
            @Override
            public Source createFromParcel(Parcel source) {
                return new Source(source);
            }

            @Override
            public Source[] newArray(int size) {
                return new Source[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

}
