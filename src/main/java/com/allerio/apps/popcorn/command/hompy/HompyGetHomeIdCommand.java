/*
 * Command for the endpoint in ConstApi.Hompy.HOMPY_GET_USERNO, with its reply read into
 * HompyGetHomeIdResult. It is the one command here built on AbstractGetCommand rather than
 * AbstractPostCommand.
 */
package com.allerio.apps.popcorn.command.hompy;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractGetCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.hompy.HompyGetHomeIdResult;

import java.util.Map;

/**
 * getUserNo 홈피유저넘버 찾기
 *
 */
public class HompyGetHomeIdCommand extends AbstractGetCommand<HompyGetHomeIdResult> {

	/**
	 * Forwards its arguments to the GET base unchanged.
	 */
	public HompyGetHomeIdCommand( ResultListener<HompyGetHomeIdResult> listener,
									Context context,  
									Class<HompyGetHomeIdResult> clazz,  
									boolean callback ) {		               
    	super(listener, context, clazz, callback);		    		    	
	}
	
	@Override
	public String getUrl() {
		return ConstApi.Hompy.HOMPY_GET_USERNO;
	}
	@Override
	public Map<String, String> getParameters() {
		// Null is returned, so no parameters are added here.
		return null;
	}
}
