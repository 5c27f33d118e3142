/*
 * A plain data holder, filled field by field, that can be passed between screens as a Parcelable.
 * writeToParcel and the Parcel constructor must list the fields in exactly the same order and with
 * matching types, since a Parcel carries no field names. CREATOR is the entry point Android uses
 * to rebuild one.
 */
package com.weldedex.minihompy.detail.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.minihompy.home.data.Writer;

import java.util.ArrayList;

/**
 * One post as the detail view receives it: its content blocks, tags, writer, read/comment
 * authority, counts, dates and the share link.
 */
public class PostData implements Parcelable {
    public String identity;
    public String serviceType;
    public String itemSeq;
    public String folderId;
    public String title;
    public ArrayList<ContentModel> contentModel;
    public ArrayList<TagData> tagList;
    public Writer writer;
    public int postAuth;
    public int commentWriteAuth;
    public int commentCount;
    /**
     * likeCount is text, so it goes through writeString and readString, unlike the int counts
     * beside it.
     */
    public String likeCount;
    public long publishedDate;
    public long createdDate;
    public String searchYn;
    public String postLink;
    /**
     * These flags are strings rather than booleans and pass through the parcel unchanged.
     */
    public String isFriend;
    public String isLink;
    public String friendStatus;
    public String sourceType;
    public String sourceLink;
    public String sourceTitle;

    public PostData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identity);
        dest.writeString(this.serviceType);
        dest.writeString(this.itemSeq);
        dest.writeString(this.folderId);
        dest.writeString(this.title);
        // Typed lists are written with each element's own writeToParcel and read back through
        // ContentModel.CREATOR and TagData.CREATOR; a null list reads back as null.
        dest.writeTypedList(this.contentModel);
        dest.writeTypedList(this.tagList);
        // writeParcelable records the class name, so readParcelable can find Writer's creator
        // through the class loader given on the read side.
        dest.writeParcelable(this.writer, 0);
        dest.writeInt(this.postAuth);
        dest.writeInt(this.commentWriteAuth);
        dest.writeInt(this.commentCount);
        dest.writeString(this.likeCount);
        dest.writeLong(this.publishedDate);
        dest.writeLong(this.createdDate);
        dest.writeString(this.searchYn);
        dest.writeString(this.postLink);
        dest.writeString(this.isFriend);
        dest.writeString(this.isLink);
        dest.writeString(this.friendStatus);
        dest.writeString(this.sourceType);
        dest.writeString(this.sourceLink);
        dest.writeString(this.sourceTitle);
    }

    /**
     * Any field added to writeToParcel must be read here at the same position, or every later
     * field is read from the wrong bytes.
     */
    protected PostData(Parcel in) {
        this.identity = in.readString();
        this.serviceType = in.readString();
        this.itemSeq = in.readString();
        this.folderId = in.readString();
        this.title = in.readString();
        this.contentModel = in.createTypedArrayList(ContentModel.CREATOR);
        this.tagList = in.createTypedArrayList(TagData.CREATOR);
        this.writer = in.readParcelable(Writer.class.getClassLoader());
        this.postAuth = in.readInt();
        this.commentWriteAuth = in.readInt();
        this.commentCount = in.readInt();
        this.likeCount = in.readString();
        this.publishedDate = in.readLong();
        this.createdDate = in.readLong();
        this.searchYn = in.readString();
        this.postLink = in.readString();
        this.isFriend = in.readString();
        this.isLink = in.readString();
        this.friendStatus = in.readString();
        this.sourceType = in.readString();
        this.sourceLink = in.readString();
        this.sourceTitle = in.readString();
    }

    public static final Creator<PostData> CREATOR = new Creator<PostData>() {
        @Override
        public PostData createFromParcel(Parcel source) {
            return new PostData(source);
        }

        @Override
        public PostData[] newArray(int size) {
            return new PostData[size];
        }
    };
}
