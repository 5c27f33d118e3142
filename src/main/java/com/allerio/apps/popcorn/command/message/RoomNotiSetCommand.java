/*
 * Builds a request that turns notifications for one chat room on or off. The constructor stores
 * the room number and flag, getParameters sends them as roomno and notiyn, and getUrl names the
 * setting endpoint.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatCommon;

import java.util.HashMap;
import java.util.Map;

/**
 * 채팅방 알림설정
 */
public class RoomNotiSetCommand extends AbstractPostCommand<ConnChatCommon>{
	
	private int roomNo;	//채팅방 번호
	private boolean notiYn;	//설정값

	ChocoApplication application;
	
	public RoomNotiSetCommand(
			ResultListener<ConnChatCommon> listener, Context context,
			Class<ConnChatCommon> type, boolean activateAsyncTask, int roomNo, boolean notiYn) {
		super(listener, context, type, activateAsyncTask);
		application = (ChocoApplication) context.getApplicationContext();
		this.roomNo = roomNo;
		this.notiYn = notiYn;
	}


	@Override
	public Map<String, String> getParameters() {
		// 변하는 값만 파라메터에 담는다.
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomno", Integer.toString(this.roomNo));
		
		// The flag is a primitive boolean and cannot be null, so notiyn is always exactly "Y" or
		// "N".
		if(notiYn){
			params.put("notiyn", "Y");
		}else{
			params.put("notiyn", "N");
		}
		return params;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_ROOM_NOTI_SET;
	}
	
}
