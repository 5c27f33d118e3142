/*
 * Holds one reply and moves it through Android Parcels. It combines strings, two longs, an int, a
 * boolean, a nested Writer and a typed list of ContentModel. writeToParcel and the Parcel
 * constructor share one fixed sequence of fourteen values. ContentModel.CREATOR rebuilds the list,
 * and Writer's class loader resolves the nested writer. DetailData parcels a list of these through
 * its own CREATOR.
 */
package com.weldedex.minihompy.detail.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.minihompy.home.data.Writer;

import java.util.ArrayList;

public class ReplyItemData implements Parcelable {
    public String serviceType;
    /**
     * createdDate and replyDate are the two longs; each must be read with readLong at its own
     * position.
     */
    public long createdDate;
    public String identity;
    public String anonymousName;
    public String postId;
    public String parentId;
    public Writer writer;
    public ArrayList<ContentModel> contentModel;     //댓글

    public String writerName;
    public String writeId;
    public String replyText;
    public long replyDate;
    /**
     * commentAuth is the only int in the stream, written between replyDate and the boolean flag.
     */
    public int commentAuth;
    public boolean isAnonymousOwner;    //댓글 작성자가 포스트 주인과 같은 익명인지 여부

    public ReplyItemData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.serviceType);
        dest.writeLong(this.createdDate);
        dest.writeString(this.identity);
        dest.writeString(this.anonymousName);
        dest.writeString(this.postId);
        dest.writeString(this.parentId);
        dest.writeParcelable(this.writer, 0);
        // writeTypedList writes the list size and then each ContentModel's fields, or -1 when the
        // list is null.
        dest.writeTypedList(this.contentModel);
        dest.writeString(this.writerName);
        dest.writeString(this.writeId);
        dest.writeString(this.replyText);
        dest.writeLong(this.replyDate);
        dest.writeInt(this.commentAuth);
        // The boolean is stored as a byte: true writes 1, and any non-zero byte reads back as
        // true.
        dest.writeByte(this.isAnonymousOwner ? (byte) 1 : (byte) 0);
    }

    protected ReplyItemData(Parcel in) {
        this.serviceType = in.readString();
        this.createdDate = in.readLong();
        this.identity = in.readString();
        this.anonymousName = in.readString();
        this.postId = in.readString();
        this.parentId = in.readString();
        // Writer's class loader lets readParcelable find that class and its CREATOR.
        this.writer = in.readParcelable(Writer.class.getClassLoader());
        // Gives back null when a null list was written, and otherwise a new ArrayList holding one
        // ContentModel per entry.
        this.contentModel = in.createTypedArrayList(ContentModel.CREATOR);
        this.writerName = in.readString();
        this.writeId = in.readString();
        this.replyText = in.readString();
        this.replyDate = in.readLong();
        this.commentAuth = in.readInt();
        // Last value in the stream, matching the final writeByte above.
        this.isAnonymousOwner = in.readByte() != 0;
    }

    public static final Creator<ReplyItemData> CREATOR = new Creator<ReplyItemData>() {
        @Override
        public ReplyItemData createFromParcel(Parcel source) {
            return new ReplyItemData(source);
        }

        @Override
        public ReplyItemData[] newArray(int size) {
            return new ReplyItemData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
