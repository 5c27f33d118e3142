/*
 * Builds a request that reports, for one room, which of the current user's own messages are not
 * yet read by every recipient. The constructor filters the given ChatInfo list once into message
 * sids. getParameters sends the room number plus those sids as one string produced by JsonHelper.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.conn.ConnChatReadCount;
import com.allerio.apps.popcorn.utils.JsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgReadCountCommand extends AbstractPostCommand<ConnChatReadCount>{
	private int roomNo;	
	private List<Integer> msgSeqList;	
	
	public MsgReadCountCommand(ResultListener<ConnChatReadCount> listener,
			Context context, Class<ConnChatReadCount> type, boolean activateAsyncTask,
			int roomNo, List<ChatInfo> chatInfoList) {
		super(listener, context, type, activateAsyncTask);
		this.roomNo = roomNo;
		// The sids are copied into a new list here, so later changes to chatInfoList are not seen.
		// A null list throws NullPointerException in the loop.
		this.msgSeqList = getUnreadCountMsgList(chatInfoList);
	}

	@Override
	public Map<String, String> getParameters() {
		// 변하는 값만 파라메터에 담는다.
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomNo", Integer.toString(this.roomNo));
		String msgLists = seqListToJson(this.msgSeqList);
		params.put("msgSeqList", msgLists);
		return params;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_MSG_READCOUNT;
	}
	
	private String seqListToJson(List<Integer> seqList){
		return JsonHelper.getInstance().toJson(this.msgSeqList);
	}
	
	/**
	 * Keeps a sid only when the entry is a message with a true sid, was sent by the logged-in
	 * user, and has readCount below totalReadCount. For example, readCount 2 of totalReadCount 3
	 * is kept, while 3 of 3 is dropped. An empty input gives an empty list.
	 */
	private List<Integer> getUnreadCountMsgList(List<ChatInfo> chatInfoList){
		List<Integer> unreadList = new ArrayList<Integer>();
		for(ChatInfo info: chatInfoList){
			if(info.getIsMsg() && info.getIsTrueSid()){
				if(String.valueOf(info.getUserNo()).equals(ChocoApplication.getInstance().getUserNo())){
					//string형으로 억지로 비교한다.
					if(info.getReadCount() < info.getTotalReadCount()){
						unreadList.add(info.getMsgSid());
					}
				}
			}
		}
		return unreadList;
	}
	
}
