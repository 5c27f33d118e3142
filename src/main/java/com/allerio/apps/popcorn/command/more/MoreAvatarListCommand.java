/*
 * Builds the request for the more-avatar list. The MoreListItem given at construction supplies
 * paging and tab values, and the user number is read from the ChocoApplication singleton once,
 * when the command is created. getParameters turns these into six text parameters for the
 * MORE_AVATAR_LIST URL.
 */
package com.allerio.apps.popcorn.command.more;

import android.content.Context;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.more.MoreAvatarResult;
import com.allerio.apps.popcorn.model.more.MoreListItem;

import java.util.HashMap;
import java.util.Map;

public class MoreAvatarListCommand extends AbstractPostCommand<MoreAvatarResult> {

	private MoreListItem listItem;
	private String userNo;
	
	public MoreAvatarListCommand(ResultListener<MoreAvatarResult> listener,
			Context context, 
			Class<MoreAvatarResult> responseType,
			boolean isUseCache, MoreListItem listItem) {
		super(listener, context, responseType, isUseCache);
		
		this.listItem = listItem;
		// The user number is captured here, so a later change to the application's user number
		// does not reach this command.
		this.userNo = ChocoApplication.getInstance().getUserNo();
	}

	@Override
	public String getUrl() {
		return ConstApi.More.MORE_AVATAR_LIST;
	}

	@Override
	public Map<String, String> getParameters() {
		
		Map<String, String> map = new HashMap<String, String>();
		
		// listItem must be non-null, and getArticleCount and getRn must return non-null objects,
		// because toString is called on them. The tab key is filled from getOrder, not from
		// getTab.
		map.put("articleCount",	listItem.getArticleCount().toString());
		map.put("tab",			listItem.getOrder());
		map.put("userNo",		userNo);
		map.put("rn", 			listItem.getRn().toString());
		map.put("lastRegDt", 	listItem.getLastRegDt());
		map.put("movieTab", 	listItem.getMovieTab());

		return map;
	}
}
