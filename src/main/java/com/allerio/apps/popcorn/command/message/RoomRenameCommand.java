/*
 * Builds a request that renames one chat room, sending roomno and the new roomName to the rename
 * endpoint named by getUrl.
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
 * 채팅방 이름변경 요청
 */
public class RoomRenameCommand extends AbstractPostCommand<ConnChatCommon>{
	
	private int roomNo;	//채팅방 번호
	private String roomName; //채팅방 명칭
	
	ChocoApplication application;
	
	public RoomRenameCommand(
			ResultListener<ConnChatCommon> listener, Context context,
			Class<ConnChatCommon> type, boolean activateAsyncTask,
			int roomNo, String roomName) {
		super(listener, context, type, activateAsyncTask);
		application = (ChocoApplication) context.getApplicationContext();
		this.roomNo = roomNo;
		this.roomName = roomName;
	}

	@Override
	public Map<String, String> getParameters() {
		// 변하는 값만 파라메터에 담는다.
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomno", Integer.toString(this.roomNo));
		// roomName is put as given, with no null or length check, so an empty or null name goes
		// out unchanged.
		params.put("roomName", this.roomName);
		return params;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_ROOM_RENAME;
	}

}
