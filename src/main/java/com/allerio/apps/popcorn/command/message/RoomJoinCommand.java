/*
 * Builds a request that adds participants to an existing chat room. Up front, the constructor
 * turns the member number, group number and Cy user ID lists into strings with MessageUtils, and
 * it keeps a start sid. getParameters sends room, invite, addrgroupno and next_point every time.
 * It adds the Cy fields only when a Cy string exists.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomJoin;
import com.allerio.apps.popcorn.utils.MessageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 채팅방 참여자 등록요청
 */
public class RoomJoinCommand extends AbstractPostCommand<ConnChatRoomJoin> {
	private int roomNo;	//채팅방 번호
	private String invite; //초대회원정보
	private String addrGroupNo;
	/**
	 * Sent as next_point even when 0.
	 */
	private int nextPoint;
	private String userIdCy;
	
	ChocoApplication application;
	
	public RoomJoinCommand(
			ResultListener<ConnChatRoomJoin> listener, Context context,
			Class<ConnChatRoomJoin> type, boolean activateAsyncTask, int roomNoArg, List<String> inviteNoListArg, List<String> groupNoListArg, List<String> inviteCyUserIdListArg, int nextPoint) {
		super(listener, context, type, activateAsyncTask);
		application = (ChocoApplication) context.getApplicationContext();
		this.roomNo = roomNoArg;
		this.invite = MessageUtils.inviteListToString(inviteNoListArg);
		this.addrGroupNo = MessageUtils.groupNoListToString(groupNoListArg);
		this.nextPoint = nextPoint;
		this.userIdCy = MessageUtils.inviteCyListToString(inviteCyUserIdListArg);
	}

	@Override
	public Map<String, String> getParameters() {
		// 변하는 값만 파라메터에 담는다.
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomno", Integer.toString(this.roomNo));
		params.put("invite", this.invite);
		// Unlike RoomCreateCommand, addrgroupno is put here with no null check.
		params.put("addrgroupno", this.addrGroupNo);
		params.put("next_point", Integer.toString(this.nextPoint));
		if(this.userIdCy != null) {
			params.put("userIdCy", this.userIdCy);
			// The token comes from the application singleton when the parameters are built, and it
			// goes with a "Bearer " prefix alongside userIdCy.
			params.put("userTokenCy", "Bearer " + ChocoApplication.getInstance().getWeldedexToken());
		}
		return params;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_ROOM_JOIN;
	}

}
