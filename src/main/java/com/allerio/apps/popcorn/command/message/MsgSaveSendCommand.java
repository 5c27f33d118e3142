/*
 * Builds the request that stores and sends one chat message to a room. The constructor only copies
 * its arguments. getParameters then maps them to request fields: message, groupType, msgtype,
 * movieSeq and addedcontent are dropped when null, while roomno, thumbPath, next_point, avtType
 * and apngUrl are always put. getUrl names the save-and-send endpoint constant.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.conn.ConnChatMsgSave;
import com.allerio.apps.popcorn.utils.MessageUtils;

import java.util.HashMap;
import java.util.Map;

public class MsgSaveSendCommand extends AbstractPostCommand<ConnChatMsgSave>{

	private int roomNo;	//채팅방 번호
	private String message; //대화메시지
	private String addedContent;
	private int nextPoint; //이전 메시지 sid
	private Boolean groupType;
	private String msgType;
	private String movieSeq;
	private String thumbPath;
	private String avtType;
	private String apngUrl;
	
	ChocoApplication application;
	
	public MsgSaveSendCommand(ResultListener<ConnChatMsgSave> listener,
			Context context, Class<ConnChatMsgSave> type, boolean activateAsyncTask, int roomNo,
			String message, Boolean groupType, String msgType, String movieSeq, String thumbPath, String addedContent, 
			int nextPoint, String avtType, String apngUrl) {
		super(listener, context, type, activateAsyncTask);
		this.application = (ChocoApplication) context.getApplicationContext();
		this.roomNo = roomNo;
		this.message = message;
		this.groupType = groupType;
		this.msgType = msgType;
		this.movieSeq = movieSeq; 
		this.thumbPath = thumbPath;
		this.addedContent = addedContent;
		this.nextPoint = nextPoint;
		this.avtType = avtType;
		this.apngUrl = apngUrl;
	}

	@Override
	public Map<String, String> getParameters() {
		// 변하는 값만 파라메터에 담는다
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomno", Integer.toString(roomNo));
		if(message != null)
			params.put("message", message);
		
		if(groupType != null)
			params.put("groupType", MessageUtils.getGroupType(groupType));
		
		if(msgType != null)
			params.put("msgtype", msgType);
		
		if(movieSeq != null)
			params.put("movieSeq", movieSeq);
		
			// Put with no null check, so the key is present with a null value when no thumbnail
			// path was given; HashMap accepts null values.
			params.put("thumbPath", thumbPath);
		
		if(addedContent != null)
			params.put("addedcontent", addedContent);
		
		// next_point is always sent, including 0.
		params.put("next_point", Integer.toString(nextPoint));
		// Like thumbPath, these two keys are always present and may carry null.
		params.put("avtType", avtType);
		params.put("apngUrl", apngUrl);
		return params;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_MSG_SAVESEND;
	}
	

}
