/*
 * Runs one live broadcast as a chain of five sub-states (Init, Ready, Run, Wait, Exit) around a
 * single JJangLiveBroadCastEngine. LiveState forwards view events here: the surface notification
 * initializes the engine, the back key enters Exit, and a retry answer picks Run or Ready. Run
 * asks the server to start a broadcast, then loads the chat room, then starts the engine. Engine
 * callbacks then update IsPlaying in the shared live data and move between sub-states or close the
 * screen. The sub-states, the engine callback and the server listeners all share the IsPlaying,
 * LiveMode and LiveInfo entries and the mByPassStateChange flag.
 */
package com.allerio.apps.popcorn.ui.live.state;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.live.BroadCastStartCommand;
import com.allerio.apps.popcorn.command.message.RoomInfoCommand;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.common.Debug;
import com.allerio.apps.popcorn.model.live.BroatCastStartData;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatRoomListInfo;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreList;
import com.allerio.apps.popcorn.ui.live.LiveFActivity;
import com.allerio.apps.popcorn.ui.live.engine.JJangLiveBroadCastEngine;
import com.allerio.apps.popcorn.ui.live.engine.StreamingWithMediaCodec;
import com.allerio.apps.popcorn.ui.live.server.LiveInfo;
import com.allerio.apps.popcorn.ui.live.view.window.JSurface;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.layout.PopcornSNSPostingLayout;
import com.pelridor.minihompy.R;

import org.apache.commons.lang.StringUtils;

public class LiveBroadcaster extends MainState {
	public static final String TAG = LiveState.class.getSimpleName();
    /**
     * Created once in the constructor. Surface setup, camera control, start, stop and teardown all
     * go through this engine, and onExit detaches this class's callback from it.
     */
    protected JJangLiveBroadCastEngine mJJangLiveBroadCastEngine;
    /**
     * The last holder passed to the engine; onViewEvent compares against it so the same holder is
     * not initialized twice.
     */
    private SurfaceHolder surfaceHolder;

	/**
	 * The sub-states are added with ids 0 to 4, matching LiveState INIT to EXIT, and the
	 * changeState and getId calls in this class use those ids. The LiveInfo entry must already be
	 * in the shared data, since it is cast and used unchecked.
	 */
	public LiveBroadcaster(LiveState parent) {
		super(parent);
        ((LiveInfo) getData().get("LiveInfo")).setEnforceBCStop(false);
		/* Default State define */

		mStateChain.add(new Init(this, 0));
		mStateChain.add(new Ready(this, 1));
		mStateChain.add(new Run(this, 2));
		mStateChain.add(new Wait(this, 3));
		mStateChain.add(new Exit(this, 4));
        mJJangLiveBroadCastEngine =  new JJangLiveBroadCastEngine(getActivity());
	}

    /**
     * LiveState calls this right after construction with the listener it stored, so a listener set
     * before start still reaches the engine.
     */
    public void setOnUpdateBitrateListener (StreamingWithMediaCodec.OnUpdateBitrateListener onUpdateBitrateListener) {
        if(mJJangLiveBroadCastEngine != null) {
            mJJangLiveBroadCastEngine.setOnUpdateBitrateListener(onUpdateBitrateListener);
        }
    }

    public void  setCameraZoom(boolean iszoom) {
        if(mJJangLiveBroadCastEngine==null) return;
        mJJangLiveBroadCastEngine.setCameraZoom(iszoom);
    }

    public void  changeCamera() {
        mJJangLiveBroadCastEngine.changeCamera();
    }

    public void  resetCamera() {
        mJJangLiveBroadCastEngine.resetCamera();
    }

