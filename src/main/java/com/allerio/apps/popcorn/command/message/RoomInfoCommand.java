/*
 * Builds a request for the details of one chat room: the constructor stores the room number, and
 * getParameters sends it as roomno to the room-info endpoint named by getUrl.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatRoomListInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 채팅방 정보 요청
 */
public class RoomInfoCommand extends AbstractPostCommand<ConnChatRoomListInfo>{
	private int roomNo;	//채팅방 번호

	ChocoApplication application;
	
	public RoomInfoCommand(ResultListener<ConnChatRoomListInfo> listener,
			Context context, Class<ConnChatRoomListInfo> type, boolean activateAsyncTask, int roomNoArg) {
		super(listener, context, type, activateAsyncTask);
		application = (ChocoApplication) context.getApplicationContext();
		this.roomNo = roomNoArg;
	}

	@Override
	public Map<String, String> getParameters() {
		// 변하는 값만 파라메터에 담는다.
		Map<String, String> params = new HashMap<String, String>();
		// The room number is the only field, sent as decimal text, so 7 becomes "7".
		params.put("roomno", Integer.toString(this.roomNo));
		
		return params;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_ROOM_INFO;
	}

}
