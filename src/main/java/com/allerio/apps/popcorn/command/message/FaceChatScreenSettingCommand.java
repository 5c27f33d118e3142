/*
 * Posts a face chat room id, a view type and the login user's device key to
 * CHAT_URL_FACECHAT_SETTING. The reply is parsed as ConnChatVcsScreenSettings.
 */
package com.allerio.apps.popcorn.command.message;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.message.conn.ConnChatVcsScreenSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * [API] 페이스톡 스크린뷰 설정
 */
public class FaceChatScreenSettingCommand extends
		AbstractPostCommand<ConnChatVcsScreenSettings> {
	
	private String vcId;
	private int viewType;
	
	public FaceChatScreenSettingCommand(
			ResultListener<ConnChatVcsScreenSettings> listener,
			Context mContext,
			Class<ConnChatVcsScreenSettings> responseClass,
			String vcId, int viewType,
			boolean bb) {
		super(listener, mContext, responseClass, bb);
		this.vcId = vcId;
		this.viewType = viewType;
	}

	@Override
	public Map<String, String> getParameters() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("vcID", vcId);
		// viewType is sent as a decimal string, so MsgField.VALUE_FACECHAT_VIEW_TYPE_PROFILE,
		// which is 2, goes out as viewType=2.
		parameters.put("viewType", Integer.toString(viewType));
		
		// The device key is read when the parameters are built, not at construction. It therefore
		// follows the login user of that moment, and a login user must be set.
		String deviceKey = ChocoApplication.getInstance().getLoginUser().getDeviceKey();
		parameters.put("deviceKey", deviceKey);
		return parameters;
	}

	@Override
	public String getUrl() {
		return ConstApi.Chat.CHAT_URL_FACECHAT_SETTING;
	}

}
