/*
 * Carries a list of friend entries, a string-keyed writer map and a total count through a Parcel.
 * writeToParcel emits the list, then the serialized map, then the count. The Parcel constructor
 * reads them back in that same order, so the two methods must change together. Each FriendNewsType
 * entry is flattened by its own writeToParcel and rebuilt through its CREATOR.
 */
package com.weldedex.minihompy.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.minihompy.detail.data.DetailReplyWriter;

import java.util.ArrayList;
import java.util.HashMap;

public class FriendNews implements Parcelable {

    public ArrayList<FriendNewsType> friendNewsList;
    public HashMap<String, DetailReplyWriter> writerMap;
    public int totalCount;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records the element count before the entries, or -1 for a null list,
        // which createTypedArrayList turns back into null; two entries give a count of 2 followed
        // by each friendId and updatedDate.
        dest.writeTypedList(friendNewsList);
        dest.writeSerializable(writerMap);
        dest.writeInt(totalCount);
    }

    public FriendNews() {

    }

    protected FriendNews(Parcel in) {
        this.friendNewsList = in.createTypedArrayList(FriendNewsType.CREATOR);
        this.writerMap = (HashMap<String, DetailReplyWriter>) in.readSerializable();
        this.totalCount = in.readInt();

    }

    public static final Creator<FriendNews> CREATOR = new Creator<FriendNews>() {
        @Override
        public FriendNews createFromParcel(Parcel source) {
            return new FriendNews(source);
        }

        @Override
        public FriendNews[] newArray(int size) {
            return new FriendNews[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public static class FriendNewsType implements Parcelable {

        public String friendId;
        public long updatedDate;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(friendId);
            dest.writeLong(updatedDate);
        }

        public FriendNewsType() {

        }

        /**
         * Reads friendId before updatedDate to match the write order; reversing them would misread
         * the string and the long.
         */
        protected FriendNewsType(Parcel in) {
            this.friendId = in.readString();
            this.updatedDate = in.readLong();
        }

        public static final Creator<FriendNewsType> CREATOR = new Creator<FriendNewsType>() {
            @Override
            public FriendNewsType createFromParcel(Parcel source) {
                return new FriendNewsType(source);
            }

            @Override
            public FriendNewsType[] newArray(int size) {
                return new FriendNewsType[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

}
