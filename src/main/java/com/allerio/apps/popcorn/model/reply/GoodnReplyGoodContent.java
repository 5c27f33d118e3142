/*
 * Plain holder for one content item's summary: its type code, number, deletion flag, counts and
 * three date strings, with no logic beyond getters and setters.
 */
package com.allerio.apps.popcorn.model.reply;

public class GoodnReplyGoodContent
{
    private String contentTypeCode;
    private String contentNo;
    private String delYn;
    /**
     * Share and post counts are strings, so callers must parse them before doing arithmetic, while
     * jjang2yaCount below is an int.
     */
    private String shareCount;
    /**
     * As a primitive it reads 0 when never set, unlike the String fields, which read null.
     */
    private int jjang2yaCount;
    private String postCount;
    /**
     * Dates here are strings, whereas GoodnReplyGoodInfoList keeps its regDate as a long, so the
     * two cannot be compared without conversion.
     */
    private String regDate;
    private String updateDt;
    private String sysDate;
    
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
    public String getDelYn() {
        return delYn;
    }
    public void setDelYn(String delYn) {
        this.delYn = delYn;
    }
    public int getJjang2yaCount() {
        return jjang2yaCount;
    }
    public void setJjang2yaCount(int jjang2yaCount) {
        this.jjang2yaCount = jjang2yaCount;
    }
    public String getPostCount() {
        return postCount;
    }
    public void setPostCount(String postCount) {
        this.postCount = postCount;
    }
    public String getShareCount() {
        return shareCount;
    }
    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }
    public String getRegDate() {
        return regDate;
    }
    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }
    public String getUpdateDt() {
        return updateDt;
    }
    public void setUpdateDt(String updateDt) {
        this.updateDt = updateDt;
    }
    public String getSysDate() {
        return sysDate;
    }
    public void setSysDate(String sysDate) {
        this.sysDate = sysDate;
    }
}
