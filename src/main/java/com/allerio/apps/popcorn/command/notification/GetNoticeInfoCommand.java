/*
 * Requests the notice list from a fixed endpoint. The constructor passes everything to the
 * superclass, getUrl returns the notice-list constant, and getParameters returns a null map
 * because the command stores no inputs.
 */
package com.allerio.apps.popcorn.command.notification;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.notification.ResultGetNoticeInfo;

import java.util.Map;

public class GetNoticeInfoCommand extends AbstractPostCommand<ResultGetNoticeInfo>{

	public GetNoticeInfoCommand(ResultListener<ResultGetNoticeInfo> listener, Context context, Class<ResultGetNoticeInfo> resultClass, boolean useCache){
		super(listener, context, resultClass, useCache);
	}

	@Override
	public String getUrl() {
		return ConstApi.Notification.NOTICE_LIST;
	}
	@Override
	public Map<String, String> getParameters() {
		// Null rather than an empty map; no request values are held here.
		Map<String, String> paramMap = null;
		return paramMap;
	}

}
