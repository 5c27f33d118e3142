/*
 * Posts to the timeline REPLY_DELETE endpoint and expects a plain BaseVo reply. It defines only
 * the URL and no parameter map.
 */
package com.allerio.apps.popcorn.command.detail;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.Map;

public class ReplyDeleteCommand extends AbstractPostCommand<BaseVo>
{
	
	
	public ReplyDeleteCommand(ResultListener<BaseVo> listener, Context context, Class<BaseVo> clazz, boolean showIndicator)
	{
		super(listener,context, clazz, showIndicator);
	}
	
	

	@Override
	public String getUrl()
	{
		return ConstApi.Timeline.REPLY_DELETE;
	}

	@Override
	public Map<String, String> getParameters()
	{
		// Null, so no parameters are built in this class.
		return null;
	}
	
}
