/*
 * Holds the active LiveBroadcaster and connects it to the activity's LiveData and LiveView. start
 * builds the broadcaster from LiveMode, registers two forwarding listeners and starts it; stop
 * reverses this and drops it. Camera, bitrate, key code and network calls are passed on only while
 * a broadcaster exists. sendEvent notifies the external LiveStateListeners.
 */
package com.allerio.apps.popcorn.ui.live.state;

import android.view.KeyEvent;

import com.allerio.apps.popcorn.ui.live.LiveFActivity;
import com.allerio.apps.popcorn.ui.live.data.LiveData;
import com.allerio.apps.popcorn.ui.live.data.LiveDataListener;
import com.allerio.apps.popcorn.ui.live.engine.StreamingWithMediaCodec;
import com.allerio.apps.popcorn.ui.live.view.LiveView;
import com.allerio.apps.popcorn.ui.live.view.LiveViewListener;

import java.util.ArrayList;
import java.util.List;

/** 
* 이 클래스는 LiveBrodcaster 의 전체를 제어하는 클래스 이다.
* LiveData(LiveInfo), LiveView(View Controller) 를 조작한다.
* Live Brodcaster 시작 시(start 메서드)에 LiveData 내부의 데이터를 참조하여 맞는 State(Mode)를 생성한다.
* LiveData, LiveView(View Controller) 에서 발생한 이벤트를 받아서 현재 State 로 전달한다.
 */
public class LiveState {
	public static final String TAG = "LiveState";
	protected LiveBroadcaster mMainState;
	/**
	 * Starts as HOME; the broadcaster sets BACK on a back event, and Exit.start reads it to decide
	 * whether to call onExit itself.
	 */
	protected int mKeyCode = KeyEvent.KEYCODE_HOME; /* default Key Code */
	/* 외부에서 LiveState에서 발생한 이벤트를 구독하는 리스너 */
	protected List<LiveStateListener> mListenerList = new ArrayList<LiveStateListener>();
	/* LiveActivity */
	protected LiveFActivity mActivity;

	/* Message Loop */
	public static final int START = 0;
	public static final int STOP = 1;

	/* STATE differenciator */
	public static final int INIT = 0;
	public static final int READY = 1;
	public static final int RUN = 2;
	public static final int WAIT = 3;
	public static final int EXIT = 4;

	public LiveState(LiveFActivity activity) {
		mActivity = activity;
	}

	public LiveBroadcaster getBroadCaster() {
		return mMainState;
	}

    /**
     * Stored so that a broadcaster created later by start still gets the listener through
     * getMainState.
     */
    private StreamingWithMediaCodec.OnUpdateBitrateListener bitrateListener;

    public void setOnUpdateBitrateListener (StreamingWithMediaCodec.OnUpdateBitrateListener onUpdateBitrateListener) {
        this.bitrateListener = onUpdateBitrateListener;
        if(mMainState != null) {
            mMainState.setOnUpdateBitrateListener(onUpdateBitrateListener);
        }
    }

	public void setCameraZoom(boolean iszoom) {
		if(mMainState == null) return;
		mMainState.setCameraZoom(iszoom);
	}

	/**
	 * Adding the same listener twice is ignored, so it is notified only once per event.
	 */
	public void registerListener(LiveStateListener listener) {
		if (mListenerList.contains(listener))
			return;
		mListenerList.add(listener);
	}

	public void unRegisterListener(LiveStateListener listener) {
		if (!mListenerList.contains(listener))
			return;
		mListenerList.remove(listener);
	}

	/**
	 * The previous broadcaster is stopped first. A LiveMode other than 0 or 1 yields null, and the
	 * method returns before any listener is registered.
	 */
	public void start() {
		/* Old State Ended */
		if (mMainState != null)
			mMainState.stop();
		/* Get Main State Based On Live Info */
		mMainState = getMainState(getData().getInt("LiveMode"));
		if (mMainState == null)
			return;

		getData().registerListener(mDataListener);
		getView().registerListener(mViewListener);
		mMainState.start();
	}

	/**
	 * Listeners are removed before the broadcaster stops and the reference is cleared; the
	 * forwarding listeners also skip events while the reference is null.
	 */
	public void stop() {
		if (mMainState == null)
			return;
		getView().unRegisterListener(mViewListener);
		getData().unRegisterListener(mDataListener);
		mMainState.stop();
		mMainState = null;
	}

	public void mediaRecorderDestory4Pause() {
		if (mMainState instanceof LiveBroadcaster)
			((LiveBroadcaster) mMainState).mediaRecorderDestory();
	}

	public void setKeyCode(int keyCode) {
		mKeyCode = keyCode;
	}

	public int getKeyCode() {
		return mKeyCode;
	}

	/**
	 * Forwards each data change only while a broadcaster exists.
	 */
	protected LiveDataListener mDataListener = new LiveDataListener() {
		@Override
		public void notify(String key, Object value) {
			if (mMainState != null)
				mMainState.onDataChanged(key, value);
		}
	};

	protected LiveViewListener mViewListener = new LiveViewListener() {
		@Override
		public void notify(int group, int event, Object data1, Object data2) {
			if (mMainState != null)
				mMainState.onViewEvent(group, event, data1, data2);
		}
	};

	public void netWorkChanged(int nNetType) {
		if (mMainState == null)
			return;
		mMainState.netWorkChanged(nNetType);
	}

	protected LiveFActivity getActivity() {
		return mActivity;
	}

	protected LiveView getView() {
		return getActivity().getView();
	}

	protected LiveData getData() {
		return getActivity().getData();
	}

	/**
	 * 방송 모드에 맞는 State 를 생성한다.
	 * 
	 * @param nLiveMode
	 *            방송 모드
	 * @return LiveBroadcaster || null
	 */
	protected LiveBroadcaster getMainState(int nLiveMode) {
		LiveBroadcaster liveFState = null;
        switch (nLiveMode) {
            case 0:
            case 1:
                liveFState = new LiveBroadcaster(this);
                liveFState.setOnUpdateBitrateListener(bitrateListener);
                break;
        }
		return liveFState;
	}

	/**
	 * Reports EXIT when there is no broadcaster or no current sub-state; otherwise it returns the
	 * sub-state id (0 to 4), which matches the constants above.
	 */
	public int getCurrentState() {
		if (mMainState == null)
			return EXIT;
		if (mMainState.getCurrentState() == null)
			return EXIT;
		return mMainState.getCurrentState().getId();
	}

	/* Enter State 시 사용 */
	public void sendEvent(int eventCode, int msg) {
		int i;
		for (i = 0; i < mListenerList.size(); i++) {
			mListenerList.get(i).notify(eventCode, msg);
		}
	}




    public void  changeCamera() {

	    if(mMainState instanceof  LiveBroadcaster) {
				mMainState.changeCamera();
        }


    }
}
