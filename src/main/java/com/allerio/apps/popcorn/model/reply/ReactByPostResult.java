/*
 * Extends BaseVo with a ReactByPostResultData payload and three loose fields for a content number
 * and a movie width and height, with no logic beyond accessors.
 */
package com.allerio.apps.popcorn.model.reply;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class ReactByPostResult extends BaseVo
{
    private static final long serialVersionUID = 177862055842364025L;

    private ReactByPostResultData resultData;

    public ReactByPostResultData getResultData() {
        return resultData;
    }

    public void setResultData(ReactByPostResultData resultData) {
        this.resultData = resultData;
    }
    
    /**
     * contentNo is separate from resultData; nothing here copies one into the other.
     */
    private String contentNo;
    /**
     * Both dimensions are ints that read 0 when never set.
     */
    private int movieHeight;
    private int movieWidth;

    public String getContentNo() {
        return contentNo;
    }
    
    public void setContentNo(String contentNo) {
        this.contentNo = contentNo;
    }
    
    public int getMovieHeight() {
        return movieHeight;
    }
    
    public void setMovieHeight(int movieHeight) {
        this.movieHeight = movieHeight;
    }
    
    public int getMovieWidth() {
        return movieWidth;
    }
    
    public void setMovieWidth(int movieWidth){
        this.movieWidth = movieWidth;
    }
}
