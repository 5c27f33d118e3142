/*
 * Builds the request for a chat room's user list from a room number and an update-date value, both
 * captured at construction. The getUrl and getParameters overrides of AbstractPostCommand give the
 * user-list URL constant and the parameter map, and the reply is typed as ConnChatRoomUserList.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomUserList;

import java.util.HashMap;
import java.util.Map;

public class RoomUserListCommand extends AbstractPostCommand<ConnChatRoomUserList>
{
	private int	   	   roomNo;
	private long   	   updateDate;
	ChocoApplication application;
	
	public RoomUserListCommand(ResultListener<ConnChatRoomUserList> listener,
	                          Context                        context, 
	                          Class<ConnChatRoomUserList>    responseType,
	                          boolean                        isUseCache,
	                          int                            roomNo,
	                          long                           updateDate)
	{
		super(listener, context, responseType, isUseCache);
		
		// The cast fails with a ClassCastException unless the application context is a
		// ChocoApplication.
		application = (ChocoApplication) context.getApplicationContext();

		this.roomNo     = roomNo;
		this.updateDate = updateDate;
	}

	@Override
	public Map<String, String> getParameters()
	{	
		Map<String, String> map = new HashMap<String, String>();
		map.put("roomno",     Integer.toString(roomNo));

		// updatedate is sent only for a positive value, and 0 or a negative value leaves it out.
		// For example, roomNo 7 with updateDate 0 yields {roomno=7}, while updateDate 1500 adds
		// updatedate="1500".
		if (updateDate > 0)
			map.put("updatedate", Long.toString(updateDate));
		
		return map;
	}

	@Override
	public String getUrl()
	{
		return ConstApi.Chat.CHAT_URL_ROOM_USER_LIST;
	}
}
