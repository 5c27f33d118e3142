/*
 * Wraps one GoodnReplyResultData payload and a nextValue string on top of BaseVo; both stay null
 * until set.
 */
package com.allerio.apps.popcorn.model.reply;

import com.allerio.apps.popcorn.model.common.BaseVo;

public class GoodnReplyContents extends BaseVo 
{
    
    private static final long serialVersionUID = 8633390023681434770L;
    
    private GoodnReplyResultData resultData;
    /**
     * Stored exactly as passed to setNextValue; nothing here parses or checks it.
     */
    private String nextValue;
    
    public GoodnReplyResultData getResultData() {
        return resultData;
    }
    
    public void setResultData(GoodnReplyResultData resultData) {
        this.resultData = resultData;
    }
    
    public String getNextValue() {
        return nextValue;
    }

    public void setNextValue(String nextValue) {
        this.nextValue = nextValue;
    }

}
