/*
 * Carries three strings set once in the constructor and then exposed only through getters;
 * writeToParcel and the Parcel constructor use the same order. childFolderList is raw JSON text,
 * so readers parse it themselves, and a null or malformed string reaches them unchanged.
 */
package com.weldedex.minihompy.home.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bus event: a folder of the home's folder list was tapped; carries its child folders as a JSON
 * array string and the platform and parent folder names they are shown under. Parcelable, as the
 * sub folder screen keeps it in its arguments.
 */
public class FolderItemClickEvent implements Parcelable {
    private String childFolderList;
    private String flatFormFolderName;
    private String parentFolderName;

    public FolderItemClickEvent(String childFolderList, String flatFormFolderName, String parentFolderName) {
        this.childFolderList = childFolderList;
        this.flatFormFolderName = flatFormFolderName;
        this.parentFolderName = parentFolderName;
    }

    /**
     * The order child list, flatForm name, parent name must match writeToParcel.
     */
    protected FolderItemClickEvent(Parcel in) {
        childFolderList = in.readString();
        flatFormFolderName = in.readString();
        parentFolderName = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild the event from saved arguments.
     */
    public static final Creator<FolderItemClickEvent> CREATOR = new Creator<FolderItemClickEvent>() {
        @Override
        public FolderItemClickEvent createFromParcel(Parcel in) {
            return new FolderItemClickEvent(in);
        }

        @Override
        public FolderItemClickEvent[] newArray(int size) {
            return new FolderItemClickEvent[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(childFolderList);
        dest.writeString(flatFormFolderName);
        dest.writeString(parentFolderName);
    }

    /**
     * Returns the JSON text as given; nothing is parsed here.
     */
    public String getChildFolderList() {
        return childFolderList;
    }

    public String getFlatFormFolderName() {
        return flatFormFolderName;
    }

    public String getParentFolderName() {
        return parentFolderName;
    }
}
