/*
 * Builds the live screen from a camera surface window and a user menu panel, both kept in
 * mWidowChan. State events from LiveState and data changes from LiveData are fanned out to every
 * window in that list. Events a window sends are fanned out to the registered LiveViewListeners.
 * The surface window exists only after the live permissions are granted: at construction when the
 * permission check passes, otherwise in permissionResult(41), or when startJsurface replaces it.
 * The remaining methods pass recorder, chat and splash commands to the menu panel and notify
 * optional ready and end-message callbacks.
 */
package com.allerio.apps.popcorn.ui.live.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreList;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.base.PermissionHandleInterface;
import com.allerio.apps.popcorn.ui.live.LiveFActivity;
import com.allerio.apps.popcorn.ui.live.data.LiveData;
import com.allerio.apps.popcorn.ui.live.data.LiveDataListener;
import com.allerio.apps.popcorn.ui.live.state.LiveState;
import com.allerio.apps.popcorn.ui.live.state.LiveStateListener;
import com.allerio.apps.popcorn.ui.live.view.window.JSurface;
import com.allerio.apps.popcorn.ui.live.view.window.user.MenuPanel;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.pelridor.minihompy.R;

import java.util.ArrayList;
import java.util.List;

public class LiveView {
	public static final String TAG = "LiveView";

	protected ViewGroup mRoot;

	protected LiveFActivity mActivity;

	protected List<LiveViewListener> mListenerList = new ArrayList<>();

	/**
	 * Windows are notified in insertion order; the surface window comes first only when it is
	 * built during init.
	 */
	protected List<LiveWindow> mWidowChan = new ArrayList<>();

	protected LiveStateListener mStateListener = new LiveStateListener() {
		@Override
		public void notify(int which, int state) {
			forwardStateEvent(which, state);
		}
	};

	protected LiveDataListener mDataListener = new LiveDataListener() {
		@Override
		public void notify(String name, Object value) {
			for (int i = 0; i < mWidowChan.size(); i++) {
				LiveWindow window = mWidowChan.get(i);
				window.onDataChanged(name, value);
			}
		}
	};

	public static final int SURFACE = 0;
	public static final int USER = 1;

	private JSurface surfaceWindow;
    private MenuPanel menuPanel;
	
    private ViewGroup container;
    private LiveState liveState;
    private LiveData liveData;


	/**
	 * init builds the windows here, but no events reach them until start() registers the data and
	 * state listeners.
	 */
	public LiveView(LiveFActivity activity, ViewGroup root, LayoutInflater inflater, int flag, LiveState state, LiveData data) {
		mActivity = activity;
		liveState = state;
		liveData = data;
		container = root;
		init(root, inflater, flag,  state, data);
	}

	/**
	 * A duplicate registration is ignored, so each listener is notified at most once per event.
	 */
	public void registerListener(LiveViewListener listener) {
		if (mListenerList.contains(listener))
			return;
		mListenerList.add(listener);
	}

	public void unRegisterListener(LiveViewListener listener) {
		if (!mListenerList.contains(listener))
			return;
		mListenerList.remove(listener);
	}

	public void start() {
		liveData.registerListener(mDataListener);
		liveState.registerListener(mStateListener);
	}

	/**
	 * Only the data listener is detached; the state listener added in start() stays attached, so
	 * state events keep reaching the windows.
	 */
	public void stop() {
		liveData.unRegisterListener(mDataListener);
	}

	protected void init(ViewGroup root, LayoutInflater inflater, int flag, LiveState state, LiveData data) {
		mRoot = root;

		int height = mRoot.getHeight();

		// Sizes the camera container to a 4:3 ratio from the root height, e.g. height 720 gives
		// width 720 * 640 / 480 = 960. If the root has not been laid out yet its height is 0,
		// which gives a 0×0 container.
		int width = height * 640 / 480;

		View surfaceContainer = mRoot.findViewById(R.id.surfaceContainer);
		surfaceContainer.setLayoutParams(new RelativeLayout.LayoutParams(width, height)); // 화면 세로길이에 꽉 차게

		OnPermissionResultListener listener = null;
		if (mActivity instanceof PermissionHandleInterface) {
			listener = ((PermissionHandleInterface)mActivity).getOnPermissionResultListener();
		}
		// When this returns true the surface window is built now; otherwise it is built in
		// permissionResult once request code 41 reports the permission as granted.
		boolean bResult = PermissionUtils.shouldShowRequestPermission(mActivity, R.string.str_permission_function_live, DefinePermission.Permission.LIST_LIVE, 41, listener);

        if(bResult) {
            surfaceWindow = new JSurface((ViewGroup) mRoot.findViewById(R.id.surface_layout), state, data);
            surfaceWindow.setOnSendEvent(new LiveWindow.OnSendEvent() {
                @Override
                public void onSendEvent(int which, int state, Object data, Object ext) {
                    sendEvent(which, state, data, ext);
                }
            });
            mWidowChan.add(surfaceWindow);
        }

		// The user layout is attached to the root, so user_layout and the panel's views are found
		// inside mRoot.
		inflater.inflate(R.layout.new_live_user, mRoot);
        menuPanel = new MenuPanel(mActivity, mRoot.findViewById(R.id.surfaceContainer), (ViewGroup) mRoot.findViewById(R.id.user_layout), flag, state, data);
		liveState.setOnUpdateBitrateListener(menuPanel.getOnUpdateBitrateListener());
		menuPanel.setOnSendEvent(new LiveWindow.OnSendEvent() {
			@Override
			public void onSendEvent(int which, int state, Object data, Object ext) {
				sendEvent(which, state, data, ext);
			}
		});
		// The surface window can still be missing while permission is pending, so a camera switch
		// before then does nothing.
		menuPanel.setOnCameraFrontModeChange(new MenuPanel.OnCameraFrontModeChange() {
			@Override
			public void onCameraFrontModeChange(boolean b) {
				if(null != surfaceWindow){
					surfaceWindow.setCameraFrontMode(b);
				}
			}
		});

        menuPanel.setOnCameraZoomListener(new MenuPanel.OnCameraZoomListener() {
            @Override
            public void onCameraZoomListener(boolean zoomFlag) {
                liveState.setCameraZoom(zoomFlag);
            }
        });

		// Added after the surface window, so on the init path the menu panel receives each event
		// after the camera surface.
		mWidowChan.add(menuPanel);
	}

