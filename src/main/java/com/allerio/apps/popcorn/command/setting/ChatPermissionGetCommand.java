/*
 * Defines a POST command that fetches from ConstApi.Setting.CHAT_PERMISSION_INFO and reads the
 * reply into a ChatPermission. Its constructor forwards the listener, context, result class and
 * async flag unchanged. getParameters returns null rather than a parameter map.
 */
package com.allerio.apps.popcorn.command.setting;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.setting.ChatPermission;

import java.util.Map;

public class ChatPermissionGetCommand extends AbstractPostCommand<ChatPermission> {

    public ChatPermissionGetCommand(ResultListener<ChatPermission> listener, Context context, Class<ChatPermission> clazz, boolean asyncModel) {
	super(listener, context, clazz, asyncModel);
    }

    @Override
    public String getUrl() {
	return ConstApi.Setting.CHAT_PERMISSION_INFO;
    }

    @Override
    public Map<String, String> getParameters() {
	return null;
    }

}
