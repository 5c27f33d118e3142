/*
 * Builds the request for one page of a chat room's message history. A constructor picks the paging
 * mode from the last message the caller already holds. If there is none, the mode is FIRST;
 * otherwise it is NEXT, starting from that message's sid. getParameters turns the stored room
 * number, mode, start point, page size, read flag and optional group type into string fields.
 * getUrl names the history endpoint constant.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.conn.ConnChatMsgList;
import com.allerio.apps.popcorn.utils.MessageUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 채팅방 대화목록 요청
 */
public class MsgHistoryCommand extends AbstractPostCommand<ConnChatMsgList> {
	private int roomNo = 0;	//채팅방 번호
	private String moveType = "";	//FIRST : 최초 대화정보 요청
									//NEXT : 최초 이후 다음 대화정보 요청
	private int nextPoint = 0;	//최초 요청시는 0, 이후는 message sid 정보가 들어감
	private int articleCount = 40; //요청 대화 건수
	/**
	 * Both constructors overwrite this with their argument, and getParameters unboxes it, so
	 * passing null throws NullPointerException there.
	 */
	private Boolean readUpdate = true;	
	/**
	 * The seven-argument constructor leaves this null, and then no groupType field is sent.
	 */
	private Boolean groupType;
	public static final String VALUE_MOVE_TYPE_FIRST = "FIRST";
	public static final String VALUE_MOVE_TYPE_NEXT = "NEXT";
	public static final int VALUE_ARTICLE_COUNT = 40;
	
	ChocoApplication application;
	
	public MsgHistoryCommand(ResultListener<ConnChatMsgList> listener,
			Context context, Class<ConnChatMsgList> type, boolean activateAsyncTask, int roomNo,
			ChatInfo lastMsgInfo, Boolean readUpdate) {
		super(listener, context, type, activateAsyncTask);
		this.application = (ChocoApplication) context.getApplicationContext();
		this.roomNo = roomNo;
		// Example: a lastMsgInfo with sid 1532 gives moveType NEXT and nextPoint 1532. With null,
		// nextPoint stays 0 and moveType is FIRST.
		if(lastMsgInfo != null){
			nextPoint = lastMsgInfo.getMsgSid();
			this.moveType = VALUE_MOVE_TYPE_NEXT;//다음
		}else{
			this.moveType = VALUE_MOVE_TYPE_FIRST;//최초로딩  
		}
		this.articleCount = VALUE_ARTICLE_COUNT;
		this.readUpdate = readUpdate;
	}
	
public MsgHistoryCommand(ResultListener<ConnChatMsgList> listener,
	Context context, Class<ConnChatMsgList> type, boolean activateAsyncTask, int roomNo,
	ChatInfo lastMsgInfo, Boolean readUpdate, Boolean groupType) {
		super(listener, context, type, activateAsyncTask);
		this.application = (ChocoApplication) context.getApplicationContext();
		this.roomNo = roomNo;
		if(lastMsgInfo != null){
			nextPoint = lastMsgInfo.getMsgSid();
			this.moveType = VALUE_MOVE_TYPE_NEXT;//다음
		}else{
			this.moveType = VALUE_MOVE_TYPE_FIRST;//최초로딩  
		}
		this.articleCount = VALUE_ARTICLE_COUNT;
		this.readUpdate = readUpdate;
		this.groupType = groupType;
	}

	@Override
	public Map<String, String> getParameters() {
		// 변하는 값만 파라메터에 담는다.
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomno", Integer.toString(roomNo));
		params.put("moveType", this.moveType);
		// next_point goes out only for NEXT with a positive sid, so a NEXT built from a message
		// whose sid is 0 is sent without a start point.
		if(this.moveType.equals(VALUE_MOVE_TYPE_NEXT) && nextPoint > 0){
			params.put("next_point", Integer.toString(this.nextPoint));// 있을때만 넣도록
		}
		params.put("articleCount", Integer.toString(this.articleCount));
		// The boolean becomes the text flag "Y" for true and "N" for false.
		if(this.readUpdate){
			params.put("readUpdate", "Y");
		}else{
			params.put("readUpdate", "N");
		}
		if(groupType != null)
			params.put("groupType", MessageUtils.getGroupType(groupType));
		return params;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_MSG_HISTORY;
	}

}
