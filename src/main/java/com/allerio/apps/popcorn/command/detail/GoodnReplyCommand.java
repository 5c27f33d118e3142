/*
 * Posts to the timeline GOODNREPLY endpoint and parses the reply as GoodnReplyContents. The class
 * supplies only the URL and no parameter map.
 */
package com.allerio.apps.popcorn.command.detail;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.reply.GoodnReplyContents;

import java.util.Map;

public class GoodnReplyCommand extends AbstractPostCommand<GoodnReplyContents>
{
	public GoodnReplyCommand(ResultListener<GoodnReplyContents> resultListener, Context context, Class<GoodnReplyContents> clz, boolean showIndicator)
	{
		super(resultListener, context, clz, showIndicator);
		
	}

	@Override
	public String getUrl()
	{
		return ConstApi.Timeline.GOODNREPLY;
	}

	@Override
	public Map<String, String> getParameters()
	{
		// Null, so this command builds no parameters of its own.
		return null;
	}
}
