/*
 * Holds the live screen's shared values in a string-keyed map and tells registered
 * LiveDataListener objects about each change. init seeds defaults at construction, and put stores
 * a value and notifies the listeners. The typed getters cast whatever is stored under the key.
 * start and stop attach and detach a state listener on the activity's LiveState. The save and
 * restore methods carry the mode, player state and 3G flag across recreation.
 */
package com.allerio.apps.popcorn.ui.live.data;

import android.os.Bundle;

import com.allerio.apps.popcorn.ui.live.LiveFActivity;
import com.allerio.apps.popcorn.ui.live.server.LiveInfo;
import com.allerio.apps.popcorn.ui.live.state.LiveState;
import com.allerio.apps.popcorn.ui.live.state.LiveStateListener;
import com.allerio.apps.popcorn.ui.live.view.LiveView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveData {
	public static final String LIVE_MODE = "LiveMode";
	
	public static final String PLAYER_STATE = "PlayerState";
	public static final String CHECK_USE_3G = "CheckUse3G";
	public static final String LIVE_INFO = "LiveInfo";
	public static final String IS_PLAYING = "IsPlaying";
	public static final String SURFACE_CHANGED = "SurfaceChanged";
	public static final String CHANGE_SURFACE = "changeSurface";
	public static final String CHAT_STATUS = "ChatStatus";
	public static final String CHAT_STATUS_CLOSE = "CLOSE";
	public static final int OFF    = 0x00;
	public static final int ON     = 0x01;
	public static final int PLAYER_PREVIEW = 0;
	public static final int PLAYER_PUASE   = 1;
	public static final int PLAYER_RUN     = 2;
	public static final int PLAYER_STOP    = 0;
	public static final int NO_MODE = -1;
	public static final int OPEN_BROADCASTER = 0;
	public static final int GROUP_BROADCASTER = 1;
	protected LiveFActivity mActivity;
	protected LiveInfo mLiveInfo;
	protected String TAG=this.getClass().getSimpleName();
	/**
	 * Registration order is notification order; registerListener's contains check, based on
	 * equals, keeps the same listener from being added twice.
	 */
	protected List<LiveDataListener> mListener = new ArrayList<LiveDataListener>();
	protected Map<String,Object> mDataList = new HashMap<String,Object>();
	public LiveData(LiveFActivity activity){
		mActivity=activity;
		init();
	}
	protected LiveStateListener mStateListener = new LiveStateListener() {
		@Override
		public void notify(int action, int state) {}
	};

	public void registerListener(LiveDataListener listener){
		if(mListener.contains(listener)) return;
		mListener.add(listener);
	}
	
	public void unRegisterListener(LiveDataListener listener){
		if(!mListener.contains(listener)) return;
		mListener.remove(listener);
	}
	
	/**
	 * start and stop must be paired, so that mStateListener is not left registered on the
	 * activity's LiveState.
	 */
	public void start(){
		getState().registerListener(mStateListener);
	}
	
	public void stop(){
		getState().unRegisterListener(mStateListener);
	}

	
	public void putBoolean(String key,Boolean value){
		put(key,value);
	}
	
	public Boolean getBoolean(String key){
		return (Boolean)get(key);
	}
	
	public void putInt(String key,Integer value){
		put(key,value);
	}
	
	/**
	 * Unboxes the stored value, so the key must hold a non-null Integer; every key that
	 * onSaveInstanceState reads is seeded by init.
	 */
	public int getInt(String key){
		return (Integer)get(key);
	}
	
	public String getString(String key){
		return (String)get(key);
	}
	
	/**
	 * Every put notifies the listeners synchronously on the caller's thread, even when the stored
	 * value does not change.
	 */
	public void put(String key,Object value){
		mDataList.put(key, value);
		if(mListener!=null) notifyChanged(key,value);
	}
	
	public Object get(String key){
		return mDataList.get(key);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restoring writes the map directly, so listeners get no notification. Absent keys fall
		// back to NO_MODE, PLAYER_STOP and ON.
		mDataList.put(LIVE_MODE, savedInstanceState.getInt(LIVE_MODE,NO_MODE));
		mDataList.put(PLAYER_STATE, savedInstanceState.getInt(PLAYER_STATE,PLAYER_STOP));
		mDataList.put(CHECK_USE_3G, savedInstanceState.getInt(CHECK_USE_3G,ON));
		
	}
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(LIVE_MODE, getInt(LIVE_MODE));
		outState.putInt(PLAYER_STATE, getInt(PLAYER_STATE));
		outState.putInt(CHECK_USE_3G, getInt(CHECK_USE_3G));
	}
	protected LiveFActivity getActivity(){
		return mActivity;
	}
	protected LiveView getView(){
		return getActivity().getView();
	}
	protected LiveState getState(){
		return getActivity().getState();
	}
	/**
	 * Runs from the constructor, before any listener can register, so these defaults are written
	 * without notification. LIVE_MODE starts as OPEN_BROADCASTER and "VolumeValue" starts at 7.
	 */
	protected void init(){
		mDataList.put(LIVE_MODE, OPEN_BROADCASTER);
		mDataList.put(PLAYER_STATE, PLAYER_STOP);
		mDataList.put(CHECK_USE_3G, ON);
		mLiveInfo = new LiveInfo();
		mDataList.put(LIVE_INFO, mLiveInfo);
		mDataList.put(IS_PLAYING, 0);
		mDataList.put(CHANGE_SURFACE, 0);
		mDataList.put("VolumeValue",7);
		mDataList.put(CHAT_STATUS, CHAT_STATUS_CLOSE);
		
	}

	protected void notifyChanged(String key,Object obj){
		// Listeners are called one by one in registration order, each with the key and the new
		// value.
		for(int i=0; i<mListener.size(); i++){
			mListener.get(i).notify(key, obj);
		}
	}
}
