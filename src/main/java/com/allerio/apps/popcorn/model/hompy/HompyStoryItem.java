/*
 * Holds one story entry as plain Java-serializable fields with getters and setters and no other
 * logic; HompyStoryResult collects these entries in a list.
 */
package com.allerio.apps.popcorn.model.hompy;

import java.io.Serializable;

public class HompyStoryItem implements Serializable {
    /**
     * Kept fixed so Java serialization accepts instances written before compatible field changes.
     * Changing it makes earlier serialized instances fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 987084406645526877L;
    private String contentTypeCode;
    private String contentNo;
    /**
     * regDt is stored as an unparsed String; nothing here reads it as a date.
     */
    private String regDt;
    /**
     * The int fields (widgetSeq, the two counts and the four sizes) default to 0 when never set,
     * so 0 cannot be told apart from a missing value.
     */
    private int widgetSeq;
    private String subContentId;
    /**
     * thumbnailUrl, like every String field here, stays null until its setter is called.
     */
    private String thumbnailUrl;
    private String contentTitle;
    private int jjang2yaCount;
    private int postCount;
    private String contentBody;
    /**
     * thumbnailWidth and thumbnailHeight form a separate pair from width and height below. The
     * class stores both pairs and never derives one from the other.
     */
    private int thumbnailWidth;
    private int thumbnailHeight;
    /**
     * This second thumbnail URL is stored beside thumbnailUrl. Nothing here links the two, so each
     * one must be set on its own.
     */
    private String thumbnailUrl4Convert;
    private int width;
    private int height;

    public String getContentTypeCode() {
        return contentTypeCode;
    }

    public void setContentTypeCode(String contentTypeCode) {
        this.contentTypeCode = contentTypeCode;
    }

    public String getContentNo() {
        return contentNo;
    }

    public void setContentNo(String contentNo) {
        this.contentNo = contentNo;
    }

    public String getRegDt() {
        return regDt;
    }

    public void setRegDt(String regDt) {
        this.regDt = regDt;
    }

    public int getWidgetSeq() {
        return widgetSeq;
    }

    public void setWidgetSeq(int widgetSeq) {
        this.widgetSeq = widgetSeq;
    }

    public String getSubContentId() {
        return subContentId;
    }

    public void setSubContentId(String subContentId) {
        this.subContentId = subContentId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public int getJjang2yaCount() {
        return jjang2yaCount;
    }

    public void setJjang2yaCount(int jjang2yaCount) {
        this.jjang2yaCount = jjang2yaCount;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public String getContentBody() {
        return contentBody;
    }

    public void setContentBody(String contentBody) {
        this.contentBody = contentBody;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public String getThumbnailUrl4Convert() {
        return thumbnailUrl4Convert;
    }

    public void setThumbnailUrl4Convert(String thumbnailUrl4Convert) {
        this.thumbnailUrl4Convert = thumbnailUrl4Convert;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
