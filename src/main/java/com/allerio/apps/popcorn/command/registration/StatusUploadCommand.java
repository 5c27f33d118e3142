/*
 * Defines a multipart upload command whose response is read into a Registration. Its constructor
 * hands the listener, context, result class and async flag straight to the base class. It targets
 * ConstApi.Upload.STATUS_UPLOAD and returns null rather than a parameter map.
 */
package com.allerio.apps.popcorn.command.registration;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractMultiPartCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.timeline.Registration;

import java.util.Map;

/**
 * 상태 업로드 
 *
 */
public class StatusUploadCommand extends AbstractMultiPartCommand<Registration>{
	public StatusUploadCommand(ResultListener<Registration> listener,
			Context context, Class<Registration> clazz, boolean asyncModel) {
		super(listener, context, clazz, asyncModel);
	}

	@Override
	public String getUrl() {
		return ConstApi.Upload.STATUS_UPLOAD;
	}

	@Override
	public Map<String, String> getParameters() {
		return null;
	}
}
