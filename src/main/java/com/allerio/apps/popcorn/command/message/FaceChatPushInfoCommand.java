/*
 * Posts a target user number to CHAT_URL_FACECHAT_PUSH_INFO and parses the reply as
 * FaceChatPushInfo.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.face.FaceChatPushInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * [API] 페이스톡 푸시 발송정보 조회 스펙
 */
public class FaceChatPushInfoCommand extends AbstractPostCommand<FaceChatPushInfo> {
	
	private String targetUserNo;
	
	public FaceChatPushInfoCommand(ResultListener<FaceChatPushInfo> listener,
			Context mContext, Class<FaceChatPushInfo> responseClass, int targetUserNo, boolean bb) {
		super(listener, mContext, responseClass, bb);
		// The int is turned into its decimal string once, here; for example 1234 is sent as
		// targetUserNo=1234, and -5 as -5.
		this.targetUserNo = Integer.toString(targetUserNo);
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> parameters = new HashMap<String, String>();
		// The key has the same value as MsgField.TARGET_USER_NO.
		parameters.put("targetUserNo", targetUserNo);
		return parameters;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_FACECHAT_PUSH_INFO;
	}

}
