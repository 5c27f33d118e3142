/*
 * Holds one post as read from JSON by Gson, through the @SerializedName keys, and lets it pass
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order with the same types, because Parcel reads are positional and a
 * mismatch shifts every later value. The nested writer and summary objects travel inside the same
 * parcel through writeParcelable. CREATOR is what the framework calls to rebuild an instance, and
 * toString gives multi-line debug text.
 */
package com.weldedex.minihompy.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PostList implements Parcelable {
    @SerializedName("content")
    public String content;
    @SerializedName("identity")
    public String identity;
    @SerializedName("title")
    public String title;
    @SerializedName("likeCount")
    public String likeCount;
    @SerializedName("replyCount")
    public String replyCount;
    @SerializedName("postStatus")
    public String postStatus;
    @SerializedName("writer")
    public Writer writer;
    @SerializedName("homeId")
    public String homeId;
    @SerializedName("createdDate")
    public String createdDate;
    @SerializedName("createdDateL")
    public long createdDateL;
    @SerializedName("postAuth")
    public String postAuth;
    @SerializedName("viewCount")
    public String viewCount;
    @SerializedName("folderId")
    public String folderId;
    /**
     * Starts false. Gson builds the object through the public no-argument constructor, so this
     * default stays when the JSON has no isDate key.
     */
    @SerializedName("isDate")
    public boolean isDate = false;
    @SerializedName("summary")
    public Summary summary;
    @SerializedName("isChecked")
    public boolean isChecked;
    @SerializedName("serviceType")
    public String serviceType;
    @SerializedName("vodStatus")
    public String vodStatus;


    /**
     * Declaring the Parcel constructor removes Java's implicit default one, so this explicit
     * constructor keeps plain construction and Gson's constructor path working.
     */
    public PostList() {
    }

    @Override
    public String toString() {
        // Each line is a label followed directly by its value, for example title "Hi" gives
        // "titleHi". Null fields print as "null", and writer prints through its own toString. Only
        // the fields appended here appear in the output.
        StringBuilder builder = new StringBuilder();
        builder.append("[Response]").append("\n");
        builder.append("content").append(content).append("\n");
        builder.append("identity").append(identity).append("\n");
        builder.append("title").append(title).append("\n");
        builder.append("replyCount").append(replyCount).append("\n");
        builder.append("postStatus").append(postStatus).append("\n");
        builder.append("writer").append(writer).append("\n");
        builder.append("homeId").append(homeId).append("\n");
        builder.append("createdDate").append(createdDate).append("\n");
        builder.append("postAuth").append(postAuth).append("\n");
        builder.append("viewCount").append(viewCount).append("\n");
        builder.append("folderId").append(folderId).append("\n");
        builder.append("isDate").append(isDate).append("\n");
        return builder.toString();
    }

    ///////////////////////////////////////////////////////////////////////////
    // implement Parcelable
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order from here down is the wire format. Any field added or moved must change the
        // constructor below in the same way.
        dest.writeString(content);
        dest.writeString(identity);
        dest.writeString(title);
        dest.writeString(likeCount);
        dest.writeString(replyCount);
        dest.writeString(postStatus);
        // writeParcelable also records the class name, and a null writer is read back as null.
        dest.writeParcelable(writer, flags);
        dest.writeString(homeId);
        dest.writeString(createdDate);
        dest.writeLong(createdDateL);
        dest.writeString(postAuth);
        dest.writeString(viewCount);
        dest.writeString(folderId);
        // Booleans go out as one byte, 1 or 0. The reader turns any nonzero byte into true.
        dest.writeByte(isDate ? (byte) 1 : (byte) 0);
        dest.writeParcelable(summary, flags);
        dest.writeByte(isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(serviceType);
        dest.writeString(vodStatus);
    }

    /**
     * Used only by CREATOR. It reads the values back in exactly the order writeToParcel wrote
     * them.
     */
    protected PostList(Parcel in) {
        content = in.readString();
        identity = in.readString();
        title = in.readString();
        likeCount = in.readString();
        replyCount = in.readString();
        postStatus = in.readString();
        // The class loader lets the framework find and instantiate the class name stored by
        // writeParcelable.
        writer = in.readParcelable(Writer.class.getClassLoader());
        homeId = in.readString();
        createdDate = in.readString();
        createdDateL = in.readLong();
        postAuth = in.readString();
        viewCount = in.readString();
        folderId = in.readString();
        isDate = in.readByte() != 0;
        summary = in.readParcelable(Summary.class.getClassLoader());
        isChecked = in.readByte() != 0;
        serviceType = in.readString();
        vodStatus = in.readString();
    }

    /**
     * Android looks for a static field with exactly this name when unmarshalling. newArray lets it
     * build typed PostList arrays.
     */
    public static final Parcelable.Creator<PostList> CREATOR = new Parcelable.Creator<PostList>() {
        @Override
        public PostList createFromParcel(Parcel in) {
            return new PostList(in);
        }

        @Override
        public PostList[] newArray(int size) {
            return new PostList[size];
        }
    };

}
