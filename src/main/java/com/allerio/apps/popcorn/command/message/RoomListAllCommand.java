/*
 * Builds a request for the full chat room list; it sends no parameters and only names the
 * room-list endpoint.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomList;

import java.util.HashMap;
import java.util.Map;

/**
 * 채팅방 조회 요청
 */
public class RoomListAllCommand extends AbstractPostCommand<ConnChatRoomList>{

	ChocoApplication application;
	
	public RoomListAllCommand(ResultListener<ConnChatRoomList> listener,
			Context context, Class<ConnChatRoomList> type, boolean activateAsyncTask) {
		super(listener, context, type, activateAsyncTask);
		application = (ChocoApplication) context.getApplicationContext();
	}


	@Override
	public Map<String, String> getParameters() {
		// An empty mutable map is returned rather than null, so the result can be iterated or
		// added to directly.
		Map<String, String> params = new HashMap<String, String>();
		return params;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_ROOM_LIST;
	}

}
