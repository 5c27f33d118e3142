/*
 * Builds a request that expels chosen members from a chat room. The constructor reduces a map of
 * user number to flag text into one comma-separated list of the numbers whose flag is exactly
 * "true". getParameters sends that list with the room number.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomComPulSoryLeave;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RoomCompulSoryLeaveCommand extends AbstractPostCommand<ConnChatRoomComPulSoryLeave> {
	private int roomNo;	//채팅방 번호

	private String expelleeUsernos; //강제퇴장할 사용자 no,no 형식으로 전달
	private HashMap<String, String> expelleeMap = new HashMap<String, String>();

	ChocoApplication application;
	
	public RoomCompulSoryLeaveCommand(
			ResultListener<ConnChatRoomComPulSoryLeave> listener,
			Context context, Class<ConnChatRoomComPulSoryLeave> type,
			boolean activateAsyncTask, HashMap<String, String> expelleeMap, int roomNo) {
		super(listener, context, type, activateAsyncTask);
		application = (ChocoApplication) context.getApplicationContext();
		this.roomNo = roomNo;
		this.expelleeMap = expelleeMap;

		// Example: {"12"="true", "34"="false", "56"="true"} gives "12,56" or "56,12", since
		// HashMap iteration order is not fixed. A comma is added only before the second and later
		// keys, so no comma leads. A map with no "true" value yields an empty string, and a null
		// value throws NullPointerException at equals.
		StringBuilder sb = new StringBuilder();
		Set set = expelleeMap.entrySet();
		Iterator it = set.iterator();
		while(it.hasNext()){ 
			Map.Entry e = (Map.Entry)it.next();
			if(e.getValue().equals("true")){
				if(sb.length() > 0)
					sb.append(",");
				sb.append(e.getKey());
			}
		}
		
		expelleeUsernos = sb.toString();
	}
	
	

	@Override
	public Map<String, String> getParameters() {
		// 변하는 값만 파라메터에 담는다
		Map<String, String> params = new HashMap<String, String>();
		if(expelleeUsernos != null){
			params.put("expelleeUsernos", expelleeUsernos);
		}
		params.put("roomno", Integer.toString(roomNo));
		
		return params;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_ROOM_COMPULSORYLEAVE;
	}
}
