/*
 * Describes a short video ready to send: file path, thumbnail path and bitmap info. It extends no
 * base class, so it has no result code or serialVersionUID. The BitmapInfo is held by reference.
 */
package com.allerio.apps.popcorn.model.message.shortMovie;

import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;

/**
 * 채팅으로 보낼 짧은 동영상: 파일 경로, 썸네일 경로, 크기.
 */
public class ShortMovieInfo {

    private String filePath;
    private String thumbPath;
    private BitmapInfo bitmapInfo;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public BitmapInfo getBitmapInfo() {
        return bitmapInfo;
    }

    public void setBitmapInfo(BitmapInfo bitmapInfo) {
        this.bitmapInfo = bitmapInfo;
    }
}
