/*
 * Plain holder of six string fields (content type code, content number, a type code, read count,
 * deletion flag and search date) with a getter and setter for each and no checks.
 */
package com.allerio.apps.popcorn.model.reply;

public class GoodnReplySearchParam 
{
    
    private String contentTypeCode;
    private String contentNo;
    private String jjang2yaTypeCode;
    /**
     * readCount is a string; any numeric use needs parsing by the caller, and a null or
     * non-numeric value is not rejected here.
     */
    private String readCount;
    private String delYn;
    /**
     * searchDate is kept as an opaque string with no format enforced here.
     */
    private String searchDate;
    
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
    public String getJjang2yaTypeCode() {
        return jjang2yaTypeCode;
    }
    public void setJjang2yaTypeCode(String jjang2yaTypeCode) {
        this.jjang2yaTypeCode = jjang2yaTypeCode;
    }
    public String getReadCount() {
        return readCount;
    }
    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }
    public String getSearchDate() {
        return searchDate;
    }
    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }
    public String getDelYn() {
        return delYn;
    }
    public void setDelYn(String delYn) {
        this.delYn = delYn;
    }
    
}
