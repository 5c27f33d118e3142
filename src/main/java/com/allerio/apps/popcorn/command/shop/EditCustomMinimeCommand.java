/*
 * Posts an edit of a user's custom minime, identified by userNo and avtNo, with a new title, and
 * parses the reply as BaseVo. The request is always made asynchronously, because the constructor
 * passes true to the base.
 */
package com.allerio.apps.popcorn.command.shop;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.common.BaseVo;

import java.util.HashMap;
import java.util.Map;

public class EditCustomMinimeCommand extends AbstractPostCommand<BaseVo> 
{
	private String userNo; 
	private String avtNo; 
	private String title; 
	
	public EditCustomMinimeCommand(ResultListener<BaseVo> resultListener,
			Context context, String userNo, String avtNo, String title)
	{
		super(resultListener, context, BaseVo.class, true);
		
		this.userNo = userNo;
		this.avtNo = avtNo;
		this.title = title;
	}

	@Override
	public String getUrl()
	{
		return ConstApi.Shop.EDIT_CUSTOM_MINIME;
	}

	@Override
	public Map<String, String> getParameters()
	{
		Map<String, String> parameters = new HashMap<String, String>();
		
		// String.valueOf on a null String yields the text "null", so a missing value is sent as
		// that word rather than left out.
		parameters.put("userNo", String.valueOf(userNo));
		parameters.put("avtNo", String.valueOf(avtNo));
		parameters.put("title", String.valueOf(title));
		
		return parameters;
	}

}
