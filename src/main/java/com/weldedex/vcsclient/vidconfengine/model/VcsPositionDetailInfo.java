/*
 * Serializable value object for one seat. It is filled either all at once through setData or field
 * by field through the setters, and it makes no checks, so any mix of view type and paths can be
 * stored. It can be written with Java serialization as part of the seat table of VcsTotalInfo.
 */
package com.weldedex.vcsclient.vidconfengine.model;

import java.io.Serializable;

/**
 * What one face chat seat shows: the member's nickname and view type (0 none, 1 avatar, 2 profile
 * image, others the camera) with the avatar or profile image paths and the avatar's sound.
 */
public class VcsPositionDetailInfo implements Serializable {
    /**
     * A fixed UID keeps serialized copies readable after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Fields start null or 0 until set, so a fresh seat has view type 0.
     */
    private String nickname;
    private int viewType;
    private String thumbnailPath;
    private String playPath;
    private String avtNo;
    private String avtType;
    private String avtThumbnailPath;
    /**
     * Both sizes stay 0 until setData or their setters run.
     */
    private int avtWidth;
    private int avtHeight;
    private String bgmPath;

    /**
     * Sets everything the seat shows at once (after a screen setting of the seat's member).
     */
    public void setData(int viewType, String nickname, String thumbnailPath, String avtNo, String avtType,
            String avtThumbnailPath, String playPath, String bgmPath, int avtWidth, int avtHeight) {
        // Every field is overwritten, nulls included, so a partial update must use the single
        // setters. The parameter order differs from the field order: the play path follows the
        // avatar thumbnail and the sizes come last, so callers must follow the signature.
        this.viewType = viewType;
        this.nickname = nickname;
        this.thumbnailPath = thumbnailPath;
        this.avtNo = avtNo;
        this.avtType = avtType;
        this.avtThumbnailPath = avtThumbnailPath;
        this.playPath = playPath;
        this.bgmPath = bgmPath;
        this.avtWidth = avtWidth;
        this.avtHeight = avtHeight;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getPlayPath() {
        return playPath;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    public String getAvtNo() {
        return avtNo;
    }

    public void setAvtNo(String avtNo) {
        this.avtNo = avtNo;
    }

    public String getAvtType() {
        return avtType;
    }

    public void setAvtType(String avtType) {
        this.avtType = avtType;
    }

    public String getAvtThumbnailPath() {
        return avtThumbnailPath;
    }

    public void setAvtThumbnailPath(String avtThumbnailPath) {
        this.avtThumbnailPath = avtThumbnailPath;
    }

    public int getAvtWidth() {
        return avtWidth;
    }

    public void setAvtWidth(int avtWidth) {
        this.avtWidth = avtWidth;
    }

    public int getAvtHeight() {
        return avtHeight;
    }

    public void setAvtHeight(int avtHeight) {
        this.avtHeight = avtHeight;
    }
}
