/*
 * Asks for badge counts from a fixed endpoint and sends no parameters. The constructor only
 * forwards its arguments to the superclass, getUrl returns the badge-count constant, and
 * getParameters returns a null map.
 */
package com.allerio.apps.popcorn.command.notification;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.notification.GetBadgesResult;

import java.util.Map;

public class GetBadgesCommand extends AbstractPostCommand<GetBadgesResult>{

	public GetBadgesCommand(ResultListener<GetBadgesResult> listener, Context context, Class<GetBadgesResult> resultClass, boolean useCache){
		super(listener, context, resultClass, useCache);
	}

	@Override
	public String getUrl() {
		return ConstApi.Notification.BADGE_COUNT;
	}
	@Override
	public Map<String, String> getParameters() {
		// Stays null because this request carries no fields of its own.
		Map<String, String> paramMap = null;

		return paramMap;
	}

}
