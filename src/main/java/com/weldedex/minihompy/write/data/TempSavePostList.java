/*
 * Describes one temporarily saved post: text fields, counts, author, owner ids and a summary
 * model, plus two UI flags. The class is Parcelable. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, because Parcel reads are positional, not keyed.
 */
package com.weldedex.minihompy.write.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.minihompy.home.data.Writer;

public class TempSavePostList implements Parcelable {
    public String postStatus;
    /**
     * When filled by TempSaveListConverter, this holds a "yyyy-MM" string, not a full timestamp.
     */
    public String createdDate;
    public String replyCount;
    public String folderId;
    public String identity;
    public String postAuth;
    public String content;
    public String title;
    public Writer writer;
    public String viewCount;
    public String homeId;
    /**
     * Boxed Long. May be null, and writeToParcel records that null.
     */
    public Long publishedDate;
    public summaryModel summaryModel;
    /**
     * isDate and isSelect are client-side flags, not read from JSON. They are still parcelled, so
     * they survive a round trip.
     */
    public boolean isDate = false;
    public boolean isSelect = false;


    public TempSavePostList(){
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();

        String logStr = sb.append("[Response]\n")
                .append("content").append(content).append("\n")
                .append("identity").append(identity).append("\n")
                .append("title").append(title).append("\n")
                .append("replyCount").append(replyCount).append("\n")

                .append("publishedDate").append(publishedDate).append("\n")
                .append("postStatus").append(postStatus).append("\n")
                .append("writer").append(writer).append("\n")

                .append("homeId").append(homeId).append("\n")

                .append("createdDate").append(createdDate).append("\n")
                .append("postAuth").append(postAuth).append("\n")
                .append("viewCount").append(viewCount).append("\n")
                .append("folderId").append(folderId).append("\n")
                .append("isDate").append(isDate).append("\n")
                .append("isSelect").append(isSelect).append("\n")
                .append("summaryModel").append(summaryModel).append("\n")
                .toString();

        return logStr;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(identity);
        dest.writeString(title);
        dest.writeString(replyCount);

        // writeValue records a null publishedDate as well as a value.
        dest.writeValue(publishedDate);
        dest.writeString(postStatus);
        // writer and summaryModel are written with writeParcelable. A null value is recorded and
        // read back as null.
        dest.writeParcelable(writer, 0);

        dest.writeString(homeId);

        dest.writeString(createdDate);
        dest.writeString(postAuth);
        dest.writeString(viewCount);
        dest.writeString(folderId);
        dest.writeByte(isDate ? (byte) 1 : (byte) 0);
        dest.writeByte(isSelect ? (byte) 1 : (byte) 0);
        dest.writeParcelable(summaryModel, 0);

    }

    public static final Creator<TempSavePostList> CREATOR = new Creator<TempSavePostList>() {
        @Override
        public TempSavePostList createFromParcel(Parcel in) {
            return new TempSavePostList(in);
        }

        @Override
        public TempSavePostList[] newArray(int size) {
            return new TempSavePostList[size];
        }
    };

    protected TempSavePostList(Parcel in) {
        content = in.readString();
        identity = in.readString();
        title = in.readString();
        replyCount = in.readString();

        // readValue returns Object, so the cast restores the boxed Long written by writeValue,
        // including null.
        publishedDate = (Long) in.readValue(Long.class.getClassLoader());
        postStatus = in.readString();
        writer = in.readParcelable(Writer.class.getClassLoader());

        homeId = in.readString();

        createdDate = in.readString();
        postAuth = in.readString();
        viewCount = in.readString();
        folderId = in.readString();
        // Booleans were written as bytes 1 or 0, so any nonzero byte reads back as true.
        isDate = in.readByte() != 0;
        isSelect = in.readByte() != 0;
        summaryModel = in.readParcelable(summaryModel.class.getClassLoader());

    }
}
