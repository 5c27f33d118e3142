/*
 * Builds the request for a chat room's user count. It keeps the room number given at construction.
 * Through its getUrl and getParameters overrides of AbstractPostCommand, it supplies the chat
 * user-count URL constant and a single roomno parameter, and the reply is typed as
 * ConnChatRoomUserCount.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomUserCount;

import java.util.HashMap;
import java.util.Map;

public class RoomUserCountCommand extends AbstractPostCommand<ConnChatRoomUserCount>
{
	private int	   	   roomNo;
	ChocoApplication application;

	public RoomUserCountCommand(ResultListener<ConnChatRoomUserCount> listener,
	                          Context context,
	                          Class<ConnChatRoomUserCount> responseType,
	                          boolean isUseCache,
	                          int roomNo)
	{
		super(listener, context, responseType, isUseCache);

		// The cast needs the Context's application context to be a ChocoApplication, or a
		// ClassCastException ends construction.
		application = (ChocoApplication) context.getApplicationContext();

		this.roomNo = roomNo;
	}

	@Override
	public Map<String, String> getParameters()
	{
		Map<String, String> map = new HashMap<String, String>();
		// The key is the lowercase roomno, and the int goes in as its decimal text, so room 42 is
		// sent as "42".
		map.put("roomno",     Integer.toString(roomNo));

		return map;
	}

	@Override
	public String getUrl()
	{
		return ConstApi.Chat.CHAT_URL_ROOM_USER_COUNT;
	}
}
