/*
 * Holds temporarily saved posts: a total count and the list built by TempSaveListConverter. The
 * class is Parcelable so the list can be passed in Android bundles and intents.
 */
package com.weldedex.minihompy.write.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TempSavePostData implements Parcelable {

    public int totalCount;
    public ArrayList<TempSavePostList> postList;

    @Override
    public String toString(){
        String logStr = null;

        StringBuilder sb = new StringBuilder();
        sb.append("[Response]\n")
                .append("totalCount").append(totalCount).append("\n")
                .append("postList").append(postList).append("\n");

        logStr = sb.toString();
        return logStr;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The list is written before the count. The Parcel constructor reads in the same order,
        // and the two must stay in step.
        dest.writeTypedList(postList);
        dest.writeInt(totalCount);

    }

    public static final Creator<TempSavePostData> CREATOR = new Creator<TempSavePostData>() {
        @Override
        public TempSavePostData createFromParcel(Parcel in) {
            return new TempSavePostData(in);
        }

        @Override
        public TempSavePostData[] newArray(int size) {
            return new TempSavePostData[size];
        }
    };

    public TempSavePostData() {

    }

    /**
     * createTypedArrayList uses TempSavePostList.CREATOR. A null list written by writeTypedList
     * comes back as null, so the "no posts" case survives the round trip.
     */
    protected TempSavePostData(Parcel in) {
        postList = in.createTypedArrayList(TempSavePostList.CREATOR);
        totalCount = in.readInt();
    }


}
