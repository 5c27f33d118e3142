/*
 * Holds one row of the friend list built by IlchonListConverter, combining profile fields, friend
 * fields and the response-wide counts. isSubHeader and headerType are never set by the converter,
 * so its rows keep false and 0. It implements Parcelable so rows can be passed through a Parcel.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order and with
 * the same types.
 */
package com.weldedex.minihompy.ilchon.data;

import android.os.Parcel;
import android.os.Parcelable;

public class IlchonListData implements Parcelable {

    /**
     * Set from the profile's identity, or from friendId when no profile matched.
     */
    public String identity;

    public String image; // 프로필 이미지

    public boolean isSubHeader;

    public String name;

    public String nickname; // 닉네임

    public String description; // 상태메시지

    /**
     * IlchonListConverter leaves this null; the friend id is stored in identity instead.
     */
    public String friendId; // 일촌 id

    public String friendTitle; // 일촌 이름

    public String myTitle; // 내가 붙인 이름

    public boolean isFavorite; // 즐겨찾기 여부

    /**
     * An int, so a missing or unreadable value arrives as 0.
     */
    public int userNo; // 일촌 사용자번호

    public int favoriteTotalCount; // 즐겨찾기 총 개수

    public int totalCount; // 총 개수

    public int headerType;

    public IlchonListData() {
    }

    /**
     * Prints the text fields and the two flags; headerType, identity, userNo and both counts are
     * not printed.
     */
    public String toString() {

        String toString = "";

        String isSubHeader = "isSubHeader" + this.isSubHeader + "\n";
        String name = "name" + this.name + "\n";
        String nickname = "nickname" + this.nickname + "\n";
        String image = "image" + this.image + "\n";
        String description = "description" + this.description + "\n";
        String friendId = "friendId" + this.friendId + "\n";
        String friendTitle = "friendTitle" + this.friendTitle + "\n";
        String myTitle = "myTitle" + this.myTitle + "\n";
        String isFavorite = "isFavorite" + this.isFavorite + "\n";

        toString = "[Response]\n" + isSubHeader + name + nickname + image + description + friendId + friendTitle
                + myTitle + isFavorite;

        return toString;
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as one byte, 1 for true and 0 for false; a field added here must
        // also be read at the same position in the Parcel constructor.
        dest.writeByte(this.isSubHeader ? (byte) 1 : (byte) 0);
        dest.writeInt(this.headerType);
        dest.writeString(this.name);
        dest.writeString(this.nickname);
        dest.writeString(this.identity);
        dest.writeString(this.image);
        dest.writeString(this.description);
        dest.writeString(this.friendId);
        dest.writeString(this.friendTitle);
        dest.writeString(this.myTitle);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeInt(this.favoriteTotalCount);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.userNo);
    }

    protected IlchonListData(Parcel in) {
        // Reads the fields back in exactly the order they were written; any non-zero byte counts
        // as true.
        this.isSubHeader = in.readByte() != 0;
        this.headerType = in.readInt();
        this.name = in.readString();
        this.nickname = in.readString();
        this.identity = in.readString();
        this.image = in.readString();
        this.description = in.readString();
        this.friendId = in.readString();
        this.friendTitle = in.readString();
        this.myTitle = in.readString();
        this.isFavorite = in.readByte() != 0;
        this.favoriteTotalCount = in.readInt();
        this.totalCount = in.readInt();
        this.userNo = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances; newArray only
     * allocates an empty typed array of the given size.
     */
    public static final Parcelable.Creator<IlchonListData> CREATOR = new Parcelable.Creator<IlchonListData>() {
        public IlchonListData createFromParcel(Parcel source) {
            return new IlchonListData(source);
        }

        public IlchonListData[] newArray(int size) {
            return new IlchonListData[size];
        }
    };
}
