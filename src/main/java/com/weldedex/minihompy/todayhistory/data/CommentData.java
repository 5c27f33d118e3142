/*
 * Holds one comment on a post (post id, text, nickname, thumbnail) and can travel through a Parcel
 * between Android components.
 */
package com.weldedex.minihompy.todayhistory.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 오늘일기 댓글 정보
 */
public class CommentData implements Parcelable {

    /**
     * 	글 아이디
     */
    public String postId;
    /**
     * 	본문
     */
    public String value;
    /**
     * 	사용자 닉네임
     */
    public String nickname;
    /**
     * 	사용자 섬네일
     */
    public String image;

    public CommentData () {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings are written in the order the Parcel constructor reads them back, so a
        // new field must go at the same position in both.
        dest.writeString(postId);
        dest.writeString(value);
        dest.writeString(nickname);
        dest.writeString(image);
    }

    public static final Creator<CommentData> CREATOR = new Creator<CommentData>() {
        @Override
        public CommentData createFromParcel(Parcel in) {
            return new CommentData(in);
        }

        @Override
        public CommentData[] newArray(int size) {
            return new CommentData[size];
        }
    };

    /**
     * Called only by CREATOR to rebuild an instance from a Parcel.
     */
    protected CommentData(Parcel in) {
        postId = in.readString();
        value = in.readString();
        nickname = in.readString();
        image = in.readString();
    }
}
