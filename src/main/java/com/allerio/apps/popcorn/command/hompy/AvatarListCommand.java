/*
 * Command for the avatar list endpoint, replying with an AvatarListModel. The constructor captures
 * seven request values into fields, and getParameters turns them into a string map each time it is
 * called; no setters exist, so an instance always sends the values it was built with.
 */
package com.allerio.apps.popcorn.command.hompy;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.avatar.AvatarListModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 아바타 페이지 리스트 request
 *
 */
public class AvatarListCommand extends AbstractPostCommand<AvatarListModel> {
	//파라미터
	private int articleCount;
	private int page;
	private int pageIndexCount;
	private String search;
	private int categoryNo;
	private String avatarTab;
	private String targetUserNo;
	
	/**
	 * Takes a DefaultResultListener instead of the plain ResultListener used by most sibling
	 * commands.
	 */
	public AvatarListCommand(DefaultResultListener<AvatarListModel> listener,
							Context context,  
							Class<AvatarListModel> clazz,  
							boolean callback, 
							int articleCount,
							int page,
							int pageIndexCount,
							String search,
							int categoryNo,
							String avatarTab,
							String targetUserNo) {		               
    	super(listener, context, clazz, callback);		    		    	
    	this.articleCount = articleCount;
    	this.page = page;
    	this.pageIndexCount = pageIndexCount;
    	this.search = search;
    	this.categoryNo = categoryNo;
    	this.avatarTab = avatarTab;
    	this.targetUserNo = targetUserNo;
	}
		
		
		@Override
		public String getUrl() {
			return ConstApi.Avatar.API_AVATAR_LIST;
		}
		@Override
		public Map<String, String> getParameters() {
			// A new map on each call, so changes to one returned map never reach a later call.
			Map<String, String> map = new HashMap<String,String>();
			// Numeric fields become decimal strings, e.g. page 2 gives "2" and categoryNo 0 gives
			// "0".
			map.put("articleCount", String.valueOf(articleCount));
			map.put("page", String.valueOf(page));
			map.put("pageIndexCount", String.valueOf(pageIndexCount));
			// String fields go in as given, so a null search, avatarTab or targetUserNo becomes a
			// null value, which HashMap allows.
			map.put("search", search);
			map.put("categoryNo", String.valueOf(categoryNo));
			map.put("avatarTab", avatarTab);
			map.put("targetUserNo", targetUserNo);
			return map;
		}
}
