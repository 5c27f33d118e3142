/*
 * Posts one face chat room id to CHAT_URL_FACECHAT_POSITION and parses the reply as
 * VcsPositionInfo. The id given to the constructor is the only parameter.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.face.VcsPositionInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * [API] 페이스톡 참여자 전체 좌표정보 조회
 */
public class FaceChatPositionInfoCommand extends AbstractPostCommand<VcsPositionInfo> {

	/**
	 * Package-private and not final, so code in this package can change it before getParameters
	 * reads it.
	 */
	String vcId;
	
	public FaceChatPositionInfoCommand(
			ResultListener<VcsPositionInfo> listener, Context mContext,
			Class<VcsPositionInfo> responseClass, String vcId, boolean bb) {
		super(listener, mContext, responseClass, bb);
		this.vcId = vcId;
	}

	@Override
	public Map<String, String> getParameters() {
		
		Map<String, String> parameters = new HashMap<String, String>();
		// The key is spelled vcID, the same value as MsgField.VCID; a null id goes into the
		// HashMap as a null value.
		parameters.put("vcID", vcId);
		return parameters;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_FACECHAT_POSITION;
	}
	
	
}
