package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.message.FaceChatPositionInfoCommand;
import com.allerio.apps.popcorn.common.Debug;
import com.allerio.apps.popcorn.db.message.command.chatInfo.DeleteMsgSidChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.InsertChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateIsSendChatInfoCommand;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatRoomListInfo;
import com.allerio.apps.popcorn.model.message.face.VcsPositionInfo;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.bgm.service.CyBGMMediaPlayerWrapper;
import com.weldedex.vcsclient.vidconfengine.FaceChatResultListener;
import com.weldedex.vcsclient.vidconfengine.model.VcsPositionDetailInfo;
import com.weldedex.vcsclient.vidconfengine.model.VcsTotalInfo;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class ChatRoomFragment extends ChocoFragment {
	boolean chatReady = false;
	private final String tag = getClass().getSimpleName();
	private Boolean busyFlag = false;

	private View inputArea;
	// 페이스 챗 시작 ************************************************************************************
	public RelativeLayout faceChatOptionArea;
	private View faceChatArea;

	private LinearLayout faceHeaderBar;
	private LinearLayout faceBodyBar;
	private RelativeLayout faceFooterLayout;

	private View faceControlArea;
	private LinearLayout faceOtherArea;

	private View faceBtnStartText;
	private TextView faceStatusTitle;
	private View chatFaceTipCheck;
	private View chatFaceTipHorizontal;
	private LinearLayout blankStatusArea;

	private DefaultResultListener<ConnChatRoomListInfo> connRoomListListener;

	private ChatRoomFaceChatModule<ChatRoomFragment> faceChatModule;

	private Handler delayHandler;
	private Runnable hideAnimationTask;
	private VcsTotalInfo vcsTotalInfo = null;

	private Boolean faceChatEnded = false;
	private Boolean chatInputEnabled = true;
	private Boolean faceInitFlag = false; // 페이스챗 시작중 페그 활성화

	private Boolean faceOptionShownMode0 = false;
	private Boolean faceOptionShownMode1 = false;

	private int faceChatState = 0; // 0:stop, 1:start, 2:view
	private int faceViewMode = 0;

	private boolean faceChatBusy = false;
	private OnFaceChatActionBarChange actionBarChangeListener = null; // 액션바 업데이트 로 사용됨
	private OnFaceChatScreenOnOff screenOnOffListener = null; // 채팅방 스크린 온 오프 업데이트 로 사용됨
	private OnVisibleActionBarListener actionBarListener;

	int roomNo;
	RoomInfo roomInfo;
	ChatListAdapter chatAdapter;
	Activity activity;
	private String roomKey;

	private ChocoApplication application;
	private InsertChatInfoCommand insertChatInfoCommand;
	private UpdateIsSendChatInfoCommand updateIsSendChatInfoCommand;
	private DeleteMsgSidChatInfoCommand deleteMsgSidChatInfoCommand;
	private DefaultResultListener<VcsPositionInfo> positionInfoListener;
	private Animation animation;
	// 마지막으로 클릭된 페이스챗 화면 위치, 없으면 -1
	private int faceChatPosition = -1;

	public ListView mListView;
	private ChatListAdapter chatListAdapter;
	private View faceChatIdleView;
	private View faceChatActiveView;
	private View faceChatBottomView;
	private View faceChatSlotView1;
	private View faceChatStatusView;
	private View faceChatPrimaryTop;
	private View faceChatSecondaryTop;
	private View faceChatContainer;
	private LinearLayout faceChatContainer2;
	private View faceChatControlArea;
	private Button muteButton;
	private List<View> faceChatOverlays;
	private List<RelativeLayout> faceBackgroundLayouts;
	private List<TextView> faceChatNameLabels;
	private List<ImageButton> buttonListBT;
	private View btnFaceMuteSolo;
	private int mScreenWidth;

	/**
	 * 화면 모드에 따라 페이스챗 뷰의 표시 상태를 설정한다.
	 *
	 * @param mode
	 *            : 0:세로화면(full사이즈), 1:가로화면, 2:세로화면(resize사이즈)
	 */
	private void applyFaceViewMode(int mode) {
		// The mute icons are refreshed on every mode change so that they match the module's
		// current mute state. This needs faceChatModule, muteButton and btnFaceMuteSolo to be set
		// whenever faceChatControlArea is.
		if (faceChatControlArea != null) {
			muteButton.setBackgroundResource(faceChatModule.isMute() ? R.drawable.sel_ico_mute_off
					: R.drawable.sel_ico_mute);
			btnFaceMuteSolo.setBackgroundResource(faceChatModule.isMute() ? R.drawable.icon_fmuteon_selector
					: R.drawable.icon_fmuteoff_selector);
		}
		if (mode == 0) {
			if (faceBodyBar != null && blankStatusArea != null) {
				faceBodyBar.setVisibility(View.VISIBLE);
				blankStatusArea.setVisibility(View.GONE);
			}
			if (faceChatPrimaryTop != null && faceChatSecondaryTop != null && faceChatActiveView != null
					&& faceChatIdleView != null && faceChatBottomView != null && faceChatStatusView != null) {
				faceChatPrimaryTop.setVisibility(View.INVISIBLE);
				faceChatStatusView.setVisibility(View.VISIBLE);

				// faceChatPosition is -1 until a slot has been chosen. Until then the secondary
				// top and bottom parts stay hidden and the face area is reported as not visible.
				if (faceChatPosition != -1) {
					faceChatSecondaryTop.setVisibility(View.VISIBLE);
					faceChatBottomView.setVisibility(View.VISIBLE);

					setFaceChatAreaVisible(true);
				} else {
					faceChatSecondaryTop.setVisibility(View.INVISIBLE);
					faceChatBottomView.setVisibility(View.INVISIBLE);
					// faceChatSlotView1 and faceChatContainer are not part of the null check
					// above, so they must already be bound whenever the views in that check are.
					faceChatSlotView1.setVisibility(View.GONE);
					faceChatContainer.setVisibility(View.GONE);

					setFaceChatAreaVisible(false);
				}
				faceChatActiveView.setVisibility(View.INVISIBLE);
				faceChatIdleView.setVisibility(View.VISIBLE);
			}
		} else if (mode == 2) {
			if (faceBodyBar != null && blankStatusArea != null && chatFaceTipCheck != null
					&& faceFooterLayout != null && faceHeaderBar != null) {
				// Resized portrait keeps only the blank status area. The header, body, footer and
				// tip are all removed from layout.
				faceFooterLayout.setVisibility(View.GONE);
				faceHeaderBar.setVisibility(View.GONE);
				faceBodyBar.setVisibility(View.GONE);
				chatFaceTipCheck.setVisibility(View.GONE);

				blankStatusArea.setVisibility(View.VISIBLE);
			}
		} else if (mode == 1) {
			if (faceBodyBar != null && blankStatusArea != null) {
				faceBodyBar.setVisibility(View.VISIBLE);
				blankStatusArea.setVisibility(View.GONE);
			}
			if (faceChatPrimaryTop != null && faceChatSecondaryTop != null && faceChatActiveView != null
					&& faceChatIdleView != null && faceChatBottomView != null && faceChatStatusView != null) {
				faceChatPrimaryTop.setVisibility(View.INVISIBLE);
				faceChatStatusView.setVisibility(View.VISIBLE);

				if (faceChatPosition != -1) {
					faceChatSecondaryTop.setVisibility(View.VISIBLE);
					faceChatBottomView.setVisibility(View.VISIBLE);
					faceChatContainer.setVisibility(View.VISIBLE);

					setFaceChatAreaVisible(true);
				} else {
					faceChatSecondaryTop.setVisibility(View.INVISIBLE);
					faceChatBottomView.setVisibility(View.INVISIBLE);
					faceChatContainer.setVisibility(View.GONE);

					setFaceChatAreaVisible(false);
				}

				faceChatActiveView.setVisibility(View.VISIBLE);
				faceChatIdleView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/** 화면의 회전각에 따라 뷰의 사이즈를 조정한다. */
	private void setFaceViewSize(View view, int mode) {
		if (view != null) {
			if (mode == 0) {
				// Portrait full-size strip: each of the four slots is a quarter of the screen
				// width at a 90:110 aspect, so the strip is one slot high. With a width of 1080,
				// 1080 / 4 = 270 and 270 * 110 / 90 = 330.
				int height = mScreenWidth / 4 * 110 / 90;
				view.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, height));
			} else if (mode == 2) {
				view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
			} else if (mode == 1) {
				// Landscape grid: two slots per row and two rows, each slot 180:220, so the whole
				// grid is twice one slot's height. With a width of 1080 this gives 1080 * 220 /
				// 180 = 1320.
				int height = mScreenWidth * 220 / 180;
				view.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, height));
			}
		}
	}

	private void layoutFaceSlot(List<RelativeLayout> list, int idx, int viewMode) {
		int layoutWidth = 0;
		int layoutHeight = 0;

		if (viewMode == 0) {
			layoutWidth = mScreenWidth / 4;
			// Integer division runs left to right, so the quarter width is truncated before
			// scaling. This must stay in step with setFaceViewSize mode 0 so that the slots fill
			// the strip exactly.
			layoutHeight = mScreenWidth / 4 * 110 / 90;
		} else if (viewMode == 2) {
			layoutWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
			layoutHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
		} else if (viewMode == 1) {
			layoutWidth = mScreenWidth / 2;
			// Half width at a 180:220 aspect. With a width of 1080, 1080 * 220 = 237600, then / 2
			// = 118800, then / 180 = 660, which is half of the 1320 that setFaceViewSize gives for
			// mode 1.
			layoutHeight = mScreenWidth * 220 / 2 / 180;
		}
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
		// Slot placement: mode 0 puts all four slots in one row, and mode 1 puts them in a 2x2
		// grid (0 and 1 on top, 2 below 0, 3 below 1). Mode 2 stacks slots 0 and 1 full-size and
		// hides slots 2 and 3. The rules refer to sibling ids, so the list must hold at least
		// idx+1 layouts, and earlier slots need ids for the rules to resolve.
		if (idx == 0) {
			rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else if (idx == 1) {
			if (viewMode != 2) {
				rlp.addRule(RelativeLayout.RIGHT_OF, list.get(0).getId());
			}
		} else if (idx == 2) {
			if (viewMode == 0) {
				rlp.addRule(RelativeLayout.RIGHT_OF, list.get(1).getId());
			} else if (viewMode == 1) {
				rlp.addRule(RelativeLayout.BELOW, list.get(0).getId());
			} else if (viewMode == 2) {
				list.get(idx).setVisibility(View.GONE);
			}
		} else if (idx == 3) {
			if (viewMode == 1) {
				rlp.addRule(RelativeLayout.BELOW, list.get(1).getId());
			} else if (viewMode == 2) {
				list.get(idx).setVisibility(View.GONE);
			}
			// This runs for every mode, so slot 3 is also placed right of slot 2 in mode 1, where
			// it already sits below slot 1.
			rlp.addRule(RelativeLayout.RIGHT_OF, list.get(2).getId());
		}
		list.get(idx).setLayoutParams(rlp);
	}

	public int getFaceViewMode() {

		return this.faceViewMode;
	}

	class CallStateListener extends PhoneStateListener {
		private CallStateListener() {
		}

		// 현재 상태를 업데이트하기 위한 partent 클래스의 멤버 메소드 오버라이드
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE: // no call
				Timber.d("STATE_IDLE : Incoming number " + incomingNumber);
				break;
			case TelephonyManager.CALL_STATE_RINGING: // incoming call
				Timber.d("STATE_RINGING : Incoming number " + incomingNumber);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK: // calling
				Timber.d("STATE_OFFHOOK : Incoming number " + incomingNumber);
				// Going off-hook, whether dialling or answering, closes the face chat layer.
				// Closing it may also leave or stop a running face chat session.
				visibleFaceChatArea(false);
				break;
			}
		}
	}

	/**
	 * 슬롯의 닉네임을 표시한다.
	 * 
	 * @param nicknames
	 *            : slot순서와 닉네임이 순차적으로 설정되어 있다.
	 */
	private void setNicknames(List<TextView> faceChatNameViews, VcsPositionDetailInfo[] nicknames) {
		// Names are matched to labels by index, so they are applied only when the array length
		// equals the label count. A null entry blanks that slot. A length mismatch with a non-null
		// array changes nothing.
		if (faceChatNameViews != null && nicknames != null && nicknames.length == faceChatNameViews.size()) {
			for (int i = 0; i < faceChatNameViews.size(); i++) {
				String nickname = "";
				if (nicknames[i] != null) {
					nickname = nicknames[i].getNickname();
				}
				setNicknameText(faceChatNameViews.get(i), nickname);
			}
		} else if (nicknames == null && faceChatNameViews != null) {
			for (int i = 0; i < faceChatNameViews.size(); i++) {
				setNicknameText(faceChatNameViews.get(i), "");
			}
		}
	}

	/** 닉네임을 설정하고, 비어 있으면 뷰를 숨긴다. */
	private void setNicknameText(TextView view, String nickname) {
		if (StringUtils.isNotEmpty(nickname)) {
			view.setText(nickname);
		} else {
			view.setText("");
			// An empty name hides the label. Nothing here makes it visible again, so the caller
			// must restore visibility when a name comes back.
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 슬롯의 닉네임을 표시한다.
	 * 
	 * @param idx
	 *            : slot index
	 * @param text
	 *            : 닉네임
	 */
	private void setSlotNickname(int idx, String text) {
		// An index outside the label list is ignored without any error.
		if (faceChatNameLabels != null && faceChatNameLabels.size() > idx) {
			setNicknameText(faceChatNameLabels.get(idx), text);
		}
	}

	private void setFaceOtherVisible(boolean visible, int viewMode) {
		Timber.d("visibleFaceOtherArea visible : " + visible + " / view_mode : " + viewMode);
		// Mode 2 keeps the other area visible all the time, with no auto-hide and no tips.
		if (viewMode == 2) {
			// faceOtherArea, chatFaceTipHorizontal and chatFaceTipCheck must be bound before this
			// is called, because they are used without null checks.
			if (faceOtherArea.getVisibility() != View.VISIBLE) {
				faceOtherArea.setVisibility(View.VISIBLE);
			}
			return;
		}
		if (!visible) {
			faceOtherArea.setVisibility(View.GONE);
			Timber.d("visibleFaceOtherArea GONE");

		} else {
			// This stops any close animation already running so that it cannot hide the area again
			// after it has been shown.
			if (animation != null) {
				animation.cancel();
			}
			faceOtherArea.setVisibility(View.VISIBLE);
			Timber.d("visibleFaceOtherArea visible");
			if (viewMode == 0) {
				// Each orientation's tip is shown only the first time the area opens in that mode.
				// After that the flag keeps it hidden.
				if (faceOptionShownMode0 == false) {
					chatFaceTipHorizontal.setVisibility(View.VISIBLE);
				} else {
					chatFaceTipHorizontal.setVisibility(View.GONE);
				}
				faceOptionShownMode0 = true;
			}
			if (viewMode == 1) {
				if (faceOptionShownMode1 == false) {
					chatFaceTipCheck.setVisibility(View.VISIBLE);
				} else {
					chatFaceTipCheck.setVisibility(View.GONE);
				}
				faceOptionShownMode1 = true;
			}
			if (delayHandler != null && hideAnimationTask != null) {
				// The pending auto-hide is cancelled before a new one is posted, so repeated taps
				// restart the 1.5-second countdown instead of stacking hides.
				delayHandler.removeCallbacks(hideAnimationTask);
			}
			hideAnimationTask = new Runnable() {
				@Override
				public void run() {
					// The task can fire after the fragment has detached. There is no context then
					// to load the animation.
					if (ChatRoomFragment.this.getActivity() == null)
						return;
					animation = AnimationUtils.loadAnimation(ChatRoomFragment.this.getActivity(),
							R.anim.face_chat_other_close);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							faceOtherArea.setVisibility(View.GONE);
							chatFaceTipHorizontal.setVisibility(View.GONE);
							chatFaceTipCheck.setVisibility(View.GONE);
							Timber.d("visibleFaceOtherArea onAnimationEnd visible GONE");
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationStart(Animation animation) {
						}
					});
					if (faceOtherArea.getVisibility() == View.VISIBLE) {
						faceOtherArea.startAnimation(animation);
					}
					if (viewMode == 0) {
						if (chatFaceTipHorizontal.getVisibility() == View.VISIBLE) {
							chatFaceTipHorizontal.startAnimation(animation);
						}
					}
				}
			};
			// A new Handler is created on each call. The removeCallbacks above works only because
			// it uses the previous handler that posted the task.
			delayHandler = new Handler();
			delayHandler.postDelayed(hideAnimationTask, 1500);
		}
	}

	/** 페이스 챗 솔로 화면 제목 텍스트의 visible 을 설정한다. */
	private void setSoloStatusVisible(boolean visible, int status_message) {
		if (faceHeaderBar != null && faceStatusTitle != null) {
			if (visible) {

				// A value of zero or below falls back to the default waiting/responding message
				// resource.
				if (status_message <= 0) {
					status_message = R.string.str_chat_facechat_create_message; // 대기중,
																				// 응답중...
				}
				faceHeaderBar.setVisibility(View.VISIBLE);
				faceStatusTitle.setText(getString(status_message));
				final Animation animation = AnimationUtils.loadAnimation(getActivity(),
						R.anim.face_chat_solo_status_text_blank);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						// The animation restarts itself from its end callback, which makes the
						// text loop while the view stays in mode 2 and the header is showing.
						// Hiding the header or leaving mode 2 ends the loop. clearAnimation in the
						// else branch stops the current run.
						if (getFaceViewMode() == 2) {
							if (faceHeaderBar.getVisibility() == View.VISIBLE) {
								faceStatusTitle.startAnimation(animation);
							}
						}
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationStart(Animation animation) {

					}
				});
				faceStatusTitle.startAnimation(animation);
			} else {
				faceHeaderBar.setVisibility(View.INVISIBLE);
				faceStatusTitle.clearAnimation();
			}
		}
	}

	/** 페이스 챗 레이어의 표시 여부를 설정합니다. */
	public void visibleFaceChatArea(boolean visible) {
		if (faceChatArea == null) {
			return;
		}
		Timber.d(">> visibleFaceChatArea : " + visible);
		if (visible) { // 창을 열때
			Timber.d(">> visibleFaceChatArea.mFaceArea . visible: " + visible);
			if (getFaceViewMode() != 0) {
				hideKeyboard();
			}
			if (roomInfo != null) {
				// Face chat cannot be opened in a live room. The user only sees a toast.
				if (!roomInfo.getIsLive()) {
					resetFaceViews();
					// While a face chat operation is busy, the area is not made visible and no
					// room list is requested.
					if (!faceChatBusy) {
						faceChatArea.setVisibility(View.VISIBLE);
						if (roomInfo.getIsFaceChat()) {
							requestChatRoomList(roomNo, connRoomListListener);
						} else {
							resetFaceChatButtons();
						}
					}
				} else {
					ToastManager.showCardToast(getActivity(), R.string.str_chat_live_facechat_error);
				}
			}
			if (actionBarChangeListener != null) {
				actionBarChangeListener.onFaceChatActionBarChange(false);
			}
			if (actionBarListener != null) {
				if (getFaceViewMode() != 0) {
					actionBarListener.onVisibleActionBar(false);
				} else {
					actionBarListener.onVisibleActionBar(true);
				}
			}

			if (screenOnOffListener != null) { // 채팅방 스크린 온 CALL
				screenOnOffListener.onFaceChatScreenOnOff(true);
			}
			faceChatContainer2.clearAnimation();
			setTopQuickMenu(false);
		} else { // 창을 닫을때
			Timber.d(">> visibleFaceChatArea.mFaceArea . visible==false : " + visible);
			faceChatOptionArea.setVisibility(View.GONE);
			inputArea.setVisibility(View.VISIBLE);

			// The stored face chat flag is cleared on every close. initFaceChat sets it again.
			new DBTblSettingsApi().putBoolean("KEY_IS_FACECHAT", false);
			faceChatArea.setVisibility(View.GONE);
			hideAllFaceReplaceViews();
			if (actionBarListener != null) {
				actionBarListener.onVisibleActionBar(!visible);
			}
			if (screenOnOffListener != null) { // 채팅방 스크린 오프 CALL
				screenOnOffListener.onFaceChatScreenOnOff(visible);
			}
			if (mListView != null) {
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				rlp.addRule(RelativeLayout.BELOW, faceChatArea.getId());
				rlp.addRule(RelativeLayout.ABOVE, faceChatOptionArea.getId());
				mListView.setLayoutParams(rlp);
			}
			// The session teardown below runs only when there is no module or the module holds
			// session info. It relies on roomInfo being non-null, because the action-bar call
			// reads it without a check.
			if (faceChatModule == null || faceChatModule.getVcsTotalInfo() != null) {
				if (actionBarChangeListener != null) {
					actionBarChangeListener
							.onFaceChatActionBarChange(roomInfo.getIsFaceChat() && !getFaceAreaVisible());
				}

				Timber.d(">> visibleFaceChatArea.mFaceArea > visible==false > if (mFaceChatModule.getVcsTotalInfo() != null) ");
				// State 1 (started): it leaves the session if one exists. Otherwise only the local
				// media engine is stopped. Leaving is skipped while busy.
				if (faceChatState == 1) {
					clearViews();
					// buttonListBT, faceChatOverlays and faceBackgroundLayouts are iterated in
					// parallel, so they must be the same size.
					for (int i = 0; i < buttonListBT.size(); i++) {
						buttonListBT.get(i).setVisibility(View.INVISIBLE);
						faceBtnStartText.setVisibility(View.INVISIBLE);
					}

					Timber.d(">> visibleFaceChatArea.mFaceArea > visible==false > if (mFaceChatModule.getVcsTotalInfo() != null) ");
					if (vcsTotalInfo != null) {
						Timber.d(">> visibleFaceChatArea.mFaceArea > visible==false > if (mFaceChatModule.getVcsTotalInfo() != null) > if (mVcsTotalInfo != null) ");
						Timber.d(">> mVcsTotalInfo.getJoinPostion() :" + vcsTotalInfo.getJoinPosition());
						if (!faceChatBusy) {
							leaveFaceChat();
						}
					} else {
						faceChatState = 0;
						faceChatModule.mediaEngineStopAndReleaseOnBack();
					}
				} else if (faceChatState == 2) { // face view
					if (vcsTotalInfo != null) {
						clearViews();
						for (int i = 0; i < buttonListBT.size(); i++) {
							buttonListBT.get(i).setVisibility(View.INVISIBLE);
							faceBtnStartText.setVisibility(View.INVISIBLE);
							if (vcsTotalInfo.getSessionType() == 1) {
								faceChatOverlays.get(i).setVisibility(View.GONE);
							} else {
								faceChatOverlays.get(i).setVisibility(View.VISIBLE);
							}
						}
						if (vcsTotalInfo != null) {
							if (StringUtils.isNotEmpty(vcsTotalInfo.getRoomNo())) {
								requestFaceStop();
							}
						}
					} else {
						Timber.d(">> visibleFaceChatArea current_state = view & mVcsTotalInfo == null");
						faceChatState = 0;
						faceChatModule.mediaEngineStopAndReleaseOnBack();
					}
				} else {
					Timber.d(">> visibleFaceChatArea current_state = stop");
				}
			}
		}
	}

	/** 페이스 챗 레이어를 토글합니다. */
	public void visibleFaceChatArea() {
		visibleFaceChatArea(!getFaceAreaVisible());
	}

	/**
	 * 4개의 화면의 표시를 초기화 한다.
	 */
	private void resetFaceViews() {
		for (int i = 0; i < faceBackgroundLayouts.size(); i++) {
			faceBackgroundLayouts.get(i).setVisibility(View.VISIBLE);
			buttonListBT.get(i).setVisibility(View.INVISIBLE);
			faceBtnStartText.setVisibility(View.INVISIBLE);
			faceChatOverlays.get(i).setVisibility(View.GONE);
			Timber.d("setFaceViewInit i : " + i);
		}
		faceControlArea.setVisibility(View.INVISIBLE);
	}

	public Boolean getFaceAreaVisible() {
		return faceChatArea != null && faceChatArea.getVisibility() == View.VISIBLE ? true : false;
	}

	public int getFaceChatCurrentState() {
		return faceChatState;
	}

	private void initFaceChat() {
		Timber.d("faceInitStart ~ mFaceIsInitFlag : " + faceInitFlag);
		// faceInitFlag guards against starting twice. All slot groups are disabled while init is
		// in progress, and the listener's reset of the flags reopens them.
		if (!faceInitFlag && !Debug.CHAT_DEBUG4EMULATOR) {
			try {
				// BGM 플레이 서비스 중이면 멈춤
				if (CyBGMMediaPlayerWrapper.getPlayService() != null
						&& CyBGMMediaPlayerWrapper.getPlayService().isPlaying()) {
					// Background music is paused before the media engine starts. A RemoteException
					// from the player service is logged and init goes on.
					CyBGMMediaPlayerWrapper.getPlayService().pause();
				}
			} catch (RemoteException e1) {
				e1.printStackTrace();
			}

			faceInitFlag = true;
			setSlotGroupEnabled(!faceInitFlag);
			setFirstGroupEnabled(!faceInitFlag);
			setFourthGroupEnabled(!faceInitFlag);
			setSecondGroupEnabled(!faceInitFlag);
			setThirdGroupEnabled(!faceInitFlag);

			new DBTblSettingsApi().putBoolean("KEY_IS_FACECHAT", true);
			faceChatModule.faceInit(vcsTotalInfo, roomNo, getFaceModuleViewType(faceViewMode),
					new FaceChatResultListener() {
						/**
						 * 페이스챗 시작 성공일때 초기화
						 */
						@Override
						public void onSuccess(Object object) {
							String text = (String) object;
							Timber.d("faceInit onSuccess : " + text);
							resetFaceChatFlags();
							// The flags are reset before the activity check, so a late callback
							// still clears the init state even when no UI is left to update.
							if (getActivity() == null || getActivity().isFinishing()) {
								return;
							}
							// The user may have closed the area while the session was starting. In
							// that case the engine is released at once instead of entering state
							// 1.
							if (getFaceAreaVisible()) { // 시작중모드에서 창을 닫았을 경우 대비
								faceChatState = 1;
								roomInfo.setIsFaceChat(true);
								applyRoomInfo(roomInfo);

								// 위치 정보 요청
								FaceChatPositionInfoCommand positionCommand = new FaceChatPositionInfoCommand(
										positionInfoListener, activity, VcsPositionInfo.class,
										Integer.toString(roomNo), false);
								// The command is registered with the fragment before it runs. Its
								// result arrives through positionInfoListener.
								setPostCommand(positionCommand);
								positionCommand.execute();
								if (faceStatusTitle != null)
									faceStatusTitle
											.setText(getString(R.string.str_chat_facechat_loading_message));
							} else { // 시작중모드에서 창을 닫았을 경우 대비
								faceChatModule.mediaEngineStopAndReleaseOnBack();
							}
						}

						/**
						 * 페이스챗 시작 실패시 토스트 메시지를 표시하고 창을 닫는다.
						 */
						@Override
						public void onFailAndView(Object object) {
							String text = (String) object;
							Timber.d("faceInit onFailAndView : " + text);
							resetFaceChatFlags();
							// The state and slot are reset before the activity check so that the
							// fragment never keeps a half-started session. The toast appears only
							// if the area is still open.
							faceChatState = 0;
							faceChatPosition = -1;
							setDisplayMode(0);
							if (getActivity() == null || getActivity().isFinishing()) {
								return;
							}
							if (getFaceAreaVisible()) {
								ToastManager.showCardToast(getActivity(), R.string.str_chat_facechat_fail_init);
							}
							visibleFaceChatArea(false);
							resetFaceChatButtons();
						}

						/**
						 * 페이스챗 시작 실패시 토스트 메시지 표시
						 * 
						 * @param errorCode
						 *            : 에러 코드
						 * @param errorMessage
						 *            : 에러 메시지
						 */
						@Override
						public void onFail(int errorCode, String errorMessage) {
							Timber.d("FaceChatModule onFail:" + errorCode
									+ (StringUtils.isEmpty(errorMessage) ? "" : "/" + errorMessage));
							Timber.d("faceInit onFail : " + errorCode);
							resetFaceChatFlags();
							faceChatState = 0;
							faceChatPosition = -1;
							setDisplayMode(0);
							if (getActivity() == null || getActivity().isFinishing()) {
								return;
							}
							if (getFaceAreaVisible()) {
								ToastManager.showCardToast(getActivity(),
										getString(R.string.str_chat_facechat_fail_init) + errorCode);
							}
							visibleFaceChatArea(false);
							resetFaceChatButtons();
						}
					});
		}
	}

}
