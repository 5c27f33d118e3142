/*
 * Describes one background music track: id, title, url, duration, bit rate, description, a
 * user-added marker, a bgm string, a streaming flag and a selection flag. It can be passed between
 * components as a Parcelable. writeToParcel and the private Parcel constructor must write and read
 * the fields in the same order and with the same types, or every field after the first mismatch is
 * read wrongly. The streaming flag is stored as a byte and the selected flag is sent as an int.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.os.Parcel;
import android.os.Parcelable;

public class BgmData implements Parcelable{
    public static final String EXT_BGMDATA = "EXT_BGMDATA";

    private int id;
    private String title;
    private String url;
    private int duration;
    private int kbps;
    private String description;
    private String userBgmAdd;
    private String bgm;
    /**
     * Kept as a byte, 1 or 0, so it can be written with writeByte. No constructor sets it, so it
     * starts as 0, meaning not streaming.
     */
    private byte streaming;
    private boolean selected;


    public BgmData(){}

    /**
     * Delegates with selected false; streaming is left at 0.
     */
    public BgmData(int id, String title, String url, int duration, int kbps, String description, String userBgmAdd, String bgm) {
        this(id, title, url, duration, kbps, description, userBgmAdd, bgm, false);
    }

    public BgmData(int id, String title, String url, int duration, int kbps, String description, String userBgmAdd, String bgm, boolean selected) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.duration = duration;
        this.kbps = kbps;
        this.description = description;
        this.userBgmAdd = userBgmAdd;
        this.bgm = bgm;
        this.selected = selected;
    }

    public String getBgm() {
        return bgm;
    }

    public void setBgm(String bgm) {
        this.bgm = bgm;
    }

    public String getUserBgmAdd() {
        return userBgmAdd;
    }

    public void setUserBgmAdd(String userBgmAdd) {
        this.userBgmAdd = userBgmAdd;
    }

    /**
     * Any nonzero byte counts as streaming, including values read back from a parcel.
     */
    public boolean isStreaming() {
        return streaming != 0;
    }

    public void setStreaming(boolean isStreaming) {
        if(isStreaming){
            streaming = 1;
        } else {
            streaming = 0;
        }
    }

    /**
     * Leaves every other field at its default: null strings, zero numbers and false flags.
     */
    public BgmData(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getKbps() {
        return kbps;
    }

    public void setKbps(int kbps) {
        this.kbps = kbps;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out , int flags) {
        // The write order is id, title, url, duration, kbps, description, streaming, userBgmAdd,
        // bgm, selected; the Parcel constructor reads the same sequence.
        out.writeInt(this.id);
        out.writeString(this.title);
        out.writeString(this.url);
        out.writeInt(this.duration);
        out.writeInt(this.kbps);
        out.writeString(this.description);
        out.writeByte(this.streaming);
        out.writeString(this.userBgmAdd);
        out.writeString(this.bgm);
        // Sent as an int, 1 or 0, and read back with == 1.
        out.writeInt(selected ? 1 : 0);
    }

    public static final Parcelable.Creator<BgmData> CREATOR = new Parcelable.Creator<BgmData>() {
        @Override
        public BgmData createFromParcel(Parcel in) {
            // Both Creator methods forward to helpers; reading goes through the private Parcel
            // constructor.
            return readFromParcel(in);
        }

        @Override
        public BgmData[] newArray(int size) {
            return newArrayOf(size);
        }

        public BgmData readFromParcel(Parcel in) {
            return new BgmData(in);
        }

        public BgmData[] newArrayOf(int size) {
            // Elements start as null.
            return new BgmData[size];
        }
    };

    private BgmData(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.url = in.readString();
        this.duration =in.readInt();
        this.kbps =in.readInt();
        this.description=in.readString();
        // The byte is restored as is, so isStreaming treats any nonzero value as true.
        this.streaming = in.readByte();
        this.userBgmAdd = in.readString();
        this.bgm = in.readString();
        // Any value other than 1 reads as not selected.
        this.selected = in.readInt() == 1;

    }

}
