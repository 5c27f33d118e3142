/*
 * Thin base that passes through to the Loopj-based parent with its last constructor flag fixed to
 * false, so multipart upload and progress reporting stay off; subclasses supply getUrl and
 * getParameters.
 */
package com.allerio.apps.popcorn.command.base;

import android.content.Context;

import java.util.Map;

public abstract class BaseChocoRequestCommand4Get<T> extends BaseChocoRequestCommandLoopjAsyncHttp<T>{
	private final String tag = this.getClass().getSimpleName();
	protected abstract String getUrl();
	protected abstract  Map<String, String> getParameters();
	
	public BaseChocoRequestCommand4Get(ResultListener<T> listener, Context context, Class<T> resultType, boolean useMainLooper, boolean asyncMode){
		super(listener, context, resultType, useMainLooper, asyncMode, false);
	}

	public BaseChocoRequestCommand4Get(ResultListener<T> listener, Context context, Class<T> resultType, boolean useMainLooper) {
		this(listener, context, resultType, useMainLooper, true);
	}
	
	/**
	 * Listener-less form with useMainLooper and asyncMode both false.
	 */
	public BaseChocoRequestCommand4Get(Context os
			, Class<T> resultType) {
		this(null, os, resultType, false, false);

		
	}

	
}
