/*
 * Builds the request for deleting video messages. The constructor copies the message type, the
 * user number and every sequence number out of a MovMsgSearchParam. getParameters later turns
 * those fields into a flat string map for the fixed endpoint returned by getUrl. All sequence
 * numbers are joined into one comma-separated value, so any number of messages go out in a single
 * request.
 */
package com.allerio.apps.popcorn.command.movmsg;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.movmsg.MovMsgDeleteCommandData;
import com.allerio.apps.popcorn.model.movmsg.MovMsgSearchParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MovMsgDeleteCommand extends AbstractPostCommand<MovMsgDeleteCommandData> {

	private String messageType;
	private String userNo;
	/**
	 * Filled once in the constructor by adding each element, so this list is separate from the
	 * param's own list.
	 */
	private ArrayList<String> seqNos = new ArrayList<String>();
	public MovMsgDeleteCommand(ResultListener<MovMsgDeleteCommandData> listener, Context context, Class<MovMsgDeleteCommandData> resultClass, boolean useCache, MovMsgSearchParam param) {
		super(listener, context, resultClass, useCache);
		this.messageType = param.getMessageType();
		this.userNo = param.getUserNo();
		for(String seqNo : param.getSeqNo()){
			this.seqNos.add(seqNo);
		}
	}


    @Override
    public String getUrl() {
        return ConstApi.Hompy.API_VIDEO_MESSAGE_DELETE;
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> paramMap = new HashMap<String, String>();

        //request 처리.
        paramMap.put("messageType", messageType);
        paramMap.put("userNo", this.userNo);
        
        // With an empty list the seqNo key is left out of the map entirely rather than sent as an
        // empty string.
        if(seqNos.size()>0){
        	StringBuffer sb = new StringBuffer();
        	for(int i=0;i<seqNos.size();i++){
	        	// A comma goes before every item but the first, so ["7","12","30"] becomes
	        	// "7,12,30" with no trailing separator.
	        	if(i>0)sb.append(",");
	        	String seqNo = seqNos.get(i);
	        	sb.append(""+seqNo);
        	}
        	paramMap.put("seqNo", sb.toString());

        }

        return paramMap;
    }

}
