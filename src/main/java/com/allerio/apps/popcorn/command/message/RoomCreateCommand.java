/*
 * Builds the request that creates a chat room with a name and invitees. Four constructors cover
 * these cases: member numbers alone, member numbers plus a Cy user ID list, member numbers plus
 * address-book group numbers, or all three. Each converts its lists to strings through
 * MessageUtils at construction. getParameters always sends roomName and invite, and it adds the
 * group and Cy fields only when their strings are non-null. getUrl names the room-creation
 * endpoint constant.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomCreate;
import com.allerio.apps.popcorn.utils.MessageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 채팅방 생성 요청
 */
public class RoomCreateCommand extends AbstractPostCommand<ConnChatRoomCreate>{
	private String roomName; //채팅방 명칭
	private String invite; //초대회원정보
	private String addrGroupNo;
	/**
	 * Set only by the constructors that take a Cy user ID list; while null, neither userIdCy nor
	 * userTokenCy is sent.
	 */
	private String userIdCy;

	ChocoApplication application;
	
	public RoomCreateCommand(ResultListener<ConnChatRoomCreate> listener,
			Context context, Class<ConnChatRoomCreate> type, boolean activateAsyncTask,
			String roomName, List<String> inviteNoListArg) {
		super(listener, context, type, activateAsyncTask);
		application = (ChocoApplication) context.getApplicationContext();
		this.roomName = roomName;
		this.invite = MessageUtils.inviteListToString(inviteNoListArg);
	}
	
	public RoomCreateCommand(ResultListener<ConnChatRoomCreate> listener,
			Context context, Class<ConnChatRoomCreate> type, boolean activateAsyncTask,
			String roomName, List<String> inviteNoListArg, List<String> inviteCyUserIdListArg) {
		super(listener, context, type, activateAsyncTask);
		application = (ChocoApplication) context.getApplicationContext();
		this.roomName = roomName;
		this.invite = MessageUtils.inviteListToString(inviteNoListArg);
		this.userIdCy = MessageUtils.inviteCyListToString(inviteCyUserIdListArg);
	}
	
	public RoomCreateCommand(ResultListener<ConnChatRoomCreate> listener,
			Context context, Class<ConnChatRoomCreate> type, boolean activateAsyncTask,
			int type2, String roomName, List<String> inviteNoListArg, List<String> groupNoList) {
		super(listener, context, type, activateAsyncTask);
		application = (ChocoApplication) context.getApplicationContext();
		this.roomName = roomName;
		// Group numbers become addrgroupno. The first two constructors leave addrGroupNo null, so
		// that field is omitted for them.
		this.addrGroupNo = MessageUtils.groupNoListToString(groupNoList);
		this.invite = MessageUtils.inviteListToString(inviteNoListArg);
		
	}
	
	public RoomCreateCommand(ResultListener<ConnChatRoomCreate> listener,
			Context context, Class<ConnChatRoomCreate> type, boolean activateAsyncTask,
			int type2, String roomName, List<String> inviteNoListArg, List<String> groupNoList, List<String> inviteCyUserIdList) {
		super(listener, context, type, activateAsyncTask);
		application = (ChocoApplication) context.getApplicationContext();
		this.roomName = roomName;
		this.addrGroupNo = MessageUtils.groupNoListToString(groupNoList);
		this.invite = MessageUtils.inviteListToString(inviteNoListArg);
		this.userIdCy = MessageUtils.inviteCyListToString(inviteCyUserIdList);
	}

	@Override
	public Map<String, String> getParameters() {
		// 변하는 값만 파라메터에 담는다.
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomName", this.roomName);
		// invite is put with no null check, whatever the helper produced.
		params.put("invite", this.invite);
		if(this.addrGroupNo != null)
			params.put("addrgroupno", this.addrGroupNo);
		if(this.userIdCy != null) {
			params.put("userIdCy", this.userIdCy);
			// The token is read from the application singleton each time parameters are built, not
			// stored in the command, and is sent with the "Bearer " scheme prefix.
			params.put("userTokenCy", "Bearer " + ChocoApplication.getInstance().getWeldedexToken());
		}
		return params;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_ROOM_CREATE;
	}

}
