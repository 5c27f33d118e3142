/*
 * Describes one folder on a home, with a level, an icon number, a name, a sort key and an id, and
 * parcels them as int, int, string, int, string. The Parcel constructor mirrors that exact order,
 * so reordering either side shifts every later field.
 */
package com.weldedex.minihompy.home.data;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeFolder implements Parcelable {

    public int level;
    public int icon;
    public String name;
    public int homeSort;
    public String id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeInt(this.icon);
        dest.writeString(this.name);
        dest.writeInt(this.homeSort);
        dest.writeString(this.id);
    }

    /**
     * Ints start at 0 and strings at null until the caller fills them.
     */
    public HomeFolder() {
    }

    protected HomeFolder(Parcel in) {
        this.level = in.readInt();
        this.icon = in.readInt();
        this.name = in.readString();
        this.homeSort = in.readInt();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<HomeFolder> CREATOR = new Parcelable.Creator<HomeFolder>() {
        @Override
        public HomeFolder createFromParcel(Parcel source) {
            return new HomeFolder(source);
        }

        @Override
        public HomeFolder[] newArray(int size) {
            return new HomeFolder[size];
        }
    };
}
