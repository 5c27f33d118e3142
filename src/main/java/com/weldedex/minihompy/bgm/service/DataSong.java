/*
 * A bean of twelve string fields, each with a getter and setter that store the value as given with
 * no checks, so any field may be null or empty. The Parcelable form writes the fields in
 * declaration order, and the Parcel constructor reads them back in the same order. A field added
 * to one side must be added to the other at the same place, or every later value lands in the
 * wrong field.
 */
package com.weldedex.minihompy.bgm.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song of the service's play list, as built from a CyBGMDataSet item: the stream's link
 * code and product, names for the player and notification, the adult flag and the home it
 * belongs to. Sent through the player binder as a Parcelable.
 */
public class DataSong implements Parcelable {
    private String link_code;
    private String product_seq;
    private String song_name;
    private String song_id;
    private String song_short_info;
    private String artist_name;
    private String album_name;
    private String coverart_front;
    private String adult_song;
    private String tid;
    private String hpId;
    private String hpName;

    /**
     * All fields stay null until the setters fill them.
     */
    public DataSong() {
    }

    public String getLink_code() {
        return link_code;
    }

    public void setLink_code(String link_code) {
        this.link_code = link_code;
    }

    public String getProduct_seq() {
        return product_seq;
    }

    public void setProduct_seq(String product_seq) {
        this.product_seq = product_seq;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getSong_id() {
        return song_id;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public String getSong_short_info() {
        return song_short_info;
    }

    public void setSong_short_info(String song_short_info) {
        this.song_short_info = song_short_info;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getCoverart_front() {
        return coverart_front;
    }

    public void setCoverart_front(String coverart_front) {
        this.coverart_front = coverart_front;
    }

    public String getAdult_song() {
        return adult_song;
    }

    public void setAdult_song(String adult_song) {
        this.adult_song = adult_song;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getHpId() {
        return hpId;
    }

    public void setHpId(String hpId) {
        this.hpId = hpId;
    }

    public String getHpName() {
        return hpName;
    }

    public void setHpName(String hpName) {
        this.hpName = hpName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are ignored; each field is written as a possibly null string, starting with
        // link_code and ending with hpName.
        dest.writeString(this.link_code);
        dest.writeString(this.product_seq);
        dest.writeString(this.song_name);
        dest.writeString(this.song_id);
        dest.writeString(this.song_short_info);
        dest.writeString(this.artist_name);
        dest.writeString(this.album_name);
        dest.writeString(this.coverart_front);
        dest.writeString(this.adult_song);
        dest.writeString(this.tid);
        dest.writeString(this.hpId);
        dest.writeString(this.hpName);
    }

    protected DataSong(Parcel in) {
        // This must read exactly as writeToParcel wrote: link_code first and hpName last.
        this.link_code = in.readString();
        this.product_seq = in.readString();
        this.song_name = in.readString();
        this.song_id = in.readString();
        this.song_short_info = in.readString();
        this.artist_name = in.readString();
        this.album_name = in.readString();
        this.coverart_front = in.readString();
        this.adult_song = in.readString();
        this.tid = in.readString();
        this.hpId = in.readString();
        this.hpName = in.readString();
    }

    /**
     * Parcel unpacking looks up this static field by its name. Without it, a DataSong could not be
     * rebuilt from a Parcel or an Intent extra.
     */
    public static final Creator<DataSong> CREATOR = new Creator<DataSong>() {
        @Override
        public DataSong createFromParcel(Parcel source) {
            return new DataSong(source);
        }

        @Override
        public DataSong[] newArray(int size) {
            return new DataSong[size];
        }
    };
}
