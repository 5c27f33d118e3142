package com.allerio.apps.popcorn.command.base;

import android.content.Context;

import java.util.Map;

/**
 * Post형식의 서버 통신에 대한 Base 커멘드
 * 이 Class를 상속받아 Post 방식으로 서버와 데이터를 주고 받는 기능을 구현
 * @param <T>    받은 데이터를 넣을 객체
 */
public abstract class BaseChocoRequestCommand4Post<T> extends BaseChocoRequestCommandLoopjAsyncHttp<T> {
	protected final String TAG = this.getClass().getSimpleName();

	protected abstract String getUrl();
	protected abstract  Map<String, String> getParameters();
	

	public BaseChocoRequestCommand4Post(ResultListener<T> listener
			, Context context
			, Class<T> resultType
			, boolean useMainLooper, boolean asyncMode, boolean use_https){
		// use_https turns on multipart mode in the base class, which forces POST and enables
		// upload progress.
		super(listener, context, resultType, useMainLooper, asyncMode, use_https);
	}

	public BaseChocoRequestCommand4Post(ResultListener<T> listener, Context context, Class<T> resultType, boolean useMainLooper) {
		this(listener, context, resultType, useMainLooper, true, false);
	}

	public BaseChocoRequestCommand4Post(Context os
			, Class<T> resultType) {
		// This constructor uses no listener and a background looper, so execute() runs on the
		// caller's thread and returns the result directly.
		this(null, os, resultType, false, false, false);
	}



}
