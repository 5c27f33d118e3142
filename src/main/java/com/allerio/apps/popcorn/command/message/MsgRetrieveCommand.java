/*
 * Builds a request for one room's chat messages from a given message sid, optionally bounded by a
 * second sid. Both constructors store the room, start sid and read flag. Only the nine-argument
 * one also sets an end sid and a group type. getParameters always emits the start point and adds
 * the rest only when set, and getUrl names the retrieve endpoint constant.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.conn.ConnChatMsgList;
import com.allerio.apps.popcorn.utils.MessageUtils;

import java.util.HashMap;
import java.util.Map;

public class MsgRetrieveCommand extends AbstractPostCommand<ConnChatMsgList>{

	private int roomNo = 0;	//채팅방 번호
	private int nextPoint = 0;	//message sid 정보가 들어감
	/**
	 * 0 means no end sid: last_point is only sent when positive, and the seven-argument
	 * constructor never sets it.
	 */
	private int lastPoint = 0;
	/**
	 * Both constructors overwrite this, and getParameters unboxes it, so passing null throws
	 * NullPointerException there.
	 */
	private Boolean readUpdate = true;
	private Boolean groupType;
	
	ChocoApplication application;
	
	public MsgRetrieveCommand(ResultListener<ConnChatMsgList> listener,
			Context context, Class<ConnChatMsgList> type, boolean activateAsyncTask, int roomNo,
			int nextPoint, int lastPoint, Boolean readUpdate, Boolean groupType) {
		super(listener, context, type, activateAsyncTask);
		this.application = (ChocoApplication) context.getApplicationContext();
		this.roomNo = roomNo;
		this.nextPoint = nextPoint;
		this.lastPoint = lastPoint;
		this.readUpdate = readUpdate;
		this.groupType = groupType;
	}
	
public MsgRetrieveCommand(ResultListener<ConnChatMsgList> listener,
	Context context, Class<ConnChatMsgList> type, boolean activateAsyncTask, int roomNo,
	int nextPoint, Boolean readUpdate) {
		super(listener, context, type, activateAsyncTask);
		this.application = (ChocoApplication) context.getApplicationContext();
		this.roomNo = roomNo;
		this.nextPoint = nextPoint;
		this.readUpdate = readUpdate;
	}
	
	@Override
	public Map<String, String> getParameters() {
		// 변하는 값만 파라메터에 담는다.
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomno", Integer.toString(roomNo));
		// Sent even when 0, unlike last_point.
		params.put("next_point", Integer.toString(this.nextPoint));
		if(this.lastPoint > 0){
			params.put("last_point", Integer.toString(this.lastPoint));
		}
		if(this.readUpdate){
			params.put("readUpdate", "Y");
		}else{
			params.put("readUpdate", "N");
		}
		// Null, as after the seven-argument constructor, leaves groupType out of the request.
		if(groupType != null)
			params.put("groupType", MessageUtils.getGroupType(groupType));
		return params;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_MSG_RETRIEVE;
	}

}
