/*
 * Packages a list of news entries with a string-keyed writer map and a total count so the whole
 * result can pass through a Parcel. The outer writeToParcel writes the typed list, then the map by
 * Java serialization, then the count. Each MyNews writes its eight plain fields and then its
 * nested Source as a Parcelable. Every constructor taking a Parcel reads fields in exactly the
 * order its writeToParcel wrote them, and that matching order is what keeps a round trip intact.
 */
package com.weldedex.minihompy.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.minihompy.detail.data.DetailReplyWriter;

import java.util.ArrayList;
import java.util.HashMap;

public class GladNewsData implements Parcelable {

    public ArrayList<MyNews> newsList;  // 공감
    public HashMap<String, DetailReplyWriter> writerMap;
    public int totalCount;

    public GladNewsData() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(newsList);
        // The map goes through Java serialization, so every DetailReplyWriter value stored in it
        // has to be Serializable for the write to succeed.
        dest.writeSerializable(writerMap);
        dest.writeInt(totalCount);

    }

    protected GladNewsData(Parcel in) {
        this.newsList = in.createTypedArrayList(MyNews.CREATOR);
        // readSerializable returns Object, so this cast is unchecked; a null map written earlier
        // comes back as null.
        this.writerMap = (HashMap<String, DetailReplyWriter>) in.readSerializable();
        this.totalCount = in.readInt();
    }

    public static final Creator<GladNewsData> CREATOR = new Creator<GladNewsData>() {
        @Override
        public GladNewsData createFromParcel(Parcel source) {
            return new GladNewsData(source);
        }

        @Override
        public GladNewsData[] newArray(int size) {
            return new GladNewsData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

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
            // writeParcelable stores the Source class name before its fields, or a null marker
            // when source is null, so a missing Source reads back as null rather than failing.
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
            // Source's class loader is passed so the class name recorded by writeParcelable can be
            // resolved when the parcel is read.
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

    /**
     * Differs from LikesData.Source only by the extra subType field, which is written last and
     * read last.
     */
    public static class Source implements Parcelable {
        public int isSource;
        public long commentId;
        public String postId;
        public int isMember;
        public String homeId;
        public String mm;
        public String dd;
        public int subType;

        public Source() {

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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Ints, a long and strings go out in declaration order ending with subType; adding a
            // field means appending it to both this method and the Parcel constructor at the same
            // position.
            dest.writeInt(this.isSource);
            dest.writeLong(this.commentId);
            dest.writeString(this.postId);
            dest.writeInt(this.isMember);
            dest.writeString(this.homeId);
            dest.writeString(this.mm);
            dest.writeString(this.dd);
            dest.writeInt(this.subType);
        }

        protected Source(Parcel in) {
            this.isSource = in.readInt();
            this.commentId = in.readLong();
            this.postId = in.readString();
            this.isMember = in.readInt();
            this.homeId = in.readString();
            this.mm = in.readString();
            this.dd = in.readString();
            this.subType = in.readInt();
        }
    }
}
