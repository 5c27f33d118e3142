/*
 * Bundles a home's decoration: a background image list, a folder list, an int feel value, a
 * DescriptionDeco and a CyBGMDataSet. It flattens them into one parcel by handing each nested item
 * to its own writeToParcel and CREATOR, in a fixed order that the Parcel constructor repeats.
 */
package com.weldedex.minihompy.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.weldedex.minihompy.bgm.service.CyBGMDataSet;

import java.util.ArrayList;

public class HomeDeco implements Parcelable {

    public ArrayList<BackgroundImg> backgroundImg = new ArrayList<>();
    public ArrayList<HomeFolder> homeFolder;
    public int feel;
    public DescriptionDeco descriptionDeco;
    public CyBGMDataSet bgm;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes -1 for a null list, and createTypedArrayList turns that marker
        // back into null. So backgroundImg can come back null if it was set to null, and
        // homeFolder, which has no default, can too.
        dest.writeTypedList(backgroundImg);
        dest.writeTypedList(homeFolder);
        dest.writeInt(this.feel);
        dest.writeParcelable(this.descriptionDeco, 0);
        dest.writeParcelable(this.bgm, 0);
    }

    public HomeDeco() {
    }

    protected HomeDeco(Parcel in) {
        this.backgroundImg = in.createTypedArrayList(BackgroundImg.CREATOR);
        this.homeFolder = in.createTypedArrayList(HomeFolder.CREATOR);
        this.feel = in.readInt();
        // readParcelable returns null when null was written, so descriptionDeco and bgm may be
        // null after unparcelling.
        this.descriptionDeco = in.readParcelable(DescriptionDeco.class.getClassLoader());
        this.bgm = in.readParcelable(CyBGMDataSet.class.getClassLoader());
    }

    public static final Parcelable.Creator<HomeDeco> CREATOR = new Parcelable.Creator<HomeDeco>() {
        @Override
        public HomeDeco createFromParcel(Parcel source) {
            return new HomeDeco(source);
        }

        @Override
        public HomeDeco[] newArray(int size) {
            return new HomeDeco[size];
        }
    };
}
