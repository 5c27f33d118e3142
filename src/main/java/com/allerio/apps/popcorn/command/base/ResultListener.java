/*
 * Callback contract for a command: start, progress, result, failure, cancel and finish events,
 * plus a per-request timeout and an attachable tag.
 */
package com.allerio.apps.popcorn.command.base;

public interface ResultListener<T> {
	
	public enum ResultState {
		NONE,
		SUCCESS,
		CANCEL,
		FAIL
	}

	public void onStart();
	public void onFinish();
	public void onResult(T result);
	public void onFail();
	public void onFail(boolean isForbidden);
	public void onProgress(long progress, long total);
	public int getRequestTimeout();
	public void onCancel();

	public Object getTag();
	public void setTag(Object tag);

}
