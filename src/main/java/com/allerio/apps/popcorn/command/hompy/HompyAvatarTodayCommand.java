/*
 * Command for the hompy header endpoint in ConstApi.Hompy.API_HOMPY_HEADER_TODAY_AVAT, returning a
 * HompyAvatarTodayModel; it keeps no fields and adds no parameters of its own.
 */
package com.allerio.apps.popcorn.command.hompy;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.hompy.HompyAvatarTodayModel;

import java.util.Map;

/**
 * Hompy Header Today
 * 홈피 아바타 관련 커맨드
 *
 */
public class HompyAvatarTodayCommand extends AbstractPostCommand<HompyAvatarTodayModel>  {

	/**
	 * Accepts a DefaultResultListener rather than a ResultListener, and forwards all arguments
	 * unchanged.
	 */
	public HompyAvatarTodayCommand(DefaultResultListener<HompyAvatarTodayModel> listener,
									Context context,  
									Class<HompyAvatarTodayModel> clazz,  
									boolean callback) {		               
    	super(listener, context, clazz, callback);		    		    		    		    	
	}
	
	 @Override
	public String getUrl() {
	    	return ConstApi.Hompy.API_HOMPY_HEADER_TODAY_AVAT;
	 }
		@Override
		public Map<String, String> getParameters() {
			// Null map: the request carries nothing from this class.
			return null;
		}
}
