/*
 * Unlike the other commands here, it extends AbstractGetCommand and builds a per-user address.
 * getUrl joins the base constant, the current user's id and a fixed trailing segment. The user id
 * is read from the application singleton each time the URL is built. No parameters are supplied.
 */
package com.allerio.apps.popcorn.command.notification;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractGetCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.notification.GetGladIlchonBadgesResult;

import java.util.Map;

public class GetGladIlchonBadgesCommand extends AbstractGetCommand<GetGladIlchonBadgesResult>{

	public GetGladIlchonBadgesCommand(ResultListener<GetGladIlchonBadgesResult> listener, Context context, Class<GetGladIlchonBadgesResult> resultClass, boolean useCache){
		super(listener, context, resultClass, useCache);
	}

	@Override
	public String getUrl() {
		// With base B and user id 42 the result is "B/42/newslistcount". The application instance
		// must exist when this runs, and a null id would appear as the text "null".
		StringBuffer sb = new StringBuffer();
		sb.append(ConstApi.Notification.BADGE_COUNT_GLAD_ILCHON);
		sb.append("/" + ChocoApplication.getInstance().getUserTid());
		sb.append("/newslistcount");
		return sb.toString();
	}
	@Override
	public Map<String, String> getParameters() {
		Map<String, String> paramMap = null;
		return paramMap;
	}

}
