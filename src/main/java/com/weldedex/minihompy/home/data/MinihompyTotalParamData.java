/*
 * Holds a set of string request values, including home and folder ids, last id and date, a start
 * and end date, list size, status code, tag name, folder names and type, plus an int mode picked
 * from ten named constants. Every value except mode is a String, and the whole set is parcelled in
 * declaration order with mode last.
 */
package com.weldedex.minihompy.home.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MinihompyTotalParamData implements Parcelable {
    /**
     * The mode codes run from 1 to 10 with no gaps. Nothing here checks that mode holds one of
     * them, so any int passes through the parcel unchanged.
     */
    public static final int TOTAL_MODE = 1;
    public static final int FOLDER_MODE = 2;
    public static final int TAG_MODE = 3;
    public static final int SEARCH_MODE = 4;
    public static final int POST_MODE = 5;
    public static final int URI_TAG_MODE = 6;
    public static final int POST_EDIT_MODE = 7;
    public static final int SEARCH_EDIT_MODE = 8;
    public static final int FOLDER_POST_EDIT_MODE = 9;
    public static final int TAG_POST_EDIT_MODE = 10;

    public String  homeId;
    public String  folderid;
    public String lastid;
    public String lastdate;
    public String startdate;
    public String enddate;
    /**
     * listsize and the date fields are kept as strings, so no numeric parsing or range check
     * happens in this class.
     */
    public String listsize;
    public String statuscode;
    public String tagname;
    public String folderName;
    public String flatFormFolderName;
    public String parentFolderName;
    public String type;

    /**
     * A new instance starts in TOTAL_MODE (1) unless the caller sets another code.
     */
    public int mode = TOTAL_MODE;

    public MinihompyTotalParamData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Thirteen strings go first in declaration order, then mode as an int. The Parcel
        // constructor reads them in exactly this sequence, so a new field must be added at the
        // same position in both methods.
        dest.writeString(this.homeId);
        dest.writeString(this.folderid);
        dest.writeString(this.lastid);
        dest.writeString(this.lastdate);
        dest.writeString(this.startdate);
        dest.writeString(this.enddate);
        dest.writeString(this.listsize);
        dest.writeString(this.statuscode);
        dest.writeString(this.tagname);
        dest.writeString(this.folderName);
        dest.writeString(this.flatFormFolderName);
        dest.writeString(this.parentFolderName);
        dest.writeString(this.type);
        dest.writeInt(this.mode);
    }

    protected MinihompyTotalParamData(Parcel in) {
        this.homeId = in.readString();
        this.folderid = in.readString();
        this.lastid = in.readString();
        this.lastdate = in.readString();
        this.startdate = in.readString();
        this.enddate = in.readString();
        this.listsize = in.readString();
        this.statuscode = in.readString();
        this.tagname = in.readString();
        this.folderName = in.readString();
        this.flatFormFolderName = in.readString();
        this.parentFolderName = in.readString();
        this.type = in.readString();
        this.mode = in.readInt();
    }

    public static final Creator<MinihompyTotalParamData> CREATOR = new Creator<MinihompyTotalParamData>() {
        @Override
        public MinihompyTotalParamData createFromParcel(Parcel source) {
            return new MinihompyTotalParamData(source);
        }

        @Override
        public MinihompyTotalParamData[] newArray(int size) {
            return new MinihompyTotalParamData[size];
        }
    };
}
