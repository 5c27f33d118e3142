/*
 * Keeps one mini-room record in private fields exposed through getters and setters: a sequence
 * number, name, description, registration time string, URL and a main value. It moves the record
 * across parcels, with writeToParcel and the Parcel constructor both using the int sequence first,
 * then the five strings in the same order.
 */
package com.weldedex.minihompy.home.data;

import android.os.Parcel;
import android.os.Parcelable;

public class MiniRoomData implements Parcelable{

    private int myroom_seq;
    private String myroom_nm;
    private String myroom_desc;
    private String myroom_regtm;
    private String myroom_url;
    private String myroom_main;
    /**
     * CREATOR is public static final so Parcel can look it up through
     * reflection when unparcelling this type.
     */
    public static final Creator<MiniRoomData> CREATOR = new Creator<MiniRoomData>(){

        @Override
        public MiniRoomData createFromParcel(Parcel source) {
            return new MiniRoomData(source);
        }

        @Override
        public MiniRoomData[] newArray(int size) {
            return new MiniRoomData[size];
        }
    };

    /**
     * Leaves myroom_seq at 0 and all string fields null until the setters fill them.
     */
    public MiniRoomData() {    }
    /**
     * Reached through CREATOR. It reads the int first, then name, description, registration time,
     * URL and main, matching writeToParcel, so a new field must take the same position on both
     * sides.
     */
    protected MiniRoomData(Parcel in) {
        this.myroom_seq = in.readInt();
        this.myroom_nm = in.readString();
        this.myroom_desc = in.readString();
        this.myroom_regtm = in.readString();
        this.myroom_url = in.readString();
        this.myroom_main = in.readString();
    }

    @Override
    public int describeContents() {       return 0;    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the only int ahead of the strings, and the constructor relies on this when it
        // calls readInt before any readString.
        dest.writeInt(this.myroom_seq);
        dest.writeString(this.myroom_nm);
        dest.writeString(this.myroom_desc);
        dest.writeString(this.myroom_regtm);
        dest.writeString(this.myroom_url);
        dest.writeString(this.myroom_main);
    }

    public String getMyroom_nm() {
        return myroom_nm;
    }

    public String getMyroom_url() {
        return myroom_url;
    }

    public void setMyroom_nm(String myroom_nm) {
        this.myroom_nm = myroom_nm;
    }

    public void setMyroom_url(String myroom_url) {
        this.myroom_url = myroom_url;
    }

    public int getMyroom_seq() {
        return myroom_seq;
    }

    public void setMyroom_seq(int myroom_seq) {
        this.myroom_seq = myroom_seq;
    }

    public String getMyroom_desc() {
        return myroom_desc;
    }

    public void setMyroom_desc(String myroom_desc) {
        this.myroom_desc = myroom_desc;
    }

    public String getMyroom_regtm() {
        return myroom_regtm;
    }

    public void setMyroom_regtm(String myroom_regtm) {
        this.myroom_regtm = myroom_regtm;
    }

    public String getMyroom_main() {
        return myroom_main;
    }

    public void setMyroom_main(String myroom_main) {
        this.myroom_main = myroom_main;
    }

}
