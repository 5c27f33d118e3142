/*
 * Gson-mapped result of a post listing, holding a total count, several "aire" and date fields, and
 * the post list, with @SerializedName tying each field to its JSON key. Parcelling carries only
 * postList and totalCount, so airePageNo, aireCase, aireLastDate and lastDate come back as null or
 * 0.
 */
package com.weldedex.minihompy.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MinihompyTotalData implements Parcelable {
    
    @SerializedName("totalCount")
    public int		         totalCount;
    /**
     * The JSON key "airepageno" fills airePageNo, so renaming the Java field leaves the mapping
     * intact as long as the annotation stays.
     */
    @SerializedName("airepageno")
    public String		 	airePageNo;
    @SerializedName("airecase")
    public String     		aireCase;
    @SerializedName("airelastdate")
    public long      		aireLastDate;
    @SerializedName("lastdate")
    public long			 	lastDate;
    @SerializedName("postList")
    public ArrayList<PostList> postList;

    @Override
    public String toString() {
        StringBuffer responseBuffer = new StringBuffer();

        responseBuffer.append("[Response]\n");
        String s_totalCount = "totalCount" + totalCount + "\n";
        String s_postList = "postList" + postList + "\n";
        responseBuffer.append(s_totalCount);
        responseBuffer.append(s_postList);

        return responseBuffer.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // postList goes first and totalCount second, and the Parcel constructor must keep that
        // order. A null list is written as -1 and reads back as null.
        dest.writeTypedList(this.postList);
        dest.writeInt(this.totalCount);
    }

    public MinihompyTotalData() {
    }

    protected MinihompyTotalData(Parcel in) {
        this.postList = in.createTypedArrayList(PostList.CREATOR);
        this.totalCount = in.readInt();
    }

    public static final Creator<MinihompyTotalData> CREATOR = new Creator<MinihompyTotalData>() {
        @Override
        public MinihompyTotalData createFromParcel(Parcel source) {
            return new MinihompyTotalData(source);
        }

        @Override
        public MinihompyTotalData[] newArray(int size) {
            return new MinihompyTotalData[size];
        }
    };
}
