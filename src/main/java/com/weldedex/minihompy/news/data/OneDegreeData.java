/*
 * Bundles two lists of OneDegree entries with a string-keyed writer map and a total count so they
 * can travel in a Parcel. Both lists share the OneDegree type. The parcel carries
 * reserveFriendList first and requestFriendList second, and the Parcel constructor relies only on
 * that position to tell them apart. Each OneDegree flattens four strings in a fixed order and is
 * rebuilt through its CREATOR.
 */
package com.weldedex.minihompy.news.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.minihompy.detail.data.DetailReplyWriter;

import java.util.ArrayList;
import java.util.HashMap;

public class OneDegreeData implements Parcelable {

    public ArrayList<OneDegree> reserveFriendList;
    public ArrayList<OneDegree> requestFriendList;
    public HashMap<String, DetailReplyWriter> writerMap;
    public int totalCount;

    public OneDegreeData() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these two writes, or the two reads below, would not throw; the lists would
        // silently trade places because their element layout is identical.
        dest.writeTypedList(reserveFriendList);
        dest.writeTypedList(requestFriendList);
        dest.writeSerializable(writerMap);
        dest.writeInt(totalCount);
    }

    protected OneDegreeData(Parcel in) {
        this.reserveFriendList = in.createTypedArrayList(OneDegree.CREATOR);
        this.requestFriendList = in.createTypedArrayList(OneDegree.CREATOR);
        // The deserialized map is cast without a check; a null map is written and read back as
        // null.
        this.writerMap = (HashMap<String, DetailReplyWriter>) in.readSerializable();
        this.totalCount = in.readInt();
    }

    public static final Creator<OneDegreeData> CREATOR = new Creator<OneDegreeData>() {
        @Override
        public OneDegreeData createFromParcel(Parcel source) {
            return new OneDegreeData(source);
        }

        @Override
        public OneDegreeData[] newArray(int size) {
            return new OneDegreeData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public static class OneDegree implements Parcelable {
        public String friendId;
        public String friendTitle;
        public String myTitle;
        /**
         * Held as a String rather than a boolean and copied through the parcel unchanged.
         */
        public String isFavorite;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.friendId);
            dest.writeString(this.friendTitle);
            dest.writeString(this.myTitle);
            dest.writeString(this.isFavorite);
        }

        public OneDegree() {

        }

        /**
         * Reads the four strings in the order friendId, friendTitle, myTitle, isFavorite to match
         * writeToParcel; each may come back null if it was written as null.
         */
        protected OneDegree(Parcel in) {
            this.friendId = in.readString();
            this.friendTitle = in.readString();
            this.myTitle = in.readString();
            this.isFavorite = in.readString();
        }

        public static final Creator<OneDegree> CREATOR = new Creator<OneDegree>() {
            @Override
            public OneDegree createFromParcel(Parcel source) {
                return new OneDegree(source);
            }

            @Override
            public OneDegree[] newArray(int size) {
                return new OneDegree[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
