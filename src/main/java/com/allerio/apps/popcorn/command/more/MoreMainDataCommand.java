/*
 * Requests the more screen's main data from the MORE_MAIN URL, with MoreMainCommandData as the
 * response type. It stores nothing of its own and passes its constructor arguments straight to
 * AbstractPostCommand.
 */
package com.allerio.apps.popcorn.command.more;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.more.MoreMainCommandData;

import java.util.Map;

public class MoreMainDataCommand extends AbstractPostCommand<MoreMainCommandData> {
	public MoreMainDataCommand(ResultListener<MoreMainCommandData> listener,
			Context context, 
			Class<MoreMainCommandData> responseType,
			boolean isUseCache) {
		super(listener, context, responseType, isUseCache);
	}

	@Override
	public String getUrl() {
		return ConstApi.More.MORE_MAIN;
	}

	/**
	 * Gives null, not an empty map.
	 */
	@Override
	public Map<String, String> getParameters() {
		/* parameter가 필요 없습니다. */
		return null;
	}
}
