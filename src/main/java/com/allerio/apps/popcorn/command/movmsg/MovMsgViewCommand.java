/*
 * Prepares the request for viewing one video message. The constructor reads the type, the sender
 * message number and the user number from a MovMsgSearchParam, and takes only the first sequence
 * number. getParameters puts these four values under fixed keys for the view endpoint.
 */
package com.allerio.apps.popcorn.command.movmsg;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.movmsg.MovMsgSearchParam;
import com.allerio.apps.popcorn.model.movmsg.MovMsgViewCommandData;

import java.util.HashMap;
import java.util.Map;

public class MovMsgViewCommand extends AbstractPostCommand<MovMsgViewCommandData> {

	private String seqNo;
	private String messageType;
	private String userNo;
	private String sendMsgNo;
	public MovMsgViewCommand(ResultListener<MovMsgViewCommandData> listener, Context context, Class<MovMsgViewCommandData> resultClass, boolean useCache, MovMsgSearchParam param) {
		super(listener, context, resultClass, useCache);
		this.messageType = param.getMessageType();
		// Only index 0 is read, so extra sequence numbers are ignored. An empty list throws
		// IndexOutOfBoundsException here, which means the param needs at least one sequence number
		// before this command is built.
		this.seqNo = param.getSeqNo().get(0);
		this.sendMsgNo = param.getSendMsgNo();
		this.userNo = param.getUserNo();
	}


    @Override
    public String getUrl() {
        return ConstApi.Hompy.API_VIDEO_MESSAGE_VIEW;
    }

    @Override
    public Map<String, String> getParameters() {
        Map<String, String> paramMap = new HashMap<String, String>();

        //request 처리.
        paramMap.put("messageType", messageType);
       	paramMap.put("seqNo", seqNo);
        paramMap.put("sendMsgNo", sendMsgNo);
        paramMap.put("userNo", userNo);

        return paramMap;
    }

}
