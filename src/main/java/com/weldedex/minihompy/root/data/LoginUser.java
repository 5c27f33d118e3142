/*
 * Models a signed-in user's profile and carries it between Android components as a Parcelable.
 * writeToParcel flattens the twelve public fields in a fixed order, then the attached User object,
 * and the protected Parcel constructor reads them back in that same order. CREATOR is the hook the
 * platform calls to rebuild instances. The wrapped User is reached only through its getter and
 * setter, and it travels as a Java-serialized value rather than as a Parcelable.
 */
package com.weldedex.minihompy.root.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.allerio.apps.popcorn.model.user.User;

@SuppressWarnings({"unused", "WeakerAccess"})
public class LoginUser implements Parcelable {

    public String image;
    public String birthday;
    public String statCode;
    public String gender;
    public boolean isShowBirth;
    public String identity;
    public String nickname;
    public String name;
    public String description;
    public boolean isLunar;
    public String birthDayKor;
    public String loginId;
    // Package-private, so outside this package it is reached only through getAireUser and
    // setAireUser; writeSerializable requires User to be Serializable.
    User aireUser;

    public LoginUser() {
    }

    public User getAireUser() {
        return aireUser;
    }

    public void setAireUser(User aireUser) {
        this.aireUser = aireUser;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.image);
        dest.writeString(this.birthday);
        dest.writeString(this.statCode);
        dest.writeString(this.gender);
        // A Parcel has no boolean writer here, so true is stored as byte 1 and false as 0; the
        // reader treats any non-zero byte as true.
        dest.writeByte(this.isShowBirth ? (byte) 1 : (byte) 0);
        dest.writeString(this.identity);
        dest.writeString(this.nickname);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeByte(this.isLunar ? (byte) 1 : (byte) 0);
        dest.writeString(this.birthDayKor);
        dest.writeString(this.loginId);
        dest.writeSerializable(this.aireUser);
    }

    // Must read each field in exactly the order writeToParcel wrote it, since a Parcel has no
    // field names; swapping two readString calls would silently exchange their values.
    protected LoginUser(Parcel in) {
        this.image = in.readString();
        this.birthday = in.readString();
        this.statCode = in.readString();
        this.gender = in.readString();
        this.isShowBirth = in.readByte() != 0;
        this.identity = in.readString();
        this.nickname = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.isLunar = in.readByte() != 0;
        this.birthDayKor = in.readString();
        this.loginId = in.readString();
        // Serialization loses the static type, so the result is cast back; a null written field
        // comes back as null.
        this.aireUser = (User) in.readSerializable();
    }

    public static final Parcelable.Creator<LoginUser> CREATOR = new Parcelable.Creator<LoginUser>() {
        @Override
        public LoginUser createFromParcel(Parcel source) {
            return new LoginUser(source);
        }

        @Override
        public LoginUser[] newArray(int size) {
            return new LoginUser[size];
        }
    };
}
