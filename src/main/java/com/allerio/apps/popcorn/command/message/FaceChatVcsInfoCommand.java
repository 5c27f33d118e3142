/*
 * Posts to CHAT_URL_FACECHAT with no fields of its own and parses the reply as VcsConnInfo.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.face.VcsConnInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * [API] 페이스톡 화상 채팅 서버 정보 조회
 */
public class FaceChatVcsInfoCommand extends AbstractPostCommand<VcsConnInfo> {
	
	
	public FaceChatVcsInfoCommand(ResultListener<VcsConnInfo> listener, Context mContext, Class<VcsConnInfo> responseClass, boolean bb) {
		super(listener, mContext, responseClass, bb);
	}

	@Override
	public Map<String, String> getParameters() {
		// Returns a new, empty, modifiable map on each call instead of null, as the login commands
		// return.
		Map<String, String> parameters = new HashMap<String, String>();
		return parameters;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_FACECHAT;
	}

}
