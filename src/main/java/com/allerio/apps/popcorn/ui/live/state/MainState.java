/*
 * Runs a chain of sub-states on a Handler: start() and stop() request chain indices 0 and 4, and
 * each request is posted as a message, so the switch happens later on the Handler's thread, not
 * inside the call. On a switch the old sub-state is stopped and reported through LiveState with
 * event 1, then the new one is started and reported with event 0. Network queries read the
 * activity's NetWorkInfo and count a missing one as false.
 */
package com.allerio.apps.popcorn.ui.live.state;

import android.os.Handler;
import android.os.Message;

import com.allerio.apps.popcorn.ui.live.LiveFActivity;
import com.allerio.apps.popcorn.ui.live.core.NetWorkInfo;
import com.allerio.apps.popcorn.ui.live.data.LiveData;
import com.allerio.apps.popcorn.ui.live.view.LiveView;

import java.util.ArrayList;
import java.util.List;

public abstract class MainState {
	public static final String TAG = LiveState.TAG;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * creates this object, and that thread needs a Looper.
	 */
	private StateHandler stateHandler = new StateHandler();
	protected LiveState mLiveState;
	/**
	 * Requests index this list by position, not by SubState id, so subclasses must fill it before
	 * start() is called.
	 */
	protected List<SubState> mStateChain;
	protected SubState mCurrentState;
	protected static final int WAIT_CHECK_TIME = 1000;
	/**
	 * While true, each state request is re-posted after WAIT_CHECK_TIME ms instead of being
	 * handled, so transitions wait until it turns false.
	 */
	protected boolean mByPassStateChange = false;

	abstract public class SubState {
		protected MainState mMainState;

		protected int mId;

		abstract public void start();

		abstract public void stop();

		abstract public void netWorkChanged(int state);

		public SubState(MainState parent, int id) {
			mMainState = parent;
			mId = id;
		}

		public MainState getMainState() {
			return mMainState;
		}

		public int getId() {
			return mId;
		}

		public LiveData getData() {
			return getMainState().getData();
		}

		public LiveFActivity getActivity() {
			return getMainState().getActivity();
		}
	}

	public MainState(LiveState state) {
		mLiveState = state;
		mStateChain = new ArrayList<>();
	}

	public void start() {
		changeState(0);
	}

	public void stop() {
		changeState(4);
	}

	public abstract void onDataChanged(String name, Object data);

	public abstract void onViewEvent(int viewId, int event, Object data,
			Object ext);

	public void netWorkChanged(int state) {
		getCurrentState().netWorkChanged(state);
	}

	/**
	 * 현재 상태를 리턴한다.
	 */
	public SubState getCurrentState() {
		return mCurrentState;
	}

	public void setCurrentState(SubState state) {
		mCurrentState = state;
	}

	protected LiveState getLiveState() {
		return mLiveState;
	}

	public LiveFActivity getActivity() {
		return getLiveState().getActivity();
	}

	protected LiveView getView() {
		return getActivity().getView();
	}

	protected LiveData getData() {
		return getActivity().getData();
	}

	protected void sendEvent(int which, int state) {
		getLiveState().sendEvent(which, state);
	}

	/**
	 * 3G 망 여부
	 */
	public boolean isNetWork3G() {
		NetWorkInfo netWorkInfo = getLiveState().getActivity().getNetWorkInfo();
		if(netWorkInfo == null)
			return false;
		return netWorkInfo.isNetWork3G();
	}
	
	/**
	 * 3G 데이터 알림 대상 여부
	 */
	public boolean checkNetWorkData() {
		NetWorkInfo netWorkInfo = getLiveState().getActivity().getNetWorkInfo();
		if(netWorkInfo == null)
			return false;
		return netWorkInfo.isNetWorkData();
	}
	
	/**
	 * 네트워크 사용 가능 여부
	 * @return true 네트워크 사용가능
	 */
	public boolean checkNetWorkAvailable(int rtmpType) {
		// Example: with no NetWorkInfo both checks return false, so this returns true.
		if(isNetWork3G() || checkNetWorkData()) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * 3G 네트워크 여부
	 */
	public boolean queryNetWork3G() {
		if(!isNetWork3G()) 
			return false;
		
		return true;
	}
	
	class StateHandler extends Handler {
		public void requestState(int state) {
			sendMessage(obtainMessage(0, state, 0));
		}

		@Override
		public void handleMessage(Message msg) {
			if (mByPassStateChange) {
				sendMessageDelayed(
						obtainMessage(msg.what, msg.arg1, 0),
						WAIT_CHECK_TIME);
				return;
			}

			if (msg.what == 0) {
				SubState oldState = getCurrentState();
				if (oldState != null) {
					oldState.stop();
					sendEvent(oldState.getId(), 1);
					// Once the current sub-state has id 4, the requested sub-state is not entered
					// and the chain stays there.
					if (4 == getCurrentState().getId()) {
						return;
					}
				}
				SubState state = mStateChain.get(msg.arg1);
				setCurrentState(state);
				state.start();
				sendEvent(state.getId(), 0);
			}
		}
	}

	protected void changeState(int state) {
		stateHandler.requestState(state);
	}
}
