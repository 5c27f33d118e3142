/*
 * Runs the broadcaster's on-screen controls for a live stream: a start/stop button pair, the
 * title, permission, share and invite controls, the chat area, an elapsed-time display, a
 * like-count poll and pinch-to-zoom. A start tap fixes the title and then either starts recording
 * or, for a group host without a room number, asks the activity to create a room. A stop tap sends
 * a stop event, hides the chat and splash and drops the chat fragment. Timer ticks run on a
 * java.util.Timer thread but are posted to a Handler, so counting and view updates happen on the
 * panel's thread. The flags liveRunning, onChatRoom and liveReady are shared by the click
 * handlers, the splash/chat switches and the timer, so the order in which they are set changes
 * what later calls do.
 */
package com.allerio.apps.popcorn.ui.live.view.window.user;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.live.LiveLikeCountCommand;
import com.allerio.apps.popcorn.command.live.LiveLikeCountContents;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreList;
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatRoomFragment;
import com.allerio.apps.popcorn.ui.chat.invite.ChatInviteActivity;
import com.allerio.apps.popcorn.ui.live.LiveFActivity;
import com.allerio.apps.popcorn.ui.live.data.LiveData;
import com.allerio.apps.popcorn.ui.live.engine.JJangLiveMediaRecorder;
import com.allerio.apps.popcorn.ui.live.engine.StreamingWithMediaCodec;
import com.allerio.apps.popcorn.ui.live.state.LiveState;
import com.allerio.apps.popcorn.ui.live.view.LiveWindow;
import com.allerio.apps.popcorn.ui.registration.photoVideo.MoreInfoFragment;
import com.allerio.apps.popcorn.utils.DataUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.widget.ChocoBackEditText;
import com.allerio.apps.popcorn.widget.layout.PopcornSNSPostingLayout;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.ToastUtils;
import com.weldedex.minihompy.bgm.service.CyBGMMediaPlayerWrapper;
import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A LiveWindow overlay built once in the constructor. Callers drive it through setChatRoom,
 * setOnChatRoom, setOnLiveSplash, liveStart, initMenu, endLive and the like-count start method,
 * and it also reacts to data and state events from its base class.
 */
public class MenuPanel extends LiveWindow {
    protected static final String TAG = "MenuPanel";
    /**
     * Passed as the first argument of sendEvent when the stop button ends a running broadcast.
     */
    public static final int ID = 1;
    /* type id */
    public static final int RECORD = 0;
    public static final int EVENT_CANCEL = 0;
    /**
     * The event code given to the single CustBtn. onRecordStarted also passes it as sendEvent's
     * first argument, so start and stop both send 1 there and differ only in the third argument: 1
     * for start, 0 for stop.
     */
    public static final int EVENT_RECORD = 1;
    /**
     * A pinch must change the finger distance by more than this many pixels since the last zoom
     * step before it fires another one. For example, from 200.0 to 201.5 fires zoom-in and makes
     * 201.5 the new base, while 200.0 to 200.9 fires nothing.
     */
    private static float zoomThreshold = 1.0f;
    /**
     * With one finger down, a move of more than 20 px on either axis shifts the stored down point
     * to the current position.
     */
    private static int touchSlop = 20;

    /**
     * Pairs a stop button and a start button under one root layout. The constructor also stores
     * them in the panel's stopButton and startButton fields, and initMenu clicks stopButton later.
     */
    public class CustBtn {
        protected RelativeLayout mRoot;
        protected List<View> mBtnList = new ArrayList<View>();
        protected int mEvent;

