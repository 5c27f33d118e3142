/*
 * Base class for a live screen window that holds a root view, the shared LiveState and LiveData.
 * LiveView calls onStateEvent and onDataChanged on each window, and a window reports upward
 * through sendEvent.
 */
package com.allerio.apps.popcorn.ui.live.view;

import android.view.ViewGroup;

import com.allerio.apps.popcorn.ui.live.data.LiveData;
import com.allerio.apps.popcorn.ui.live.state.LiveState;

public abstract class LiveWindow {
	protected static final String TAG = LiveView.TAG;

	protected ViewGroup mRoot;
	/**
	 * Not set by the constructor; it stays 0 unless a subclass assigns it.
	 */
	public int mId;
	public LiveWindow(ViewGroup root, LiveState state, LiveData data) {
		liveState = state;
		liveData = data;
		mRoot = root;
	}

	public ViewGroup getRoot() {
		return mRoot;
	}

	public LiveData getData() {
		return liveData;
	}

	public int getId() {
		return mId;
	}

	public LiveState getState() {
		return liveState;
	}

	public abstract void onStateEvent(int which, int action);

	public abstract void onDataChanged(String name, Object data);
	
	/**
	 * With no listener set, the event is dropped silently.
	 */
	public void sendEvent(int which, int state, Object data, Object ext) {
		if(sendEventListener != null)
			sendEventListener.onSendEvent(which, state, data, ext);
	}
	
	public interface OnSendEvent {
		public void onSendEvent(int which, int state, Object data, Object ext);
	}
	
	private OnSendEvent sendEventListener = null;
	public void setOnSendEvent(OnSendEvent listener) {
		this.sendEventListener = listener;
	}
	
	private LiveState liveState;
	private LiveData liveData;
}
