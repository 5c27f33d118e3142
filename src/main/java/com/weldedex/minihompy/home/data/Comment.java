/*
 * A plain Parcelable holder of four strings; writeToParcel and the Parcel constructor must handle
 * them in the same order, otherwise values land in the wrong fields when passed between screens.
 */
package com.weldedex.minihompy.home.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A comment on a today's-history post of the home view: post id, text and the writer's nickname
 * and image.
 */
public class Comment implements Parcelable {
    public String postId;
    public String value;
    public String nickname;
    public String image;

    /**
     * Leaves every field null for callers that fill them afterwards.
     */
    public Comment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.postId);
        dest.writeString(this.value);
        dest.writeString(this.nickname);
        dest.writeString(this.image);
    }

    /**
     * The read order (postId, value, nickname, image) mirrors writeToParcel; a null string is kept
     * as null.
     */
    protected Comment(Parcel in) {
        this.postId = in.readString();
        this.value = in.readString();
        this.nickname = in.readString();
        this.image = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray only allocates.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
