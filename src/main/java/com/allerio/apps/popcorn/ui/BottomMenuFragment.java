/*
 * Bottom navigation bar of the main screen: it tracks which of four tabs is selected, forwards
 * taps to the hosting activity through BottomMenuInterface, and shows an unread-count badge. The
 * timeline, chat, address and hompy taps need a migrated-account login and otherwise open login.
 * The maker button opens a registration dialog and is never stored as the state. Badge counts come
 * from BadgeManager updates, which are requested again whenever either push handler registered in
 * onResume receives a message. A login/logout receiver, registered in onCreate and unregistered in
 * onDestroy, resets or restores the tab and cancels posted notifications.
 */
package com.allerio.apps.popcorn.ui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.common.Define;
import com.allerio.apps.popcorn.model.notification.BadgeItemInfo;
import com.allerio.apps.popcorn.service.ChocoServiceManager;
import com.allerio.apps.popcorn.service.IChocoServiceCallback;
import com.allerio.apps.popcorn.service.PushCallbackHandler;
import com.allerio.apps.popcorn.ui.address.controller.FriendsManager;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.registration.RegistrationDialog;
import com.pelridor.minihompy.R;
import com.common.util.NavigationUtil;
import com.weldedex.minihompy9.app.badge.BadgeManager;
import com.weldedex.minihompy9.remote.allerio.vo.GetBadgesResult;

import java.util.List;

import timber.log.Timber;

public class BottomMenuFragment extends ChocoFragment implements View.OnClickListener{


	/**
	 * Tab states passed to the listener and to setButtonImages; CURRENT_STATE_MAKER only clears
	 * all icon selections and is never kept in state.
	 */
	public static final int CURRENT_STATE_TIMELINE = 1;
	public static final int CURRENT_STATE_FACECHAT = 2;
	public static final int CURRENT_STATE_MAKER = 3;
	public static final int CURRENT_STATE_ADDRESS = 4;
	public static final int CURRENT_STATE_HOMPY = 5;
	/**
	 * Last tab state other than maker; its icons are restored when the registration dialog is
	 * dismissed.
	 */
	private int state;
	/**
	 * Assigned in onCreateView through initActivity and read by handleBadgeResult, so badge
	 * handling relies on onCreateView having run.
	 */
	private Activity activity;

	private ImageView timelineIcon, facechatIcon, makerIcon,addressIcon, hompyIcon;
	private TextView badgeText, hompyNewText;
	private View timelineLayout, addressLayout, hompyLayout;
	
	private BottomMenuInterface listener;
	private RegistrationDialog registrationDialog;
	private Handler handler = new Handler();
	
	/**
	 * Rebuilt from zero on every updateBadges call and passed to the listener together.
	 */
	private int snsCount, friendRecomCount, chatCount, movieCount, avatarCount, liveCount;
	// 마지막으로 선택된 버튼 id (maker 버튼 제외)
	private int selectedViewId = R.id.btn_main_timeline_layout;
	
	private ChocoServiceManager serviceManager;
	private PushCallbackHandler<BottomMenuFragment> primaryPushHandler;
	private PushCallbackHandler<BottomMenuFragment> secondaryPushHandler;
    /**
     * Tokens returned by registerCallbackHandler, kept so that onPause can unregister the same
     * handlers.
     */
    private IChocoServiceCallback primaryCallback, secondaryCallback; //registerCallbackHandler()
    
    //SharedPreferences
    private SharedPreferences prefs;
	
