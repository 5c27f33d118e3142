/*
 * Defines a multipart upload command whose response is read into a PhotoUploadResult. Its
 * constructor passes the listener, context, result class and async flag unchanged to the base
 * class. It targets ConstApi.PhotoVideo.PHOTO_UPLOAD and returns null rather than a parameter map.
 */
package com.allerio.apps.popcorn.command.registration;

import android.content.Context;

import com.allerio.apps.popcorn.command.base.AbstractMultiPartCommand;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.model.registration.PhotoUploadResult;

import java.util.Map;

/**
 * 이미지 업로드
 *
 */
public class PhotoVideoUploadCommand extends AbstractMultiPartCommand<PhotoUploadResult> {

	public PhotoVideoUploadCommand(ResultListener<PhotoUploadResult> listener,
			Context context, Class<PhotoUploadResult> clazz, boolean asyncModel) {
		super(listener, context, clazz, asyncModel);
	}

	@Override
	public String getUrl() {
		return ConstApi.PhotoVideo.PHOTO_UPLOAD;
	}

	@Override
	public Map<String, String> getParameters() {
		return null;
	}
	
}
