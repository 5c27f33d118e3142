/*
 * Mutable holder for one audio item: its id, url, title, size, mime type, artist, album art, album
 * id and duration. It also holds display state: a play flag, a thumbnail bitmap and a reference to
 * the TextView used as its play button. Every member is a plain getter or setter with no
 * validation, so callers keep the fields consistent with each other.
 */
package com.allerio.apps.popcorn.ui.registration.photoVideo;

import android.graphics.Bitmap;
import android.widget.TextView;

public class AudioVo {
    private int id;
    private String url;
    private String title;
    private int size;
    private String mimetype;
    /**
     * A view reference stored on the data item. Nothing in this class links it to the play flag,
     * so callers keep the two in step.
     */
    private TextView playBtn;
    private boolean play;
    private Bitmap thumbnail;
    private String artist;
    private String albumArt;
    private int duration;
    /**
     * Set only by callers; it changes no behaviour inside this class.
     */
    private boolean last = false;
    private int albumId;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public TextView getPlayBtn() {
        return playBtn;
    }


    public void setPlayBtn(TextView playBtn) {
        this.playBtn = playBtn;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }


}