        /**
         * The event code passed in is kept in mEvent and sent with both start and stop events. The
         * buttons are looked up inside the root found by rootId, not in the whole tree.
         */
        public CustBtn(ViewGroup root, int rootId, int stopId, int startId, int event) {
            mEvent = event;
            mRoot = (RelativeLayout) root.findViewById(rootId);
            stopButton = mRoot.findViewById(stopId);
            startButton = mRoot.findViewById(startId);

            // The parents of the buttons are what get shown and hidden. Stop is added first (index
            // 0) and start second (index 1), and setState's type argument relies on that order.
            mBtnList.add((View) stopButton.getParent());
            mBtnList.add((View) startButton.getParent());

            stopButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //stop
                    if (liveRunning == false) {
                        activity.onBackPressed();
                    } else {
                        int liveType = hostType;
                        //완료
                        if (hostType == 0) {
                            cancelLayout.setVisibility(View.VISIBLE);
                        } else {
                            groupLiveCancelText.setVisibility(View.VISIBLE);
                        }
                        sendEvent(ID, mEvent, 0, null);
                        // setOnChatRoom(false) runs first and clears onChatRoom, so
                        // setOnLiveSplash(false) does not restart the timer. setOnChatRoom also
                        // stops the running timer, but only if chatArea has been found.
                        setOnChatRoom(false);
                        setOnLiveSplash(false);
                        liveRunning = false;

                        // Clearing the reference lets a later setChatRoom build a new fragment,
                        // because setChatRoom returns early while one exists.
                        if (chatRoomFragment != null) {
                            chatRoomFragment = null;
                        }
                        fragmentManager = null;
                    }

                }
            });
            startButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    titleToTimeText.setText(activity.getString(R.string.str_live_waiting));

                    // Reports the camera facing, possibly toggled by the switch button, before
                    // streaming starts.
                    if (frontModeListener != null) {
                        frontModeListener.onCameraFrontModeChange(frontCamera);
                    }
                    setLiveTitle(true);
                    // A solo host (hostType 0) starts at once. A group host needs a non-zero room
                    // number from the activity, otherwise it asks for a room to be created.
                    // liveStart runs the same start step from outside.
                    if (hostType == 0) {
                        onRecordStarted();
                    } else {
                        //그룹 라이브일 경우 created room을 받아와야 한다.
                        if (activity.getRoomInfo() != null && activity.getRoomInfo().getRoomNo() != 0) {
                            onRecordStarted();
                        } else {
                            activity.createRoom();
                        }
                    }
                }
            });
            // The panel starts with only the start button's parent visible.
            setState(1);
        }

        /**
         * Pauses background music only if the play service exists and reports playing. A
         * RemoteException from those calls is printed and start goes on. Then it enables the
         * cancel, permission and share controls for this host type, sends the record event with
         * param 1, and shows the viewer count.
         */
        private void onRecordStarted() {

            try {
                if (CyBGMMediaPlayerWrapper.getPlayService() != null) {
                    if (CyBGMMediaPlayerWrapper.getPlayService().isPlaying()) {
                        CyBGMMediaPlayerWrapper.getPlayService().pause();
                    }

                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            groupLiveCancelText.setEnabled(true);
            permissionSettingText.setEnabled(true);
            if (hostType == 0) {
                shareFacebookText.setEnabled(true);
            }

            if (hostType != 0) {
                groupLiveCancelText.setEnabled(true);
            } else {
                cancelLayout.setEnabled(true);
            }

            // sendEvent's first argument here is EVENT_RECORD (1), the same value as ID used by
            // the stop path. The third argument, 1, is what marks this as a start.
            sendEvent(EVENT_RECORD, mEvent, 1, null);

            viewersLayout.setVisibility(View.VISIBLE);

        }


        /**
         * Does anything only when isFixed is true. It hides the keyboard, swaps the edit box for a
         * read-only title view, and writes the chosen text to live data as both the title and the
         * room name.
         */
        private void setLiveTitle(boolean isFixed) {
            if (isFixed) {
                hideKeyboard();
                String liveTitle = titleEditText.getText().toString();
                // An empty title falls back to the str_live_title resource formatted with the
                // logged-in user's nickname.
                if (liveTitle.isEmpty()) {
                    String nickname = ChocoApplication.getInstance().getLoginUser().getNickName();
                    liveTitle = activity.getString(R.string.str_live_title, nickname);
                }
                liveTitleText.setText(liveTitle);
                activity.getLiveData().setTitle(liveTitle);
                titleEditText.setVisibility(View.GONE);
                liveTitleText.setVisibility(View.VISIBLE);
                // setSelected(true) lets a TextView set to marquee ellipsizing scroll long titles.
                liveTitleText.setSelected(true);

                activity.getLiveData().setRoomName(liveTitle);
            }
        }

        /**
         * Uses whichever view currently holds focus. With no focused view nothing is hidden.
         */
        private void hideKeyboard() {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        /**
         * Shows only the parent at index type and hides the rest. For example, 0 shows stop, 1
         * shows start, and any other value hides both.
         */
        public void setState(int type) {
            for (int i = 0; i < mBtnList.size(); i++) {
                if (i == type)
                    mBtnList.get(i).setVisibility(View.VISIBLE);
                else
                    mBtnList.get(i).setVisibility(View.GONE);
            }
        }

        /**
         * Enables or disables the button parents, not the buttons themselves.
         */
        public void setEnable(boolean enable) {
            for (int i = 0; i < mBtnList.size(); i++) {
                mBtnList.get(i).setEnabled(enable);
            }
        }

        public RelativeLayout getRoot() {
            return mRoot;
        }

    }


    private View contentView;
    /**
     * Holds the one CustBtn created in initViews. Every get(0) in this panel reaches it.
     */
    private List<CustBtn> menuButtons = new ArrayList<CustBtn>();
    /**
     * Rebuilt from menuButtons by updateMenuState on each LiveMode change.
     */
    private List<CustBtn> activeButtons = new ArrayList<CustBtn>();

    /**
     * Starts at -1, so the first onStateEvent whose mode differs from -1 runs updateMenuState.
     */
    private int liveMode = -1;
    private LiveFActivity activity;
    private boolean frontCamera = false;
    private boolean onChatRoom = false;
    /**
     * Set true only by initMenu and cleared by the stop click and endLive. It decides whether stop
     * acts as back or as end of broadcast.
     */
    private boolean liveRunning = false;
    /**
     * True while the splash is showing. In this state a timer tick counts toward a 30-second limit
     * instead of updating the clock.
     */
    private boolean liveReady = false;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Incremented once per timer tick on the handler's thread and reset to 0 by stopTimer, so
     * every new timer counts from zero.
     */
    private int elapsedSeconds = 0;
    /**
     * Bound to the looper of the thread that builds the panel. Timer ticks post through it so
     * views are only touched on that thread.
     */
    private final Handler mainHandler = new Handler();
    private Runnable timerRunnable;
    private EditText titleEditText;
    private TextView liveTitleText;
    private TextView viewersCountText;
    private View startButton;
    private View stopButton;
    private LinearLayout cancelLayout;
    private LinearLayout viewersLayout;
    private LinearLayout recordStartLayout;
    private ViewGroup rootView;
    private RelativeLayout menuLayout;
    private ViewGroup chatArea;
    /**
     * 0 means a solo host, any other value a group host. It picks which controls initViews wires
     * up and which cancel control is used.
     */
    private int hostType;
    private RelativeLayout chatBottomLayout;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private ChatRoomFragment chatRoomFragment;
    private ChocoBackEditText chatEdit;
    private View sendButton;
    private ChatRoomFragment.LiveInterface postingCallback;
    private InputMethodManager inputMethodManager;
    private TextView cancelText;
    private TextView groupLiveCancelText;
    private TextView inviteFriendsText;
    private TextView shareFacebookText;
    private TextView permissionSettingText;
    private TextView liveTypeTitle;
    private RelativeLayout splashLayout;
    private TextView titleToTimeText;
    /**
     * Posts the one-hour toast. The posted code sets this to null, and nothing here sets it again,
     * so the toast appears once per panel.
     */
    private Handler hourNoticeHandler = new Handler();
    private View facebookLayout;
    private View inviteFriendsLayout;
    /**
     * The text of titleToTimeText as read at init, before a start tap replaces it with the waiting
     * string. It is shown on titleToTime2Text whenever the chat room is off.
     */
    private String defaultTitle;
    private View networkStatusArea;
    private TextView bitrateText;
    private LikeCountHandler likeCountHandler = null;
    private View insertArea;
    private RelativeLayout pinchArea;
    private TextView addFriendsText;
    private View.OnTouchListener touchListener;
    /**
     * 0 means no finger down, 1 means one finger, 2 means a pinch. It is set by the touch
     * listener.
     */
    int touchMode = 0;
    int touchDownX = 0;
    int touchX = 0;
    int touchDownY = 0;
    int touchY = 0;
    /**
     * Distance at the last zoom step. It is moved to the current distance each time a step fires,
     * so zoom works in increments.
     */
    float startPinchDistance = 1.0f;
    float currentPinchDistance = 1.0f;

    /**
     * SharedPreferences file and key that record whether the user has accepted the auto-share
     * prompt once.
     */
    private static String postingPrefName = "POSTING_AGREE_POPUP";
    private static String agreedOnceKey = "HAS_AGREE_ONCE";

    // Receives bitrate updates; the messages are not handled further.
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // The bitrate arrives as the message's what code, sent by the listener created in the
            // constructor.
            int what = msg.what;
        }
    };
    private TextView titleToTime2Text;
    private PopcornSNSPostingLayout snsPostingLayout;
    private View like_layout;
    private TextView like_cnt;

    /**
     * Re-read from SharedPreferences on each share tap, not cached between taps.
     */
    private boolean hasAgreedOnce;

    public void setPostingCallback(ChatRoomFragment.LiveInterface liveInterface) {
        postingCallback = liveInterface;
    }

    /**
     * Does nothing if a chat fragment already exists. Integer.parseInt throws if live data's room
     * number is not numeric.
     */
    public void setChatRoom(RoomCreateIgnoreList ignoreList) {

    	if (chatRoomFragment != null) {
            return;
        }
        int roomno = Integer.parseInt(activity.getLiveData().getRoomNo());
        chatRoomFragment = new ChatRoomFragment(
                roomno,
                R.layout.new_live_chatroom_layout_onlive,
                R.layout.live_chat_list_row_footer,
                activity.getChatAdapter(),
                ignoreList
        );

        // Registers the fragment with the activity before it is added to the layout.
        activity.setChatRoomFragment(chatRoomFragment);

        // These lookups need rootView, which initViews assigns before its own call to this method.
        chatArea = (ViewGroup) rootView.findViewById(R.id.chat_area);
        chatBottomLayout = (RelativeLayout) rootView.findViewById(R.id.chat_bottom_layout);

        fragmentManager = activity.getSupportFragmentManager();
        // commit schedules the replace rather than running it at once. The chat area is shown
        // immediately through setOnChatRoom(true).
        fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.chat_area, chatRoomFragment);
        fragmentTransaction.commit();

        setOnChatRoom(true);
    }

    /**
     * The constructor calls this after setting activity and hostType, both of which it reads.
     * rootView must be assigned before setChatRoom is called further down.
     */
    private void initViews(ViewGroup root) {
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        menuLayout = (RelativeLayout) root.findViewById(R.id.menu_layout);
        // Tapping the user area hides the keyboard opened by the title box.
        root.findViewById(R.id.user_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMethodManager.hideSoftInputFromWindow(titleEditText.getWindowToken(), 0);
            }
        });

        // The record CustBtn is built first. Its constructor writes startButton and stopButton,
        // which the rest of the panel uses.
        menuButtons.add(
                new CustBtn(menuLayout, R.id.menu_record, R.id.menu_record_stop, R.id.menu_record_start, MenuPanel.EVENT_RECORD));

        titleEditText = (EditText) root.findViewById(R.id.live_title_edit_text);
        liveTitleText = (TextView) root.findViewById(R.id.live_title_text);
        addFriendsText = (TextView) root.findViewById(R.id.live_add_friends);
        cancelText = (TextView) root.findViewById(R.id.live_cancel);
        splashLayout = (RelativeLayout) root.findViewById(R.id.live_splash);
        titleToTimeText = (TextView) root.findViewById(R.id.live_title_to_time);
        titleToTime2Text = (TextView) root.findViewById(R.id.live_title_to_time2);
        groupLiveCancelText = (TextView) root.findViewById(R.id.group_live_cancel);
        permissionSettingText = (TextView) root.findViewById(R.id.open_live_permission_setting);
        liveTypeTitle = (TextView) root.findViewById(R.id.live_type_title);
        facebookLayout = root.findViewById(R.id.live_facebook_layout);
        inviteFriendsLayout = root.findViewById(R.id.invite_friends_layout);
        defaultTitle = (String) titleToTimeText.getText();
        chatEdit = (ChocoBackEditText) root.findViewById(R.id.chat_edit);
        sendButton = root.findViewById(R.id.chat_send_btn);
        insertArea = root.findViewById(R.id.chat_insert_area);
        snsPostingLayout = activity.getSNSPostingLayout();
        inviteFriendsText = (TextView) root.findViewById(R.id.invite_friends);

        // A solo host gets the permission setting and the Facebook auto-share toggle. A group host
        // gets the group cancel text and the invite button, and shareFacebookText stays null.
        if (hostType == 0) {
            permissionSettingText.setVisibility(View.VISIBLE);
            groupLiveCancelText.setVisibility(View.GONE);

            shareFacebookText = (TextView) root.findViewById(R.id.share_to_facebook);
            shareFacebookText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity instanceof LiveFActivity) {
                        // A selected toggle is turned off directly and stored as "N". Turning it
                        // on goes through a one-time agreement dialog first.
                        if (shareFacebookText.isSelected()) {
                            shareFacebookText.setSelected(false);
                            snsPostingLayout.setSNSAutoPosting("KEY_AUTO_POSTING_FACEBOOK", "N");
                            ToastManager.showToast(activity, activity.getString(R.string.str_live_facebook_not_share_popup_message));
                        } else {
                            ChocoApplication.getInstance().sendAnalyticsEvent("AutoShareButtonTracking", "AutoShareLiveToFacebook", "");
                            final SharedPreferences prefs = activity.getSharedPreferences(postingPrefName, Context.MODE_PRIVATE);
                            hasAgreedOnce = prefs.getBoolean(agreedOnceKey, false);

                            // After the first agreement, taps skip the dialog and go straight to
                            // updateFacebookShare.
                            if (hasAgreedOnce) {
                                updateFacebookShare();
                            } else {
                                activity.facebookShareDialog((LiveFActivity) activity, new LiveFActivity.IDialogEventListener() {
                                    @Override
                                    public void getResult() {
                                        SharedPreferences.Editor editor = prefs.edit();
                                        editor.putBoolean(agreedOnceKey, true);
                                        // commit writes the agreement flag synchronously before
                                        // the share state is updated.
                                        editor.commit();

                                        updateFacebookShare();
                                    }
                                });
                            }
                        }
                    }
                }
            });

            // Pre-selects the toggle only when a Facebook access token exists and auto-posting is
            // stored as on.
            if (AccessToken.getCurrentAccessToken() != null && snsPostingLayout.getSNSAutoPosting("KEY_AUTO_POSTING_FACEBOOK")) {
                shareFacebookText.setSelected(true);
            }
        } else {
            permissionSettingText.setVisibility(View.GONE);
            groupLiveCancelText.setVisibility(View.VISIBLE);
            facebookLayout.setVisibility(View.GONE);
            inviteFriendsLayout.setVisibility(View.VISIBLE);
            inviteFriendsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> selectedMap = ((LiveFActivity) activity).getInviteFriendsList();
                    // An empty selection is passed to the invite screen as null rather than as an
                    // empty map.
                    if (selectedMap == null || selectedMap.size() == 0) {
                        selectedMap = null;
                    }
                    ChatInviteActivity.start2(activity, null, null, 100, 2, selectedMap);
                }
            });
        }

        cancelLayout = (LinearLayout) root.findViewById(R.id.live_cancel_layout);
        viewersLayout = (LinearLayout) root.findViewById(R.id.viewers_layout);
        viewersCountText = (TextView) root.findViewById(R.id.viewers_count_text);
        recordStartLayout = (LinearLayout) root.findViewById(R.id.menu_record_start_layout);
        like_layout = root.findViewById(R.id.like_layout);
        like_cnt = (TextView) root.findViewById(R.id.like_cnt);
        // The like counter stays hidden until startLikeCountUpdater shows it.
        like_layout.setVisibility(View.GONE);

        networkStatusArea = root.findViewById(R.id.live_network_status_area);
        networkStatusArea.setVisibility(View.GONE);
        bitrateText = (TextView) root.findViewById(R.id.live_bitrate_value);
        bitrateText.setVisibility(View.GONE);

        pinchArea = (RelativeLayout) root.findViewById(R.id.live_pinch_area);
        // touchListener must be built before it is attached on the next line, or the area would
        // get null.
        initPinchListener();
        pinchArea.setOnTouchListener(touchListener);

        camSwitchButton = (Button) root.findViewById(R.id.live_cam_switch);
        camSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the locally tracked facing flag and asks the activity to switch cameras.
                // The flag is reported to frontModeListener on the next start tap.
                frontCamera = !frontCamera;
                activity.changeCamera();
            }
        });

        rootView = root;

        // If a room already exists, the chat fragment is attached now but kept hidden until the
        // broadcast shows it.
        if (activity.getRoomInfo() != null) {
            int roomnum = activity.getRoomInfo().getRoomNo();
            if (roomnum > 0) {
                setChatRoom(null);

                setOnChatRoom(false);
            }
        }
        permissionSettingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument, true, hides the third option (OPEN_NOT) in the dialog.
                final LiveAuthConfirmDialog liveAuthConfirmDialog = new LiveAuthConfirmDialog(activity,true);
                liveAuthConfirmDialog.setOnCommonDialogClickListener(new OnCommonDialogClickListener() {
                    @Override
                    public void onCommonButtonClicked(int clickType) {
                        if (clickType == LiveAuthConfirmDialog.OPEN_ALL) {
                            activity.mSelectedSharedType = LiveAuthConfirmDialog.OPEN_ALL;
                            activity.mSelectedShareText = MoreInfoFragment.updateiLchoneStatusInternal(activity, String.valueOf(LiveAuthConfirmDialog.OPEN_ALL));
                        } else if (clickType == LiveAuthConfirmDialog.OPEN_ILCHON) {
                            activity.mSelectedSharedType = LiveAuthConfirmDialog.OPEN_ILCHON;
                            activity.mSelectedShareText = MoreInfoFragment.updateiLchoneStatusInternal(activity, String.valueOf(LiveAuthConfirmDialog.OPEN_ILCHON));

                        } else if (clickType == LiveAuthConfirmDialog.OPEN_NOT) {
                            activity.mSelectedSharedType = LiveAuthConfirmDialog.OPEN_NOT;
                            activity.mSelectedShareText = MoreInfoFragment.updateiLchoneStatusInternal(activity, String.valueOf(LiveAuthConfirmDialog.OPEN_NOT));
                        }
                        // The chosen label is shown on the setting. Only OPEN_ALL gets the
                        // all-view icon; OPEN_ILCHON and OPEN_NOT both get the ilchonopen icon.
                        permissionSettingText.setText(activity.mSelectedShareText);

                        if (clickType == LiveAuthConfirmDialog.OPEN_ALL) {
                            permissionSettingText.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.sel_icon_allview), null, null);
                        } else {
                            permissionSettingText.setCompoundDrawablesWithIntrinsicBounds(null, activity.getResources().getDrawable(R.drawable.sel_icon_ilchonopen), null, null);
                        }
                        // Stored in live data as a decimal string. For example, OPEN_ILCHON is
                        // sent as "1" and OPEN_ALL as "4".
                        activity.getLiveData().setAuth_ilchon(String.valueOf(activity.mSelectedSharedType));
                        liveAuthConfirmDialog.dismiss();
                    }
                });
                liveAuthConfirmDialog.show();
            }
        });

        if (hostType != 0) {
            // INVISIBLE hides the solo cancel layout but keeps its space in the layout.
            cancelLayout.setVisibility(View.INVISIBLE);
        } else {
            cancelLayout.setVisibility(View.VISIBLE);
        }

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        groupLiveCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        // Starts from the recorder's current facing so the toggle in the switch listener begins in
        // step with the camera.
        frontCamera = JJangLiveMediaRecorder.isFrontCamera;

        // The "G" group type switches the type badge to the group background and title and shows
        // the invite button.
        if (activity.getLiveData().getGroupType().equals("G")) {
            inviteFriendsText.setVisibility(View.VISIBLE);
            liveTypeTitle.setBackgroundResource(R.drawable.hm_bg_group);
            liveTypeTitle.setText(R.string.str_live_grouplive_title);
        }

    }

    /**
     * Without a Facebook access token it only calls the posting layout's update method, and the
     * toggle and stored value stay as they are. With a token it flips the toggle, stores "Y" or
     * "N", and shows the matching toast.
     */
    private void updateFacebookShare() {
        if (AccessToken.getCurrentAccessToken() == null) {
            snsPostingLayout.updateFacebookPostingLayout();
        } else {
            if (shareFacebookText.isSelected()) {
                shareFacebookText.setSelected(false);
                ToastManager.showToast(activity, activity.getString(R.string.str_live_facebook_not_share_popup_message));
                snsPostingLayout.setSNSAutoPosting("KEY_AUTO_POSTING_FACEBOOK", "N");
            } else {
                shareFacebookText.setSelected(true);
                snsPostingLayout.setSNSAutoPosting("KEY_AUTO_POSTING_FACEBOOK", "Y");
                ToastManager.showToast(activity, activity.getString(R.string.str_live_facebook_share_popup_message));
            }
        }
    }

    /**
     * Marks the toggle selected without writing the stored auto-posting value.
     */
    public void setSelectedFBIcon() {
        shareFacebookText.setSelected(true);
    }

    public View getSendBtn() {
        return sendButton;
    }

    public ChocoBackEditText getEditMsg() {
        return chatEdit;
    }

    public View getInputArea() {
        return insertArea;
    }

    /**
     * activity and hostType are assigned before initViews because initViews reads both. The like
     * handler and bitrate listener are created afterwards, since initViews does not use them.
     */
    public MenuPanel(LiveFActivity activity, View v, ViewGroup parent, int hostType, LiveState state, LiveData data) {
        super(parent, state, data);
        this.activity = activity;
        this.hostType = hostType;
        contentView = v;
        initViews(parent);
        likeCountHandler = new LikeCountHandler();
        bitrateListener = new StreamingWithMediaCodec.OnUpdateBitrateListener() {
            @Override
            public void onUpdateBitrate(int bitrate) {
                // The bitrate is forwarded as the message's what code to messageHandler.
                messageHandler.sendEmptyMessage(bitrate);
            }
        };
    }

    /**
     * Sets liveRunning first so the click takes the running branch. That sends the stop event,
     * hides chat and splash, and clears the running flag and fragment references.
     */
    public void initMenu() {

        liveRunning = true;
        stopButton.performClick();
    }

    /**
     * Does nothing until setChatRoom has found chatArea. true shows the chat and hides the
     * pre-broadcast controls. false restores those controls, hides the chat and stops the timer.
     */
    public void setOnChatRoom(boolean onchatroom) {
        if (chatArea == null) {
            return;
        }

        onChatRoom = onchatroom;
        if (onChatRoom) {
            chatArea.setVisibility(View.VISIBLE);
            recordStartLayout.setVisibility(View.GONE);

            if (shareFacebookText != null) {
                shareFacebookText.setVisibility(View.GONE);
            }
            if (inviteFriendsText != null) {
                inviteFriendsText.setVisibility(View.GONE);
            }
            cancelText.setVisibility(View.GONE);
            groupLiveCancelText.setVisibility(View.GONE);
            permissionSettingText.setVisibility(View.GONE);

        } else {
            if (shareFacebookText != null) {
                shareFacebookText.setVisibility(View.VISIBLE);
            }
            if (inviteFriendsText != null) {
                inviteFriendsText.setVisibility(View.VISIBLE);
            }
            cancelText.setVisibility(View.VISIBLE);

            // This branch uses the activity's live type, not hostType, to choose between the group
            // cancel text and the permission setting.
            if (activity.getLiveType() != 0) {
                groupLiveCancelText.setVisibility(View.VISIBLE);
                permissionSettingText.setVisibility(View.GONE);
            } else {
                groupLiveCancelText.setVisibility(View.GONE);
                permissionSettingText.setVisibility(View.VISIBLE);
            }
            chatArea.setVisibility(View.GONE);
            stopTimer();
        }

    }

    public boolean getIsLiveReady() {
        return liveReady;
    }

    /**
     * true shows the splash, enters the ready state and starts a timer if none is running. false
     * hides the splash, and only while the chat room is on does it restart the timer as the
     * broadcast clock.
     */
    public void setOnLiveSplash(boolean splash) {
        if (splashLayout == null) {
            return;
        }
        if (splash) {
            splashLayout.setVisibility(View.VISIBLE);
            liveReady = true;
            startTimer();
        } else {
            splashLayout.setVisibility(View.GONE);

            if (onChatRoom) {
                // Stopping first resets elapsedSeconds, so the broadcast clock starts at 00:00
                // instead of continuing the ready countdown.
                if (liveReady) {
                    stopTimer();
                }

                liveReady = false;
                startTimer();
            }
        }
    }



    /**
     * Runs the same start step as a solo start tap, for callers such as a group flow that waited
     * for its room.
     */
    public void liveStart() {
        menuButtons.get(0).onRecordStarted();
    }

    private void initPinchListener() {
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking removes the pointer index bits, so a second finger arrives as
                // ACTION_POINTER_DOWN.
                int action = event.getAction() & MotionEvent.ACTION_MASK;

                switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = (int) event.getX();
                    touchDownY = (int) event.getY();
                    touchMode = 1;
                    break;
                case MotionEvent.ACTION_UP:
                // Lifting any finger ends both drag and pinch tracking. A pinch needs a fresh
                // second finger to start again.
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) {
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        if (Math.abs(touchX - touchDownX) > touchSlop || Math.abs(touchY - touchDownY) > touchSlop) {
                            touchDownX = touchX;
                            touchDownY = touchY;
                        }
                    } else if (touchMode == 2) {
                        // At most one zoom step fires per move event, after which the base
                        // distance moves to the current one. For example, a base of 100 with moves
                        // to 100.8, 101.2 and 99.9 fires nothing, then zoom-in (base 101.2), then
                        // zoom-out (base 99.9).
                        currentPinchDistance = getPinchDistance(event);

                        if (currentPinchDistance - startPinchDistance > zoomThreshold) {
                            startPinchDistance = currentPinchDistance;

                            if (zoomListener != null) {
                                zoomListener.onCameraZoomListener(true);
                            }
                        } else if (startPinchDistance - currentPinchDistance > zoomThreshold) {
                            startPinchDistance = currentPinchDistance;

                            if (zoomListener != null) {
                                zoomListener.onCameraZoomListener(false);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    touchMode = 2;
                    // Both distances start equal, so the first step needs more than zoomThreshold
                    // of change.
                    currentPinchDistance = getPinchDistance(event);
                    startPinchDistance = getPinchDistance(event);
                    break;
                }

                // Returning true consumes every touch on the pinch area, so views beneath it
                // receive none.
                return true;
            }
        };
    }

    /**
     * Straight-line distance in pixels between pointers 0 and 1. For example, (0,0) and (30,40)
     * give 50. It needs a second pointer, which only pinch mode guarantees here.
     */
    private float getPinchDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);

        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public void onDataChanged(String key, Object value) {
        // In LiveMode 0 or 1, IsPlaying == 1 shows the stop button (index 0) and any other value
        // shows start (index 1). Other modes leave the buttons as they are.
        if ("IsPlaying" == key) {
            switch (getData().getInt("LiveMode")) {
            case 0:
            case 1:
                int v = getData().getInt("IsPlaying") == 1 ? 0 : 1;
                menuButtons.get(0).setState(v);
                break;
            }
        }
    }

    @Override
    public void onStateEvent(int type, int param) {
        // With no data the mode is taken as 0. A mode change rebuilds the menu before the event
        // itself is handled.
        int mode = getData() != null ? getData().getInt("LiveMode") : 0;
        if (liveMode != mode) {
            updateMenuState(mode);
        }
        // Type 1 or 2 with param 0 runs the ready or run handler. Type 4 cancels the timer and
        // pauses like polling, but only when a timer has been created.
        switch (type) {
        case 1:
            if (param == 0) {
                onStateEventReady(param);
            }
            break;
        case 2:
            if (param == 0) {
                onStateEventRun(param);
            }
            break;
        case 4:
            if (timer != null) {
                timer.cancel();
                stopLikeCountUpdater();
            }
            break;

        }
    }

    /**
     * Does nothing when no task is scheduled. Otherwise it cancels the task and timer, zeroes the
     * count and pauses like polling. Clearing timerTask is what lets startTimer create a new one.
     */
    private void stopTimer() {
        if (timerTask == null) {
            return;
        }
        timerTask.cancel();
        timer.cancel();
        timerTask.cancel();
        elapsedSeconds = 0;
        timerTask = null;

        stopLikeCountUpdater();
    }

    /**
     * Only one timer runs at a time. A new Timer is built on each start because a cancelled
     * java.util.Timer rejects further scheduling. The first tick fires at once, then one every
     * 1000 ms.
     */
    private void startTimer() {
        if (timerTask != null) {
            return;
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                updateTimerDisplay();
            }
        };
        timer = new Timer();
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * Runs on the Timer thread, so it only posts a Runnable to mainHandler. All counting and view
     * changes happen on the handler's thread.
     */
    private void updateTimerDisplay() {
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                elapsedSeconds++;
                int min = elapsedSeconds / 60;
                String hr = null;
                // In the ready state the clock is not drawn. Once more than 30 ticks have passed
                // (the 31st), the timer stops and the screen backs out.
                if (liveReady) {
                    if (elapsedSeconds > 30) {
                        stopTimer();
                        activity.onBackPressed();
                    }
                    return;
                }

                // min is 60 for elapsed seconds 3600 to 3659. The toast is posted once, because
                // its runnable nulls hourNoticeHandler before the next tick runs.
                if (min == 60) {
                    if (hourNoticeHandler != null) {
                        hourNoticeHandler.post(new Runnable() {
                            @Override public void run() {
                                ToastManager.showToast(activity, R.string.str_live_one_hour_noti);
                                hourNoticeHandler = null;
                            }
                        });
                    }
                }
                int sec = elapsedSeconds % 60;

                // From one hour on, hours are split off. For example, 3725 seconds gives min 62
                // and sec 5, then hr "01" and min 2, shown as "01:02:05". Under an hour, 125
                // seconds shows "02:05".
                if (min >= 60) {
                    int val = min / 60;
                    if (val < 10) {
                        hr = "0" + Integer.toString(val);
                    } else {
                        hr = Integer.toString(val);
                    }
                    min %= 60;
                }
                String mi = null;
                if (min < 10) {
                    mi = "0" + Integer.toString(min);
                } else {
                    mi = Integer.toString(min);
                }
                String se = null;
                if (sec < 10) {
                    se = "0" + Integer.toString(sec);
                } else {
                    se = Integer.toString(sec);
                }

                // The clock appears only while the chat room is on. Otherwise the title captured
                // at init is shown in the same view.
                if (onChatRoom) {

                    if (hr != null) {
                        titleToTime2Text.setText(hr + ":" + mi + ":" + se);
                    } else {
                        titleToTime2Text.setText(mi + ":" + se);
                    }
                } else {
                    titleToTime2Text.setText(defaultTitle);
                }
            }
        };

        mainHandler.post(timerRunnable);
    }

    /**
     * LiveMode 0 and 1 both show the start button when the ready event arrives.
     */
    protected void onStateEventReady(int param) {
        switch (getData().getInt("LiveMode")) {
        case 0:
            menuButtons.get(0).setState(1);
            break;
        case 1:
            menuButtons.get(0).setState(1);
            break;
        }
    }

    protected void onStateEventRun(int param) {
        getData().getInt("LiveMode");
    }

    /**
     * Ends the clock and like polling. With liveRunning false, a later stop tap acts as back, and
     * clearing the fragment lets setChatRoom build a fresh one.
     */
    public void endLive() {
        stopTimer();
        liveRunning = false;

        if (chatRoomFragment != null) {
            chatRoomFragment = null;
        }
        fragmentManager = null;
    }

    /**
     * Hides every button root, then activates and shows the record buttons, start first, for
     * LiveMode 0 or 1. Any other mode leaves all of them hidden.
     */
    private void updateMenuState(int liveMode) {
        this.liveMode = liveMode;
        activeButtons.clear();
        for (int i = 0; i < menuButtons.size(); i++) {
            menuButtons.get(i).mRoot.setVisibility(View.GONE);
        }

        switch (liveMode) {
        case 0:
            activeButtons.add(menuButtons.get(0));
            break;
        case 1:
            activeButtons.add(menuButtons.get(0));
            break;
        }
        for (int i = 0; i < activeButtons.size(); i++) {
            activeButtons.get(i).getRoot().setVisibility(View.VISIBLE);
            activeButtons.get(i).setState(1);
        }

    }

    /**
     * Removing pending poll messages before sending a new one keeps repeated calls from running
     * two polling chains. The message is sent with no delay, so the first request goes out at
     * once.
     */
    public void startLikeCountUpdater() {
        like_layout.setVisibility(View.VISIBLE);
        likeCountHandler.removeMessages(likeCountWhat);

        android.os.Message msg = likeCountHandler.obtainMessage(likeCountWhat);

        likeCountHandler.setPaused(false);

        likeCountHandler.sendMessageDelayed(msg, 0);

    }

    public void startLiveMenu() {
        // The camera switch button is made visible only on API level 18 and above.
        if (Build.VERSION.SDK_INT >= 18) {
            camSwitchButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Pausing stops the chain: the next pending message is delivered but ignored and not
     * re-posted.
     */
    private void stopLikeCountUpdater() {
        if (likeCountHandler != null) {
            likeCountHandler.setPaused(true);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the panel. Each handled poll message
     * schedules the next one 60 seconds later.
     */
    class LikeCountHandler extends Handler {
        private boolean paused = false;
        private int counter = 0;

        private LikeCountHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            int count = msg.what;
            // A poll runs only for likeCountWhat while not paused. The next poll is scheduled
            // whatever the request's result, so a failed request is retried 60 seconds later.
            if (!paused && count == likeCountWhat) {
                requestLikeCount();

                sendEmptyMessageDelayed(likeCountWhat, 60000L);
            }
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }
    }

    /**
     * Long.parseLong throws if the activity's broadcast number is not numeric. The like count is
     * updated only when the result code is 100.
     */
    private void requestLikeCount() {
        DefaultResultListener l = new DefaultResultListener() {

            @Override
            public void onResult(Object obj) {
                showLikeCount((LiveLikeCountContents) obj);
            }

            public void showLikeCount(LiveLikeCountContents contents) {

                if (contents.getResultCodeInt().intValue() == 100) {
                    int likeCount = contents.getResultData().getLikeCount();
                    like_cnt.setText(DataUtils.numToCommaString(likeCount));
                }
            }

            @Override
            public void onFail() {

            }
        };

        long broadcastNo = Long.parseLong(activity.getBroadCastNo());

        LiveLikeCountCommand command = new LiveLikeCountCommand(l, activity, LiveLikeCountContents.class, false, "LIVE", broadcastNo);

        command.execute();
    }

    /**
     * Message code shared by startLikeCountUpdater and LikeCountHandler to tell poll messages
     * apart.
     */
    private int likeCountWhat = 0;
    private Button camSwitchButton;
    private StreamingWithMediaCodec.OnUpdateBitrateListener bitrateListener;
    private OnCameraFrontModeChange frontModeListener = null;
    private OnCameraZoomListener zoomListener = null;

    /**
     * Hands the stream engine the listener built in the constructor.
     */
    public StreamingWithMediaCodec.OnUpdateBitrateListener getOnUpdateBitrateListener() {
        return bitrateListener;
    }

    public interface OnCameraFrontModeChange {
        void onCameraFrontModeChange(boolean frontCameraMode);
    }

    public void setOnCameraFrontModeChange(OnCameraFrontModeChange l) {
        frontModeListener = l;
    }

    public interface OnCameraZoomListener {
        /**
         * plusMinus is true when the fingers moved apart past the threshold and false when they
         * moved together.
         */
        void onCameraZoomListener(boolean plusMinus);
    }

    public void setOnCameraZoomListener(OnCameraZoomListener l) {
        zoomListener = l;
    }

    public void setViewerCountText(String count) {
        viewersCountText.setText(count);
    }

    public interface OnCommonDialogClickListener {
        /**
         * Receives the selected OPEN_ value when the dialog's confirm view is tapped.
         */
        void onCommonButtonClicked(int clickType);
    }

    /**
     * Non-static inner class: it reads the panel's activity and hostType. ButterKnife binds its
     * views in onCreate and unbinds them in dismiss.
     */
    public class LiveAuthConfirmDialog extends Dialog implements View.OnClickListener {

        /**
         * These values are stored in activity.mSelectedSharedType and sent as strings in live
         * data.
         */
        public static final int OPEN_ALL = 4;
        public static final int OPEN_ILCHON = 1;
        public static final int OPEN_NOT = 0;

        @BindView(R.id.checkImage1) ImageView checkImage1;
        @BindView(R.id.checkImage2) ImageView checkImage2;
        @BindView(R.id.checkImage3) ImageView checkImage3;

        @BindView(R.id.checkText1) TextView checkText1;
        @BindView(R.id.checkText2) TextView checkText2;
        @BindView(R.id.checkText3) TextView checkText3;
        @BindView(R.id.checkLayout3) RelativeLayout checkLayout3;
        @BindView(R.id.checkLayout3_line) View checkText3Line;

        @BindView(R.id.cancelView) TextView cancelView;
        @BindView(R.id.confirmView) TextView confirmView;

        private Context context;
        private boolean hideThirdOption;
        /**
         * Defaults to OPEN_ALL, and onCreate overwrites it from the activity's saved choice.
         */
        private int selectedOption = OPEN_ALL;
        private Unbinder unbinder;
        private OnCommonDialogClickListener clickListener;

        /**
         * The Transparent style is applied. hideThirdOption hides the OPEN_NOT row and its
         * divider.
         */
        public LiveAuthConfirmDialog(Context context, boolean hideThirdOption) {
            super(context, R.style.Transparent);
            this.context = context;
            this.hideThirdOption = hideThirdOption;
        }

        public void setOnCommonDialogClickListener(OnCommonDialogClickListener listener) {
            clickListener = listener;
        }

        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // requestWindowFeature has to come before setContentView, and binding has to follow it
            // so the views exist.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.live_auth_confirm_dialog);

            unbinder = ButterKnife.bind(this);

            updateCheckLayoutVisibility();
            // OPEN_ALL and OPEN_ILCHON are kept as they are. Any other stored value preselects
            // OPEN_NOT.
            if (activity.mSelectedSharedType == OPEN_ALL) {
                selectedOption = OPEN_ALL;
            } else{
                if (activity.mSelectedSharedType == OPEN_ILCHON) {
                    selectedOption = OPEN_ILCHON;
                } else {
                    selectedOption = OPEN_NOT;
                }
            }
            showSelection(selectedOption);
        }

        @OnClick({ R.id.checkLayout1, R.id.checkLayout2, R.id.checkLayout3, R.id.cancelView, R.id.confirmView })
        @Override public void onClick(View v) {
            switch (v.getId()) {
            case R.id.checkLayout1:
                // Only a solo host (hostType 0) may choose the first two options. A group host
                // gets a toast instead.
                if (hostType == 0) {
                    setSelectedOption(OPEN_ALL);
                } else {
                    ToastUtils.showShort(activity.getString(R.string.str_live_permission_prohibit), activity);
                }
                break;
            case R.id.checkLayout2:
                if (hostType == 0) {
                    setSelectedOption(OPEN_ILCHON);
                } else {
                    ToastUtils.showShort(activity.getString(R.string.str_live_permission_prohibit), activity);
                }
                break;
            case R.id.checkLayout3:
                setSelectedOption(OPEN_NOT);
                break;
            case R.id.cancelView:
                dismiss();
                break;
            case R.id.confirmView:
                // Confirm only reports the choice and does not close the dialog. The panel's
                // listener calls dismiss itself.
                clickListener.onCommonButtonClicked(selectedOption);
                break;
            }
        }

        private void updateCheckLayoutVisibility() {
            if (hideThirdOption) {
                checkLayout3.setVisibility(View.GONE);
                checkText3Line.setVisibility(View.GONE);
            } else {
                checkLayout3.setVisibility(View.VISIBLE);
                checkText3Line.setVisibility(View.VISIBLE);
            }
        }

        private void showSelection(int option) {
            setSelectedOption(option);
        }

        /**
         * Highlights one row with the pressed radio image and orange text. The default branch
         * covers OPEN_ALL and any unknown value by highlighting the first row.
         */
        private void setSelectedOption(int option) {
            selectedOption = option;
            switch (option) {
            default:
                checkImage1.setImageResource(R.drawable.btn_radio_p);
                checkImage2.setImageResource(R.drawable.btn_radio_n);
                checkImage3.setImageResource(R.drawable.btn_radio_n);
                checkText1.setTextColor(context.getResources().getColor(R.color.weldedex_orange));
                checkText2.setTextColor(context.getResources().getColor(R.color.black));
                checkText3.setTextColor(context.getResources().getColor(R.color.black));
                break;
            case OPEN_ILCHON:
                checkImage1.setImageResource(R.drawable.btn_radio_n);
                checkImage2.setImageResource(R.drawable.btn_radio_p);
                checkImage3.setImageResource(R.drawable.btn_radio_n);
                checkText1.setTextColor(context.getResources().getColor(R.color.black));
                checkText2.setTextColor(context.getResources().getColor(R.color.weldedex_orange));
                checkText3.setTextColor(context.getResources().getColor(R.color.black));
                break;
            case OPEN_NOT:
                checkImage1.setImageResource(R.drawable.btn_radio_n);
                checkImage2.setImageResource(R.drawable.btn_radio_n);
                checkImage3.setImageResource(R.drawable.btn_radio_p);
                checkText1.setTextColor(context.getResources().getColor(R.color.black));
                checkText2.setTextColor(context.getResources().getColor(R.color.black));
                checkText3.setTextColor(context.getResources().getColor(R.color.weldedex_orange));
                break;
            }
        }

        @Override public void dismiss() {
            // Releases the ButterKnife bindings before the dialog closes. Both the panel and
            // cancelView close it through this method.
            unbinder.unbind();
            super.dismiss();
        }
    }

}