	@Override
	public void onViewEvent(int group, int event, Object data1, Object data2) {
		if (group == 0) {
			switch (event) {
            case 2:
                // Only a non-null holder that differs from the current one triggers SetSurface,
                // Initialize and SetCallBack; a repeated notification with the same holder does
                // nothing. data2 is cast to JSurface.JSurfaceView, so the sender must pass one.
                if(data1 != null && !data1.equals(surfaceHolder)) {
                    surfaceHolder = (SurfaceHolder) data1;
                    mJJangLiveBroadCastEngine.SetSurface(surfaceHolder, event);
                    mJJangLiveBroadCastEngine.Initialize(surfaceHolder, (JSurface.JSurfaceView)data2 , isNetWork3G() );
                    mJJangLiveBroadCastEngine.SetCallBack(callBack);
                }
                break;
			default:
				break;
			}
		} else if (1 == group) {
			if (event == 0) {
                // Setting BACK before entering Exit makes Exit.start, while IsPlaying is 1, only
                // destroy the engine and leave onExit to the engine's later subevent-4 callback.
                getLiveState().setKeyCode(KeyEvent.KEYCODE_BACK);
                changeState(4);
			} else if (1 == event) {
				// data1 must be an Integer: 1 moves to Run (id 2), and any other value moves to
				// Ready (id 1).
				int rety = ((Integer) data1).intValue();
				if (rety == 1) {
					changeState(2);
				} else {
					changeState(1);
				}
			}
		}
	}

    public class Init extends SubState {
		public Init(LiveBroadcaster parent, int id) {
			super(parent, id);
		}

		/**
		 * Returns early when the network check reports a problem, when there is no data, or when
		 * CheckUse3G is 1 and the network is still 3G. Only when all three checks pass does it
		 * broadcast a pause command to music playback services.
		 */
		@Override
		public void start() {
			if (getMainState().checkNetWorkAvailable(4)) {
				return;
			}
			if (getData() == null)
				return;
			if (1 == getData().getInt("CheckUse3G")) { // 3G 경고창 발생한
																// 경우
				if (getMainState().queryNetWork3G()) { // 지금도 3G 환경이면 캡쳐를 하지
														// 않는다.
					return;
				}
			}

			/*
			 * 아직 진행중인 음악이 있다면 중지 시킨다.
			 */
			Intent iStop = new Intent("com.android.music.musicservicecommand");
			iStop.putExtra("command", "pause");
			getActivity().sendBroadcast(iStop);
		}

		@Override
		public void netWorkChanged(int nNetType) { // /*do nothing*/
		}

		@Override
		public void stop() { // /*do nothing*/
		}
	}

	public class Ready extends SubState {
		public Ready(LiveBroadcaster parent, int id) {
			super(parent, id);
		}

		/**
		 * When IsPlaying is 1, it sets the bypass flag, stops the engine, applies the recording
		 * settings and leaves the splash as it is. Otherwise it only hides the splash.
		 */
		@Override
		public void start() {
			if (getData() != null && 1 == getData().getInt("IsPlaying")) {
                /*재생중 -> 재생 중지 */
				mByPassStateChange = true;
				mJJangLiveBroadCastEngine.Stop();
				applyRecordingSettings();
				return;
			}
			// hide splash if not playing
			getView().showLiveSplash(false);
		}

		/**
		 * LiveMode 1 leaves LiveInfo unchanged. Otherwise RecYN and ChannelYN are set to "Y" only
		 * when RecYN already reads "Y".
		 */
		private void applyRecordingSettings() {
			LiveInfo info = (LiveInfo) getData().get("LiveInfo");
			if (1 == getData().getInt("LiveMode"))
				return;
			if ("Y".equals(info.getRecYN())) {
				info.setRecYN("Y");
				info.setChannelYN("Y");
			}
		}

		@Override
		public void netWorkChanged(int nNetType) { // /*do nothing*/
		}

		@Override
		public void stop() { // /*do nothing*/
		}
	}

	public class Run extends SubState {
		public Run(LiveBroadcaster parent, int id) {
			super(parent, id);
		}

		/**
		 * The bypass flag is set before the server request and is cleared by the next engine
		 * callback, or by the start listener's onFail. The bandwidth type is written to LiveInfo
		 * as "G" on 3G and "W" otherwise.
		 */
		@Override
		public void start() {
			if (checkNetWorkAvailable(1))
				return; // 네트워크 에러 발생으로 종료
			mByPassStateChange = true; // 등록 Success / Fail 체크만 한다.
			if (getData() == null)
				return;
			((LiveInfo) getData().get("LiveInfo")).setBandWidthType(
					isNetWork3G() ? "G"
							: "W");
            startBroadcast();
		}

