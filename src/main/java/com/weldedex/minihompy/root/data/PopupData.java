/*
 * Bundles a logged-in user, a list of popup entries and two version strings into one Parcelable,
 * likely for passing between screens. The outer writeToParcel delegates the user to LoginUser's
 * own Parcelable code and the list to PopupItem.CREATOR, so both nested types must keep their
 * write and read orders matched. The nested PopupItem flattens its strings, two int codes, three
 * long timestamps and a boolean flag. Each type's protected Parcel constructor must read exactly
 * what its writeToParcel wrote, in the same sequence.
 */
package com.weldedex.minihompy.root.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PopupData implements Parcelable {

    public LoginUser loginUser;
    public ArrayList<PopupItem> popupList;
    public String version;
    public String forceupdate;

    public PopupData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the data, so a null loginUser is written
        // as a null marker and read back as null.
        dest.writeParcelable(this.loginUser, 0);
        // writeTypedList stores a length followed by each element; a null list is written as
        // length -1, and createTypedArrayList then returns null.
        dest.writeTypedList(this.popupList);
        dest.writeString(this.version);
        dest.writeString(this.forceupdate);
    }

    protected PopupData(Parcel in) {
        // The class loader lets readParcelable resolve the class name stored by writeParcelable;
        // without a suitable loader the lookup can fail.
        this.loginUser = in.readParcelable(LoginUser.class.getClassLoader());
        // Rebuilds each element through PopupItem.CREATOR, so it must match the element type
        // written by writeTypedList.
        this.popupList = in.createTypedArrayList(PopupItem.CREATOR);
        this.version = in.readString();
        this.forceupdate = in.readString();
    }

    public static final Parcelable.Creator<PopupData> CREATOR = new Parcelable.Creator<PopupData>() {
        @Override
        public PopupData createFromParcel(Parcel source) {
            return new PopupData(source);
        }

        @Override
        public PopupData[] newArray(int size) {
            return new PopupData[size];
        }
    };

    // Static nested so it can be created without an outer PopupData and has its own CREATOR for
    // typed lists.
    public static class PopupItem implements Parcelable {

        public String identity;
        public String title;
        public int popupType;
        public int urlType;
        public String url;
        public String homeId;
        public String postId;
        public String image;
        public long startDate;
        public long endDate;
        public long createdDate;
        public boolean state;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.identity);
            dest.writeString(this.title);
            dest.writeInt(this.popupType);
            dest.writeInt(this.urlType);
            dest.writeString(this.url);
            dest.writeString(this.homeId);
            dest.writeString(this.postId);
            dest.writeString(this.image);
            dest.writeLong(this.startDate);
            dest.writeLong(this.endDate);
            dest.writeLong(this.createdDate);
            // Stored as byte 1 or 0; reading maps any non-zero byte back to true.
            dest.writeByte(this.state ? (byte) 1 : (byte) 0);
        }

        public PopupItem() {
        }

        /**
         * Reads strings, ints, longs and the flag byte in the same sequence writeToParcel emitted
         * them; a mismatch in type or order corrupts every later field.
         */
        protected PopupItem(Parcel in) {
            this.identity = in.readString();
            this.title = in.readString();
            this.popupType = in.readInt();
            this.urlType = in.readInt();
            this.url = in.readString();
            this.homeId = in.readString();
            this.postId = in.readString();
            this.image = in.readString();
            this.startDate = in.readLong();
            this.endDate = in.readLong();
            this.createdDate = in.readLong();
            this.state = in.readByte() != 0;
        }

        public static final Parcelable.Creator<PopupItem> CREATOR = new Parcelable.Creator<PopupItem>() {
            @Override
            public PopupItem createFromParcel(Parcel source) {
                return new PopupItem(source);
            }

            @Override
            public PopupItem[] newArray(int size) {
                return new PopupItem[size];
            }
        };
    }
}
