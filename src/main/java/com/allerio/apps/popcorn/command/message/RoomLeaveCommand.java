/*
 * Builds a request to leave one chat room, carrying only the room number as roomno to the endpoint
 * named by getUrl.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomLeave;

import java.util.HashMap;
import java.util.Map;

/**
 * 채팅방 나가기 요청
 */
public class RoomLeaveCommand extends AbstractPostCommand<ConnChatRoomLeave> {

	private int roomNo;	//채팅방 번호

	
	ChocoApplication application;
	
	public RoomLeaveCommand(ResultListener<ConnChatRoomLeave> listener,
			Context context, Class<ConnChatRoomLeave> type, boolean activateAsyncTask,
			int roomNo) {
		super(listener, context, type, activateAsyncTask);
		application = (ChocoApplication) context.getApplicationContext();
		this.roomNo = roomNo;
	}

	@Override
	public Map<String, String> getParameters() {
		// 변하는 값만 파라메터에 담는다.
		Map<String, String> params = new HashMap<String, String>();
		// No user field is put here; the room number is the sole parameter.
		params.put("roomno", Integer.toString(this.roomNo));
		
		return params;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_ROOM_LEAVE;
	}

}
