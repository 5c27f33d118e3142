/*
 * Base listener that supplies do-nothing or log-only defaults for every ResultListener callback
 * except onResult and the no-argument onFail, which subclasses must still write. It also keeps a
 * tag behind synchronized accessors, builds one-line error messages for logging, and reports a
 * request timeout of 40000.
 */
package com.allerio.apps.popcorn.command.base;

import android.app.Activity;

import timber.log.Timber;

public abstract class DefaultResultListener<T> implements ResultListener<T>{
	
	public static final int RESULT_SUCCESS = 100;
	
	private Object tag = null;
	
	
	@Override
	public void onStart() {
		Timber.d("> onStart");
	}

	@Override
	public void onFinish() {
		Timber.d("> onFinish");
	}


	@Override
	public void onFail(boolean isForbidden) {
		
	}

	@Override
	public void onProgress(long progress, long total) {
	}

	@Override
	public void onCancel() {
		Timber.d("> onCancel");
	}

	@Override
	public synchronized Object getTag() {
		return tag;
	}

	@Override
	public synchronized void setTag(Object tag) {
		this.tag = tag;
	}

	/**
	 * 실패 시 공통 : 에러 메세지 로그 기록
	 */
	public void showFormatErrMsg(Activity activity, String errTitle, String errMsg, String reqUrl, boolean pageName) {
		// Logs only when the activity is non-null and not finishing, so nothing is written once
		// the screen is closing.
		if (activity != null && !activity.isFinishing()) {
			Timber.w(makeFormatErrMsg(errTitle, errMsg, reqUrl, true));
		}
	}

	/**
	 * With isError true, ("Login", "bad", "/a") gives "Login ERROR  : bad - /a", with two spaces
	 * before the colon.
	 */
	public String makeFormatErrMsg(String errTitle, String errMsg, String reqUrl, boolean isError) {
		StringBuilder sb = new StringBuilder();
		sb.append(errTitle);
		if(isError) sb.append(" ERROR ");
		sb.append(" : ");
		sb.append(errMsg);
		sb.append(" - ");
		sb.append(reqUrl);
		return sb.toString();
	}


	@Override
	public int getRequestTimeout() {
		return 40000;
	}

}
