/*
 * Builds a request for the chat room list keyed by one message ID, which is sent as msgid to the
 * room-list update endpoint.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomList;

import java.util.HashMap;
import java.util.Map;

/**
 * 채팅방 업데이트 요청
 */
public class RoomListUpdateCommand extends AbstractPostCommand<ConnChatRoomList> {

	private int msgId;

	public RoomListUpdateCommand(ResultListener<ConnChatRoomList> listener,
			Context context, Class<ConnChatRoomList> type, boolean activateAsyncTask, int msgId) {
		super(listener, context, type, activateAsyncTask);
		// Unlike the other commands in this package, this one keeps no application reference; it
		// stores only msgId.
		this.msgId = msgId;
	}

	@Override
	public Map<String, String> getParameters() {
		// 변하는 값만 파라메터에 담는다.
		Map<String, String> params = new HashMap<String, String>();
		params.put("msgid", Integer.toString(this.msgId));
		
		return params;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_ROOM_LIST_UPDATE;
	}

}
