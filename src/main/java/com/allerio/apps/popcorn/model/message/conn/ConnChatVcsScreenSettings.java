/*
 * Holds screen settings as plain string and int fields on top of ConnChatCommon: a thumbnail path,
 * avatar number, type and thumbnail path, play and bgm paths, and an avatar width and height.
 */
package com.allerio.apps.popcorn.model.message.conn;

import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatCommon;

public class ConnChatVcsScreenSettings extends ConnChatCommon {
    
    private static final long serialVersionUID = -9074929261040627797L;
    /**
     * All path fields are stored exactly as given and may be null; the setters apply no validation
     * or formatting.
     */
    private String thumbnailPath;
    private String avtNo;
    private String avtType;
    private String avtThumbnailPath;
    private String playPath;
    private String bgmPath;
    /**
     * avtWidth and avtHeight are 0 until set, and nothing here checks that they are positive, so a
     * caller sizing a view from them has to handle 0.
     */
    private int avtWidth;
    private int avtHeight;
    
    public String getThumbnailPath() {
        return thumbnailPath;
    }
    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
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
    public String getPlayPath() {
        return playPath;
    }
    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }
    public String getBgmPath() {
        return bgmPath;
    }
    public void setBgmPath(String bgmPath) {
        this.bgmPath = bgmPath;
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
