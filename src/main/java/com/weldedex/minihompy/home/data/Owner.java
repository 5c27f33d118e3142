/*
 * A Parcelable holder of seven public strings; writeToParcel and the protected constructor must
 * list them in the same order, because a field added to one side only would shift every later
 * value.
 */
package com.weldedex.minihompy.home.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The owner of a mini-homepage (or of a post's home): home id, names, profile image and
 * description. Also kept in preferences as JSON by UserManager.
 */
public class Owner implements Parcelable {
    public String identity;
    public String userNo;
    public String loginId;
    public String nickname;
    public String name;
    public String image;
    public String description;

    /**
     * Leaves every field null for callers that fill them afterwards.
     */
    public Owner() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identity);
        dest.writeString(this.userNo);
        dest.writeString(this.loginId);
        dest.writeString(this.nickname);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.description);
    }

    /**
     * Mirrors writeToParcel field for field, from identity to description; null strings survive
     * the round trip.
     */
    protected Owner(Parcel in) {
        this.identity = in.readString();
        this.userNo = in.readString();
        this.loginId = in.readString();
        this.nickname = in.readString();
        this.name = in.readString();
        this.image = in.readString();
        this.description = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Creator<Owner> CREATOR = new Creator<Owner>() {
        @Override
        public Owner createFromParcel(Parcel source) {
            return new Owner(source);
        }

        @Override
        public Owner[] newArray(int size) {
            return new Owner[size];
        }
    };
}