		/**
		 * Any network change while in Run drops back to Ready, whatever the new network type is.
		 */
		@Override
		public void netWorkChanged(int nNetType) {
            changeState(1);
		}

        @Override
        public void stop() { // /*do nothing*/
        }

	}

	public class Wait extends SubState {
		public Wait(LiveBroadcaster parent, int id) {
			super(parent, id);
		}

		/**
		 * Wait has no behavior of its own in any of its three callbacks.
		 */
		@Override
		public void start() { // /*empety*/
		}

		@Override
		public void stop() { // /*empety*/
		}

		@Override
		public void netWorkChanged(int nNetType) { // /*do nothing*/

		}

	}

	public class Exit extends SubState {
		public Exit(LiveBroadcaster parent, int id) {
			super(parent, id);
		}

		/**
		 * Trace: with IsPlaying 1 and a key other than HOME, it destroys the engine and returns
		 * without onExit. With IsPlaying 0, or with HOME as the key, it destroys the engine and
		 * calls onExit at once; with HOME the bypass flag is also set.
		 */
		@Override
		public void start() {
			if (getData() != null) {
				if (1 == getData().getInt("IsPlaying")) {
					mByPassStateChange = true;
					if (getLiveState().getKeyCode() != KeyEvent.KEYCODE_HOME) {
                        mJJangLiveBroadCastEngine.Destory();
						return;
					}
				}
			}
            mJJangLiveBroadCastEngine.Destory();
			onExit();
		}

		@Override
		public void stop() { // /*do nothing*/
		}

		@Override
		public void netWorkChanged(int nNetType) { // /*do nothing*/
		}
	}
	
	/**
	 * Data changes that LiveState forwards are ignored by this broadcaster.
	 */
	@Override
	public void onDataChanged(String key, Object arg) {
		
	}

	/**
	 * Each callback clears the bypass flag first. States 0 and 1 share handling by subevent. For
	 * example, subevent 4 while the current sub-state id is 4 calls onExit; in any other sub-state
	 * it returns to Ready. Unknown subevents and states are ignored.
	 */
	private JJangLiveBroadCastEngine.SetCallBack callBack = new JJangLiveBroadCastEngine.SetCallBack(){
        @Override
        public void OnError(int state, int subevent, int error) {
            mByPassStateChange = false;
            switch(state) {
                case 0:
                case 1:
                    switch (subevent) {
                        case 2:
                            // Marks the stream as playing; Ready.start and Exit.start read this
                            // flag to decide whether to stop the engine.
                            getData().putInt("IsPlaying", 1);
                            getView().showLiveSplash(false);    //LiveSplash 숨기기
                            getView().startLikeCountUpdater();  //좋아요 카운트 업데이트 시작
                            break;
                        case 4:
                            getData().putInt("IsPlaying", 0);
                            MainState.SubState state_run = getCurrentState();
                            if (state_run != null && 4 == state_run.getId()) {
                                onExit();
                            } else {
                                changeState(1);
                            }
                            break;

                        case 5:
                            onExit();
                            break;

                        case 1:
                            changeState(1);
                            break;
                        default:


                    }
                    break;

                // State 2 always ends in Exit. Only error 1 also shows the network message first.
                case 2:
                    /* 카메라 설정 시 발생한 오류 처리 */
                            if (error == 1) {
                                LiveFActivity liveActivity = getActivity();
                                if (liveActivity instanceof LiveFActivity) {
                                    ((LiveFActivity)liveActivity).showNetworkConnectErrorMessage();
                                }
                            }
                    //종료 상태로 전환
                    changeState(4);
                            break;
                default:
                    break;

            }
        }
    };