	/**
	 * Other request codes are ignored. A surface window built here is appended after the menu
	 * panel. If permission is denied, a message is shown and the activity is finished.
	 */
	public void permissionResult(int requestCode) {
		if (requestCode == 41) {
			if (PermissionUtils.checkPermission(mActivity, DefinePermission.Permission.LIST_LIVE)) {
				surfaceWindow = new JSurface((ViewGroup) container.findViewById(R.id.surface_layout), liveState, liveData);
				surfaceWindow.setOnSendEvent(new LiveWindow.OnSendEvent() {
					@Override
					public void onSendEvent(int which, int state, Object data, Object ext) {
						sendEvent(which, state, data, ext);
					}
				});
				mWidowChan.add(surfaceWindow);
			} else {
				ToastManager.showCardToast(mActivity, PermissionUtils.getPermissionFailString(mActivity, DefinePermission.Permission.LIST_LIVE));
				mActivity.finish();
			}
		}
	}

	protected LiveState getState() {
		return liveState;
	}

	protected LiveData getData() {
		return liveData;
	}

	protected void forwardStateEvent(int which, int state) {
		for (int i = 0; i < mWidowChan.size(); i++) {
			LiveWindow window = mWidowChan.get(i);
			window.onStateEvent(which, state);
		}
	}

	/**
	 * Relays events raised by any window to every registered listener, in registration order.
	 */
	protected void sendEvent(int which, int state, Object data, Object extern) {
		for (int i = 0; i < mListenerList.size(); i++) {
			LiveViewListener listener = mListenerList.get(i);
			listener.notify(which, state, data, extern);
		}
	}

	/**
	 * The ignore list is applied before the chat room is shown.
	 */
	public void showChatRoom(RoomCreateIgnoreList ignoreList) {
		menuPanel.setChatRoom(ignoreList);
		menuPanel.setOnChatRoom(true);
	}

	public void initRecorder() {
        menuPanel.initMenu();
        // Tells the optional ready callback that the ready state is not shown.
        if(readyStatusListener != null)
            readyStatusListener.onLiveViewReadyStatus(false);
    }

    public void setVisibleEndMessage(boolean isShow) {
        if(visibleEndListener != null)
            visibleEndListener.onVisibleEndMessage(isShow);
    }

	public void endRecorder() {
		menuPanel.endLive();
	}

	public boolean getReady() {
		return menuPanel.getIsLiveReady();
	}

    public void showLiveSplash(boolean isShow) {
        menuPanel.setOnLiveSplash(isShow);
    }

    public void startLikeCountUpdater() {
        // The like counter is started only for live type 0, while the live menu is started for
        // every type.
        if(mActivity.getLiveType() == 0) {
            menuPanel.startLikeCountUpdater();
        }
        menuPanel.startLiveMenu();
    }

	public interface OnLiveViewReadyStatus{
		void onLiveViewReadyStatus(boolean isShow);
	}

    public interface OnVisibleEndMessage{
        void onVisibleEndMessage(boolean isShow);
    }

	/**
	 * Both callbacks are optional and are checked for null before use.
	 */
	private OnLiveViewReadyStatus readyStatusListener = null;
    private OnVisibleEndMessage visibleEndListener = null;

	public void setOnLiveViewReadyStatus(OnLiveViewReadyStatus listener){
		this.readyStatusListener = listener;
	}

    public void setOnVisibleEndMessage(OnVisibleEndMessage listener) {
        this.visibleEndListener = listener;
    }

    public MenuPanel getMenuPanel(){return menuPanel;}

	/**
	 * Any previous surface window is removed from mWidowChan, so only the new one receives
	 * events.
	 */
	public void startJsurface(ViewGroup mRootView){
		if(surfaceWindow != null){
			mWidowChan.remove(surfaceWindow);
			surfaceWindow = null;
		}
		// The surface is looked up in the given root view rather than in mRoot.
		surfaceWindow = new JSurface((ViewGroup) mRootView.findViewById(R.id.surface_layout), getState(), getData());
		surfaceWindow.setOnSendEvent(new LiveWindow.OnSendEvent() {
			@Override
			public void onSendEvent(int which, int state, Object data, Object ext) {
				sendEvent(which, state, data, ext);
			}
		});
		mWidowChan.add(surfaceWindow);
	}
}
