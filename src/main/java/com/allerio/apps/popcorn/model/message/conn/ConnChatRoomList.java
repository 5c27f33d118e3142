/*
 * Wraps a list of ConnChatRoomListInfo rows together with the fields of ConnChatCommon; the list
 * is null until setList runs and is kept by reference.
 */
package com.allerio.apps.popcorn.model.message.conn;

import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatCommon;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatRoomListInfo;

import java.util.List;

public class ConnChatRoomList extends ConnChatCommon {
	private static final long serialVersionUID = -6771457163885316219L;
	private List<ConnChatRoomListInfo> list;
	public List<ConnChatRoomListInfo> getList() {
		return list;
	}
	public void setList(List<ConnChatRoomListInfo> list) {
		this.list = list;
	}
	
}
