/*
 * Wraps one Liker profile so that a like entry can pass through Android Parcels. The outer object
 * writes the nested Liker with writeParcelable. Liker then writes eight strings in a fixed order,
 * and its Parcel constructor reads them back in that order. Each class exposes a static CREATOR
 * that the framework uses to rebuild instances from the stream.
 */
package com.weldedex.minihompy.detail.data;

import android.os.Parcel;
import android.os.Parcelable;

public class LikeItemData implements Parcelable {

    public Liker liker;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the Liker's class name and then its own fields, and a null liker
        // is read back as null.
        dest.writeParcelable(this.liker, flags);
    }

    public LikeItemData() {
    }

    protected LikeItemData(Parcel in) {
        // Liker's class loader lets the framework resolve the nested class and its CREATOR.
        this.liker = in.readParcelable(Liker.class.getClassLoader());
    }

    public static final Creator<LikeItemData> CREATOR = new Creator<LikeItemData>() {
        @Override
        public LikeItemData createFromParcel(Parcel source) {
            return new LikeItemData(source);
        }

        @Override
        public LikeItemData[] newArray(int size) {
            return new LikeItemData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nested Parcelable holding the liker's profile strings. It is separate from
     * LikeListData.LikeList.Liker, which has different fields and no parcel support.
     */
    public static class Liker implements Parcelable {
        public String identity;
        public String nickname;
        public String description;
        public String birthDayKor;
        public String name;
        public String image;
        public String statCode;
        public String isLunar;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // These eight strings form the Liker's wire format. Adding a field needs a write here
            // and a read at the same position in the constructor below.
            dest.writeString(this.identity);
            dest.writeString(this.nickname);
            dest.writeString(this.description);
            dest.writeString(this.birthDayKor);
            dest.writeString(this.name);
            dest.writeString(this.image);
            dest.writeString(this.statCode);
            dest.writeString(this.isLunar);
        }

        public Liker() {
        }

        /**
         * Reads the eight strings in the writer's order: identity, nickname, description,
         * birthDayKor, name, image, statCode, isLunar.
         */
        protected Liker(Parcel in) {
            this.identity = in.readString();
            this.nickname = in.readString();
            this.description = in.readString();
            this.birthDayKor = in.readString();
            this.name = in.readString();
            this.image = in.readString();
            this.statCode = in.readString();
            this.isLunar = in.readString();
        }

        /**
         * The nested class needs its own CREATOR because writeParcelable and readParcelable handle
         * Liker as a Parcelable type of its own.
         */
        public static final Creator<Liker> CREATOR = new Creator<Liker>() {
            @Override
            public Liker createFromParcel(Parcel source) {
                return new Liker(source);
            }

            @Override
            public Liker[] newArray(int size) {
                return new Liker[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
