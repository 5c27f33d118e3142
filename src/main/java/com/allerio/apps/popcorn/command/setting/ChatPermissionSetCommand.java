/*
 * Defines a POST command that sends a single chatLiveAgreeYn string to
 * ConstApi.Setting.CHAT_PERMISSION_SETTING and reads the reply as a BaseVo. The value is fixed
 * when the command is built, and getParameters wraps it in a new one-entry map on each call.
 */
package com.allerio.apps.popcorn.command.setting;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.HashMap;
import java.util.Map;

public class ChatPermissionSetCommand extends AbstractPostCommand<BaseVo> {

    private String chatLiveAgreeYn;

    public ChatPermissionSetCommand(ResultListener<BaseVo> listener,
	    Context context, Class<BaseVo> clazz, boolean asyncModel,
	    String chatLiveAgreeYn) {
	super(listener, context, clazz, asyncModel);
	this.chatLiveAgreeYn = chatLiveAgreeYn;
    }

    @Override
    public String getUrl() {
	return ConstApi.Setting.CHAT_PERMISSION_SETTING;
    }

    @Override
    public Map<String, String> getParameters() {
	Map<String, String> params = new HashMap<String, String>();
	// The string is sent exactly as passed in; neither the constructor nor this method checks its
	// content. A null value is stored as null.
	params.put("chatLiveAgreeYn", chatLiveAgreeYn);
	return params;
    }
}
