/*
 * Groups one reaction query result: a GoodnReplySearchParam, a summary GoodnReplyGoodContent and
 * the list of GoodnReplyGoodInfoList entries; all three are plain references that stay null until
 * set.
 */
package com.allerio.apps.popcorn.model.reply;

import java.util.List;

public class GoodnReplyResultData 
{
    
    private GoodnReplySearchParam searchParam;
    private GoodnReplyGoodContent jjang2YaContent;
    /**
     * The list is stored and returned as the same reference, so changes made through the getter's
     * result show up here.
     */
    private List<GoodnReplyGoodInfoList> jjang2YaInfoList;
    
    public GoodnReplySearchParam getSearchParam() {
        return searchParam;
    }

    public void setSearchParam(GoodnReplySearchParam searchParam) {
        this.searchParam = searchParam;
    }

    public GoodnReplyGoodContent getJjang2YaContent() {
        return jjang2YaContent;
    }

    public void setJjang2YaContent(GoodnReplyGoodContent jjang2YaContent) {
        this.jjang2YaContent = jjang2YaContent;
    }

    public List<GoodnReplyGoodInfoList> getJjang2YaInfoList() {
        return jjang2YaInfoList;
    }

    public void setJjang2YaInfoList(List<GoodnReplyGoodInfoList> jjang2YaInfoList) {
        this.jjang2YaInfoList = jjang2YaInfoList;
    }
    
}
