/*
 * Requests the open live list from API_GET_OPEN_LIVE_LIST, with LiveMovModel as the response type.
 * The command keeps no fields and passes its constructor arguments unchanged to
 * AbstractPostCommand.
 */
package com.allerio.apps.popcorn.command.mov;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.mov.LiveMovModel;

import java.util.Map;

public class GetOpenLiveListCommand extends AbstractPostCommand<LiveMovModel> 
{
	public GetOpenLiveListCommand(ResultListener<LiveMovModel> listener, 
                         Context                   context,
                         Class<LiveMovModel>	   responseType,
                         boolean                   isUseCache)
	{
		super(listener, context, responseType, isUseCache);
	}

	@Override
	public String getUrl()
	{
		return ConstApi.Vod.API_GET_OPEN_LIVE_LIST;
	}

	@Override
	public Map<String, String> getParameters()
	{
		// There are no parameters, so null is given instead of an empty map.
		return null;
	}
}
