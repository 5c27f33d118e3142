/*
 * Holds a result code, a message, a count and a list of MiniRoomData. It parcels only the code,
 * message and count, as int, string, int, so the list field is null in an unparcelled copy.
 */
package com.weldedex.minihompy.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MiniRoomListData implements Parcelable {

    private int ret_cd;
    private String ret_msg;
    private int ret_cnt;
    private ArrayList<MiniRoomData> mimiRoom;

    public MiniRoomListData() {        super();    }
    protected MiniRoomListData(Parcel in) {
        super();
        // The reads follow the write order of ret_cd, ret_msg, ret_cnt, and they must stay aligned
        // with writeToParcel.
        this.ret_cd = in.readInt();
        this.ret_msg = in.readString();
        this.ret_cnt = in.readInt();
    }

    @Override
    public int describeContents() {        return 0;    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ret_cd);
        dest.writeString(this.ret_msg);
        dest.writeInt(this.ret_cnt);
    }

    public static final Creator<MiniRoomListData> CREATOR = new Creator<MiniRoomListData>() {
        @Override
        public MiniRoomListData createFromParcel(Parcel source) {
            return new MiniRoomListData(source);
        }

        @Override
        public MiniRoomListData[] newArray(int size) {
            return new MiniRoomListData[size];
        }
    };
}