	/**
	 * The host activity must implement this interface; onAttach casts to it and throws
	 * ClassCastException if it does not.
	 */
	public interface BottomMenuInterface {
		public void processBottomViewClick(int state);
		public void setBadgeCounts(int snsCount, int avatarCount, int chatCount, int movieCount, int friendRecomCount,int liveCount);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			listener = (BottomMenuInterface) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement JoinInterface");
		}	
	}

	/**
	 * Reads prefs, which onCreate assigns; a Fragment's onCreate runs before onCreateView, so
	 * prefs is already set here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.main_bottom_layout, null);

		timelineIcon = (ImageView) view.findViewById(R.id.btn_main_timeline);
		timelineLayout = view.findViewById(R.id.btn_main_timeline_layout);
		timelineLayout.setOnClickListener(this);

		facechatIcon = (ImageView) view
				.findViewById(R.id.btn_main_facechatting);
		view.findViewById(R.id.btn_main_facechatting_outer_layout).setOnClickListener(this);


		makerIcon = (ImageView) view.findViewById(R.id.btn_main_maker);
		makerIcon.setOnClickListener(this);


		addressIcon = (ImageView) view.findViewById(R.id.btn_main_address);
		addressLayout = view.findViewById(R.id.btn_main_address_layout);
		addressLayout.setOnClickListener(this);

		hompyIcon = (ImageView) view.findViewById(R.id.btn_main_hompy);
		hompyLayout = view.findViewById(R.id.btn_main_hompy_layout);
		hompyLayout.setOnClickListener(this);

		badgeText = (TextView) view.findViewById(R.id.btn_main_facechatting_new);

		hompyNewText = (TextView) view.findViewById(R.id.main_hompy_new_text);
		// 미니홈피 탭을 한 번도 열지 않았으면 new 표시를 보여준다.
		boolean existCheck = prefs.getBoolean("IS_FIRST_NEW_HOMPY",false);
		// The flag defaults to false, so the new marker shows until the hompy tab is first opened,
		// which stores true.
		if(!existCheck){
			hompyNewText.setVisibility(View.VISIBLE);
		}

		// Must run here because handleBadgeResult dereferences the cached activity.
		initActivity();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Registered on the activity, so the matching unregister in onDestroy goes through the
        // activity as well.
        getActivity().registerReceiver(logInOutReceiver, ChocoApplication.getInstance().getLogInOutBroadcastIntentFilter());
        prefs = getContext().getSharedPreferences("BOTTOM_MENU", Context.MODE_PRIVATE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(logInOutReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Without a migrated-account login, nothing is registered and no badges are fetched until
		// a later resume.
		if(ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {

			serviceManager = ChocoApplication.getInstance().getChocoServiceManager();
			
			//badge update
			PushCallbackHandler.OnReceiveMessage receiver = new PushCallbackHandler.OnReceiveMessage() {
				@Override
				public void onReceive(String message) {
					// Any failure while requesting badges is printed and not rethrown.
					try {
						getBadgesInfo();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			
			//일반 badge
	    	primaryPushHandler = new PushCallbackHandler<BottomMenuFragment>(this);
	    	primaryPushHandler.setOnReceiveMessage(receiver);
	    	// Both handlers share one receiver, so either kind of push triggers the same full
	    	// badge refresh.
	    	primaryCallback = serviceManager.registerCallbackHandler(primaryPushHandler, 99999);

	    	//추천친구 badge
	    	secondaryPushHandler = new PushCallbackHandler<BottomMenuFragment>(this);
	    	secondaryPushHandler.setOnReceiveMessage(receiver);
	    	secondaryCallback = serviceManager.registerCallbackHandler(secondaryPushHandler, 301);
			
	    	// Requests badges once right away, without waiting for a push.
	    	getBadgesInfo();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// The null checks skip unregistering when onResume never registered, as when the user is
		// not logged in.
		if(primaryCallback != null) {
			serviceManager.unregisterCallback(primaryCallback);
		}
		if(secondaryCallback != null) {
			serviceManager.unregisterCallback(secondaryCallback);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

		doStateChangeAndAction(id, false);
	}

	/**
	 * id에 맞게 버튼 상태를 변경하고 화면 이동 등의 action을 실행한다<br>
	 * 
	 * @param id
	 *            클릭된 버튼의 Id
	 * @param clearBackStack
	 *            사용되지 않음
	 */
	public void doStateChangeAndAction(int id, boolean clearBackStack) {
		// The maker button opens a dialog rather than a tab, so it is kept out of the remembered
		// selection that the login broadcast replays.
		if(id != R.id.btn_main_maker) {
			selectedViewId = id;
		}
		
		int stateResult;
		
		switch (id) {
		case R.id.btn_main_timeline_layout:
			// Each tab branch uses the same gate: without a migrated-account login it opens login
			// and returns before the state, the icons or the listener change.
			if(ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
				ChocoApplication.getInstance().sendAnalyticsEvent("BottomBar", "TimeLine", "");
				setButtonImages(CURRENT_STATE_TIMELINE);
				listener.processBottomViewClick(CURRENT_STATE_TIMELINE);
				stateResult = CURRENT_STATE_TIMELINE;
			} else {
				NavigationUtil.goToLogin(getActivity());
				return;
			}
			break;
		case R.id.btn_main_facechatting_outer_layout:
			if(ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
				ChocoApplication.getInstance().sendAnalyticsEvent("BottomBar", "Chatting", "");
				stateResult = CURRENT_STATE_FACECHAT;
				setButtonImages(CURRENT_STATE_FACECHAT);
				listener.processBottomViewClick(CURRENT_STATE_FACECHAT);
			} else {
				NavigationUtil.goToLogin(getActivity());
				return;
			}


			break;
		case R.id.btn_main_maker:
			ChocoApplication.getInstance().sendAnalyticsEvent("BottomBar", "PlusBtn", "");
			showRegistrationDialog();
			stateResult = CURRENT_STATE_MAKER;
			break;
			
		case R.id.btn_main_address_layout:
			if(ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
				ChocoApplication.getInstance().sendAnalyticsEvent("BottomBar", "IlchonList", "");
				stateResult = CURRENT_STATE_ADDRESS;
				setButtonImages(CURRENT_STATE_ADDRESS);
				listener.processBottomViewClick(CURRENT_STATE_ADDRESS);
			} else {
				NavigationUtil.goToLogin(getActivity());
				return;
			}

			break;
		case R.id.btn_main_hompy_layout:
			if(ChocoApplication.getInstance().isLogedInWithMigratedAccount()) {
				ChocoApplication.getInstance().sendAnalyticsEvent("BottomBar", "Myhome", "");
				stateResult = CURRENT_STATE_HOMPY;
				setButtonImages( CURRENT_STATE_HOMPY);
				listener.processBottomViewClick(CURRENT_STATE_HOMPY);
				// Opening this tab hides the new marker and stores the flag that onCreateView
				// checks, so the marker stays hidden on later launches.
				hompyNewText.setVisibility(View.GONE);
                //프리퍼런스 처리 start
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("IS_FIRST_NEW_HOMPY",true);
				editor.apply();
				//프리퍼런스 처리 end
			} else {
				NavigationUtil.goToLogin(getActivity());
				return;
			}
			break;

		// Any other id, including the 0 sent by the logout broadcast, falls back to the timeline
		// with no login check and no analytics event.
		default:
			stateResult = CURRENT_STATE_TIMELINE;
			listener.processBottomViewClick(CURRENT_STATE_TIMELINE);
			break;
		}

		setButtonImages(stateResult);
		
		// For maker the icons are cleared above, but state keeps the previous tab so that
		// dismissing the dialog can restore it.
		if (BottomMenuFragment.CURRENT_STATE_MAKER != stateResult) {			
			state = stateResult;
		}
	}
	
	/**
	 * Subscribes to BadgeManager's update stream through bind, sending each result to
	 * handleBadgeResult and each error to a warning log.
	 */
	private void subscribeBadgeUpdates() {
		bind(BadgeManager.INSTANCE.badgeUpdates())
					.subscribe(
						this::handleBadgeResult,
						BottomMenuFragment::logBadgeError);
	}

	public void getBadgesInfo() {
		// Posted to the fragment's handler, so the subscription starts on the thread that created
		// the fragment, even when a push callback calls this method.
		handler.post(this::subscribeBadgeUpdates);
	}
	
	private void handleBadgeResult(GetBadgesResult result) throws Exception {
		// Only result codes 100 and 500 update the badges; a null result or a finishing activity
		// is ignored.
		if (result != null && !activity.isFinishing() &&
				(result.getResultCodeInt() == 100 || result.getResultCodeInt() == 500)) {
			updateBadges(result.toLegacy().getResultData());
		}
	}

	private static void logBadgeError(Throwable e) throws Exception {
		Timber.w("getBadgesInfo(): Failed, %s", e.toString());
	}

	/**
	 * Sets the icons without calling the listener or checking login; the hompy click listener is
	 * reattached for every state except hompy.
	 */
	public void setState(int state) {
		this.state = state;
		setButtonImages(this.state);
		if (CURRENT_STATE_HOMPY != state) {
			hompyLayout.setOnClickListener(this);
		}
	}

	public int getState() {
		return state;
	}

	/**
	 * A state that matches no case leaves the icons as they were.
	 */
	public void setButtonImages(int state) {
		switch (state) {
		case CURRENT_STATE_TIMELINE:
			timelineIcon.setSelected(true);
			facechatIcon.setSelected(false);
			addressIcon.setSelected(false);
			hompyIcon.setSelected(false);
			break;
		case CURRENT_STATE_FACECHAT:
			timelineIcon.setSelected(false);
			facechatIcon.setSelected(true);
			addressIcon.setSelected(false);
			hompyIcon.setSelected(false);
			break;
		case CURRENT_STATE_ADDRESS:
			timelineIcon.setSelected(false);
			facechatIcon.setSelected(false);
			addressIcon.setSelected(true);
			hompyIcon.setSelected(false);
			break;
		case CURRENT_STATE_HOMPY:
			timelineIcon.setSelected(false);
			facechatIcon.setSelected(false);
			addressIcon.setSelected(false);
			hompyIcon.setSelected(true);
			break;
		case CURRENT_STATE_MAKER:
			timelineIcon.setSelected(false);
			facechatIcon.setSelected(false);
			addressIcon.setSelected(false);
			hompyIcon.setSelected(false);
			break;
		}
	}
	
	/**
	 * 뱃지 목록으로 카운트를 갱신하고 listener에 전달한다.
	 */
	private void updateBadges(List<BadgeItemInfo> badges) {

		// All counts start at zero, so a null list, as sent on logout, clears the badge.
		this.chatCount = 0;
		this.movieCount = 0;
		this.snsCount = 0;
		this.friendRecomCount = 0;
		this.avatarCount = 0;
		this.liveCount = 0;
		
		if(badges != null) {
			int size = badges.size();
			for (int i = 0; i < size; i++) {
				BadgeItemInfo badgeInfo = badges.get(i);
				// Only chat.list keeps its count, capped at 999; the other recognised ids set
				// their counts to 0, and unknown ids are ignored. If chat.list appears twice, the
				// later entry wins.
				if ("chat.list".equals(badgeInfo.getIconID())) {
					this.chatCount = Math.min(badgeInfo.getCnt(), 999);
				} else if ("movie.list".equals(badgeInfo.getIconID())) {
					this.movieCount = 0;
				} else if ("sns.nonecheckedalim".equals(badgeInfo.getIconID())) {
					this.snsCount = 0;
				} else if ("addr.friend.recom".equals(badgeInfo.getIconID())) {
					this.friendRecomCount = 0;
				} else if ("avatar.newcnt".equals(badgeInfo.getIconID())) {
					this.avatarCount = 0;
				} else if ("on.live".equals(badgeInfo.getIconID())) {
					this.liveCount = 0;
				}
			}
		}


		// Example: a chat count of 1500 is capped to 999 above and movieCount is 0, so the badge
		// shows 999; a total of 0 hides the badge but keeps its layout space.
		int unreadCount = Math.min((chatCount + movieCount), 999);
		if (unreadCount > 0) {
			badgeText.setVisibility(View.VISIBLE);
			badgeText.setText(String.valueOf(unreadCount));
		} else {
			badgeText.setVisibility(View.INVISIBLE);
		}

		if(listener != null) {
			listener.setBadgeCounts(snsCount, avatarCount, chatCount, movieCount, friendRecomCount, liveCount);
		}
	}

	private void showRegistrationDialog() {
		// A new dialog is built only when none exists or the previous one is no longer showing, so
		// repeated taps do not stack dialogs.
		if (null == registrationDialog || false == registrationDialog.isShowing()) {
			registrationDialog = new RegistrationDialog(getActivity(), R.style.AppThemeRef_Translucent);
			registrationDialog.setCanceledOnTouchOutside(true);
			registrationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Restores the icons of the stored tab, since the maker tap cleared every
					// selection.
					setButtonImages(state);
				}
			});
			registrationDialog.show();
		}
	}	
	
	/**
	 * The logout extra decides whether the tab is cleared or restored; in both cases posted
	 * notifications are cancelled afterwards.
	 */
	public BroadcastReceiver logInOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
    		if(intent != null) {
    			if(intent.getBooleanExtra(ChocoApplication.getInstance().LOGOUT_BROADCAST_EXTRA, false)) {
					Timber.d("## onReceive: LOGOUT_BROADCAST_EXTRA");
    				updateBadges(null);
    				// Id 0 reaches the default branch, which selects the timeline without a login
    				// check; selectedViewId becomes 0, and the login branch below maps 0 back to
    				// the timeline.
    				doStateChangeAndAction(0, false);
    				MainFragmentActivity activity = ((MainFragmentActivity)ChocoApplication.getInstance().getMainRootActivity());
    				if( activity != null ) {
						activity.updateBadgeGlobal();
    					activity.setActionBarBadgeVisible(false);
    				}

				} else {
                    // Replays the last non-maker tab, so the user returns to where they were; the
                    // friend sync runs 1500 ms later on a new Handler tied to this thread's
                    // looper.
                    doStateChangeAndAction(BottomMenuFragment.this.selectedViewId == 0 ? R.id.btn_main_timeline_layout : BottomMenuFragment.this.selectedViewId, false);
                    //시간차를 두고

                    new Handler().postDelayed(() -> syncFriends(), 1500);
                }

				// Cancels every notification id listed in the three Define arrays.
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				for(int i = 0, size = Define.PUSH_SYSTEM_MSG.length; i < size; i++) {
					manager.cancel(Define.PUSH_SYSTEM_MSG[i]);
				}
				for(int i = 0, size = Define.PUSH_MSG.length; i < size; i++) {
					manager.cancel(Define.PUSH_MSG[i]);
				}
				for(int i = 0, size = Define.PUSH_DETAIL_VIEW.length; i < size; i++) {
					manager.cancel(Define.PUSH_DETAIL_VIEW[i]);
				}
			}
        }

		private void syncFriends() {
			FriendsManager.syncFriends();
		}
    };
	/**
	 * Simulates a tap on the hompy tab found in the activity's view hierarchy, so it takes the
	 * same onClick path, including haptic feedback and the login gate.
	 */
	public  void performClickHome(){
		((MainFragmentActivity)getActivity()).findViewById(R.id.btn_main_hompy_layout).performClick();
	}

	private void initActivity() {
		activity = getActivity();
	}

}