    /**
     * With auto posting on, the Facebook post and the posting view run 10000 ms later on a Handler
     * bound to the calling thread's Looper, and are skipped if the activity is gone by then. With
     * auto posting off, the stored setting is written as "N".
     */
    protected void snsPosting(final String postbroadcastNo){
        mLiveState.getActivity().getLiveData();
        if(PopcornSNSPostingLayout.getSNSAutoPosting("KEY_AUTO_POSTING_FACEBOOK")){
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    LiveFActivity liveActivity = getActivity();
                    if(liveActivity!=null){
                        liveActivity.facebookPosting(postbroadcastNo);
                        liveActivity.setPostingVisible(View.VISIBLE);
                    }
                }
            }, 10000);
        }else{
            PopcornSNSPostingLayout postingLayout = getActivity().mPopcornSNSPostingLayout;
            PopcornSNSPostingLayout.setSNSAutoPosting("KEY_AUTO_POSTING_FACEBOOK", "N");
        }
    }

    /**
     * Fills in defaults on the activity's live data, then sends BroadCastStartCommand with it. The
     * listener defined here handles the server reply and either starts the engine or ends in Exit.
     */
    private void startBroadcast(){
        DefaultResultListener listener = new DefaultResultListener(){
            @Override
            public void onResult(Object object) {
                final BroatCastStartData broatCastStartData = (BroatCastStartData)object;
                if(getActivity() == null || getActivity().isFinishing()){
                    //Activity가 없다면 메세지 표시하지 않음
                    return;
                }
                if(broatCastStartData == null){
                    // Json 데이터 넘어오지 않으면 처리하지 않음
                    return;
                }


                // Result code "100" takes the success path: it stores the broadcast id and number,
                // parses the room number with Integer.parseInt, then loads the room info before
                // the engine is started.
                if(broatCastStartData.getResultCode().equals("100")){

                    mLiveState.getActivity().getLiveData().setBroadCastId(broatCastStartData.getResultData().getBroadcastID());
                    mLiveState.getActivity().setBroadCastNo(broatCastStartData.getResultData().getBroadcastNo());
                    final int roomNoValue = Integer.parseInt(broatCastStartData.getResultData().getRoomNo());
                    RoomInfoCommand roomInfoLoader = new RoomInfoCommand(new DefaultResultListener(){
                        @Override
                        public void onResult(Object object) {
                            ConnChatRoomListInfo connChatRoomListInfo = (ConnChatRoomListInfo)object;
                            // A null reply, a result other than 200 or a finishing activity resets
                            // the recorder and goes to Exit without starting the engine.
                            if(connChatRoomListInfo == null || connChatRoomListInfo.getResult() != 200 || mLiveState.getActivity().isFinishing()){
                                getView().initRecorder();
                                changeState(4);
                                return;
                            }

                            /*
                                페이스챗인경우 방송에러발생하여 종료.
                            */
                            if(MessageUtils.ConnChatRoomListInfoToRoomInfo(connChatRoomListInfo).getIsFaceChat()){
                                ToastManager.showToast(getActivity(), getActivity().getString(R.string.str_chat_facechat_live_error));
                                getView().initRecorder();
                                changeState(4);
                                return;
                            }

                            mLiveState.getActivity().getLiveData().setRoomNo(String.valueOf(roomNoValue));
                            String rtmpUrl = ConstApi.ChocoDomain.RTMP;
                            // Debug.YASEA chooses the engine Start overload that also receives the
                            // activity's RTMP publisher and the activity itself; both overloads
                            // get the same id, URL and 3G flag.
                            if(Debug.YASEA) {
                                mJJangLiveBroadCastEngine.Start(broatCastStartData.getResultData().getBroadcastID(), rtmpUrl,
                                        Integer.valueOf("4000").intValue(), isNetWork3G(), mLiveState.getActivity().getRtmpPublisher(), mLiveState.getActivity());
                            } else {
                                mJJangLiveBroadCastEngine.Start(broatCastStartData.getResultData().getBroadcastID(), rtmpUrl,
                                        Integer.valueOf("4000").intValue(), isNetWork3G());
                            }
                            // The chat room is shown with the ignore list from the start reply,
                            // after the engine start call has been made.
                            RoomCreateIgnoreList roomCreateIgnoreList = MessageUtils.RoomCreateIgnoreGroupUserListToRoomCreateIgnoreList(broatCastStartData.getResultData().getfList());
                            getView().showChatRoom(roomCreateIgnoreList);

                            // SNS posting is attempted only for group type "N".
                            if("N".equals(mLiveState.getActivity().getLiveData().getGroupType())){
                                snsPosting(broatCastStartData.getResultData().getBroadcastNo());
                            }


                        }

                        @Override
                        public void onFail() {
                            getView().initRecorder();
                            changeState(4);
                        }
                    }, getActivity(), ConnChatRoomListInfo.class, false, roomNoValue);
                    roomInfoLoader.execute();



                }else if(broatCastStartData.getResultCodeInt().intValue() == 622){
                    RoomCreateIgnoreList roomCreateIgnoreList = MessageUtils.RoomCreateIgnoreGroupUserListToRoomCreateIgnoreList(broatCastStartData.getResultData().getfList());
                    if(roomCreateIgnoreList != null){
                        if(roomCreateIgnoreList.getGrouplist().size() == 0 && roomCreateIgnoreList.getUserlist().size() == 1){

                            ToastManager.showCardToast(getActivity(), R.string.str_chat_room_create_grouplive_fail_all_one);
                        }else{

                            ToastManager.showCardToast(getActivity(), R.string.str_chat_room_create_grouplive_fail_all_n);
                        }
                    }else{
                        ToastManager.showToast(getActivity(), broatCastStartData.getResultMessage());
                    }
                    getView().setVisibleEndMessage(false);
                    getView().initRecorder();
                    changeState(4);
                    mJJangLiveBroadCastEngine.Destory();
                    onExit();
                }else {
                    ToastManager.showToast(getActivity(), broatCastStartData.getResultMessage());
                    getView().initRecorder();
                    changeState(4);
                }

            }

            @Override
            public void onFail() {
                if(getActivity() == null || getActivity().isFinishing()){
                    return;
                }
                getActivity().showNetworkConnectErrorMessage();
                getView().initRecorder();
                // No engine event will clear the flag Run set, so it is cleared here.
                mByPassStateChange = false;
                changeState(4);
            }
        };

        // An empty title is replaced by a string built from the logged-in user's nickname.
        if(StringUtils.isEmpty(mLiveState.getActivity().getLiveData().getTitle())){
            String nickName = ChocoApplication.getInstance().getLoginUser().getNickName();
            mLiveState.getActivity().getLiveData().setTitle(this.getActivity().getContext().getString(R.string.str_live_title_desc, nickName));
        }
        // Both branches send the same command. They differ only in the default Auth_ilchon, which
        // is "0" for group type "G" and "4" for any other type.
        if(mLiveState.getActivity().getLiveData().getGroupType().equals("G")){
            // 기본 출입 권한 설정
            if(StringUtils.isEmpty(mLiveState.getActivity().getLiveData().getAuth_ilchon())){
                mLiveState.getActivity().getLiveData().setAuth_ilchon("0");
            }
            // 2.생방송 요청
            BroadCastStartCommand command = new BroadCastStartCommand(listener, this.getActivity().getContext(), BroatCastStartData.class, false, mLiveState.getActivity().getLiveData());
            command.execute();
        }else{
            // 기본 출입 권한 설정
            if(StringUtils.isEmpty(mLiveState.getActivity().getLiveData().getAuth_ilchon())){
                mLiveState.getActivity().getLiveData().setAuth_ilchon("4");
            }

            // 2.생방송 요청
            BroadCastStartCommand command = new BroadCastStartCommand(listener, this.getActivity().getContext(), BroatCastStartData.class, false, mLiveState.getActivity().getLiveData());
            command.execute();
        }


    }

    /**
     * Detaches this broadcaster's callback from the engine before asking the activity to close the
     * live dialog with its selected store text.
     */
    protected void onExit() {
        if(mJJangLiveBroadCastEngine!=null) mJJangLiveBroadCastEngine.SetCallBack(null);
        LiveFActivity activity = getActivity();
		if(activity instanceof LiveFActivity){
            ((LiveFActivity)activity).closeLiveDialog(activity, ((LiveFActivity)activity).getSelectedStoreText());
		}
	}

    /**
     * Destroys the engine without changing sub-state or calling onExit; LiveState uses it through
     * mediaRecorderDestory4Pause.
     */
    public void mediaRecorderDestory() {
        if (mJJangLiveBroadCastEngine != null) {
            mJJangLiveBroadCastEngine.Destory();
        }

    }
}
