/*
 * Describes a multipart request that saves a chat message at the short-movie URL. It extends
 * AbstractMultiPartCommand, with ConnChatMsgSave as the response type. The room number, the
 * optional message text and the next-point value are fixed at construction, and getParameters
 * turns them into text parameters.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractMultiPartCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.conn.ConnChatMsgSave;

import java.util.HashMap;
import java.util.Map;

public class ShortUploadMultiPartsCommand extends AbstractMultiPartCommand<ConnChatMsgSave> {

	public final static String FILE_NAME = "file";
	
	private int	   roomNo;
	private int	   nextPoint;
	private String message;
	
	public ShortUploadMultiPartsCommand(ResultListener<ConnChatMsgSave> listener,
			Context context, 
			Class<ConnChatMsgSave> responseType,
			boolean isUseCache,
			int roomNo, 
			String message, 
			int nextPoint) {
		
		super(listener, context, responseType, isUseCache);
		this.roomNo     = roomNo;
		this.message  	= message;
		this.nextPoint  = nextPoint;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_MSG_SHORT_MOVIE;
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> map = new HashMap<String, String>();
		
		// This key is the camel-case roomNo, not the lowercase roomno used by the room user
		// commands.
		map.put("roomNo",			Integer.toString(roomNo));
		
		// A null message is left out of the map, but an empty string is still sent. next_point is
		// always sent, so a nextPoint of 0 goes out as "0".
		if(message != null)
			map.put("message",		message);
		
		map.put("next_point",		Integer.toString(nextPoint));
		
		return map;
	}

}
