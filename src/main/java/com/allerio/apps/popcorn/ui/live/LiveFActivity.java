/*
 * Runs the broadcaster side of a live stream: static start helpers check external storage, pause
 * playing background music and pack the live type and audience data into the launch intent.
 * onCreate reads those extras, derives the channel flags and requests the channel list, and the
 * channel list callback continues setup. That callback either fills a fresh LiveAddInfoData
 * through fillLiveAddInfo or uses the one passed in, then builds LiveState and LiveView in
 * initLiveViews and starts the data, view and state components in that order. Every stop trigger
 * (pause, connectivity loss, RTMP, record or encode errors, the confirm button of the end dialog)
 * goes through stopLive. stopLive sends the stop command once, and its callbacks run destroyLive
 * to undo the start steps. An inner SoftKeyboardStateWatcher measures the keyboard so the chat
 * input area can be lifted above it.
 */
package com.allerio.apps.popcorn.ui.live;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.live.BroadCastStopCommand;
import com.allerio.apps.popcorn.command.live.LiveWatchinOnAirStatusACommand;
import com.allerio.apps.popcorn.command.mov.GetChannelListCommand;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.common.Debug;
import com.allerio.apps.popcorn.common.ExternalPath;
import com.allerio.apps.popcorn.db.message.command.roomInfo.DeleteRoomCommand;
import com.allerio.apps.popcorn.model.live.BroadCastStopData;
import com.allerio.apps.popcorn.model.live.LiveAddInfoData;
import com.allerio.apps.popcorn.model.live.LiveWatchingOnAirDataOnStatusA;
import com.allerio.apps.popcorn.model.live.LiveWatchingOnAirParam;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomCreate;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreList;
import com.allerio.apps.popcorn.model.mov.ChannelListItem;
import com.allerio.apps.popcorn.model.mov.ChannelListModel;
import com.allerio.apps.popcorn.ui.address.AddFriendListSelectInfo;
import com.allerio.apps.popcorn.ui.address.AddFriendListWrapper;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatRoomFActivity;
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatRoomFragment;
import com.allerio.apps.popcorn.ui.chat.chatroom.LiveChatListAdapter;
import com.allerio.apps.popcorn.ui.chat.chatroom.RoomCreateIgnoreListAdapter;
import com.allerio.apps.popcorn.ui.chat.roomlist.ChatRoomCreate;
import com.allerio.apps.popcorn.ui.live.core.NetWorkInfo;
import com.allerio.apps.popcorn.ui.live.data.LiveData;
import com.allerio.apps.popcorn.ui.live.data.LiveDataListener;
import com.allerio.apps.popcorn.ui.live.state.LiveState;
import com.allerio.apps.popcorn.ui.live.state.LiveStateListener;
import com.allerio.apps.popcorn.ui.live.view.LiveView;
import com.allerio.apps.popcorn.ui.live.view.LiveViewListener;
import com.allerio.apps.popcorn.ui.registration.photoVideo.MoreInfoFragment;
import com.allerio.apps.popcorn.utils.DataUtils;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.allerio.apps.popcorn.widget.dialog.CustomStickyListDialog;
import com.allerio.apps.popcorn.widget.dialog.LiveEndDialog;
import com.allerio.apps.popcorn.widget.layout.PopcornSNSPostingLayout;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.bgm.service.CyBGMMediaPlayerWrapper;
import com.weldedex.minihompy.user.UserManager;
import com.github.faucamp.simplertmp.RtmpHandler;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.ossrs.yasea.RtmpSrsPublisher;
import net.ossrs.yasea.SrsEncodeHandler;
import net.ossrs.yasea.SrsRecordHandler;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Besides the chat room callbacks, the activity is the listener for the RTMP, record and encode
 * handlers built in initRtmpPublisher; most of those callbacks are empty, and the exception and
 * disconnect callbacks all go to handleRtmpError.
 */
public class LiveFActivity extends BaseChocoFragmentActivity implements ChatRoomFragment.LiveInterface, ChatRoomFragment.OnRoomInfoChangeListener
        , ChatRoomFragment.OnVisibleActionBarListener, ChatRoomFragment.OnFaceChatActionBarChange, ChatRoomFragment.OnIMEChangeListener
        , ChatRoomFragment.OnFaceChatScreenOnOff, RtmpHandler.RtmpListener, SrsRecordHandler.SrsRecordListener, SrsEncodeHandler.SrsEncodeListener {
    public static final String TAG = "LiveFActivity";
    /**
     * Values stored under LIVE_TYPE; fillLiveAddInfo, onBackPressed, getScreenName and
     * closeLiveDialog branch on them, and LIVE_GROUP and LIVE_GROUP_CHAT are handled alike except
     * in closeLiveDialog.
     */
    public static final int LIVE_PUBLIC = 0;
    public static final int LIVE_GROUP = 1;
    public static final int LIVE_GROUP_CHAT = 2;

    public static final String LIVE_MODE = "LiveMode";

    /**
     * onCreate reads this extra with LIVE_PUBLIC as the default, so an intent without it starts a
     * public live.
     */
    public static final String LIVE_TYPE = "LiveType";//0=공개라이브 1=그룹라이브

    /**
     * Extra holding a serializable RoomInfo; onCreate falls back to a new RoomInfo when it is
     * absent.
     */
    public static final String KEY_ROOM_INFO = "KEY_ROOM_INFO";
    /**
     * Extra holding an AddFriendListWrapper; onCreate only reads it for LIVE_GROUP.
     */
    public static final String SELECT_INFO_KEY = "selectInfo";
    public static final int OPEN_BROADCASTER = 0;
    public static final int GROUP_BROADCASTER = 1;
    /**
     * Share type codes turned into display text by MoreInfoFragment.updateiLchoneStatusInternal;
     * PUBLIC_TYPE is the starting value of mSelectedSharedType, and the codes 0 and 4 equal the
     * auth targets fillLiveAddInfo writes for group and public lives.
     */
    public static final int ILCHON_TYPE = 1;
    public static final int PUBLIC_TYPE = 4;
    public static final int SECRET_TYPE = 0;

    /**
     * Payload for the live request, filled by fillLiveAddInfo; the stop command later reads its
     * broadcast id, user number and auth target, so these must still be set when stopLive runs.
     */
    LiveAddInfoData liveAddInfo;
    private String title;
    private String roomName;
    /**
     * Folder sequence for the live, from the "widgetseqs" extra; onCreate maps an empty value to
     * "-1", and channelYn is derived from it.
     */
    private String widgetSeqs;
    private String channelYn;
    private SoftKeyboardStateWatcher keyboardWatcher;

    /**
     * Latch that lets only the first stopLive call send the stop command; only onCreate resets it.
     */
    private boolean stopRequested = false;

    /**
     * Registered in onCreate and unregistered in onDestroy; a lost connection stops the live.
     */
    private BroadcastReceiver connectivityReceiver;

    /**
     * Set from outside through setChatRoomFragment; onIMEChangeState, onChangeRoomInfo and the
     * keyboard watcher do nothing chat related while it is null.
     */
    private ChatRoomFragment chatRoomFragment;
    private LiveChatListAdapter chatAdapter;
    boolean chatRoomInit = false;
    private RoomInfo roomInfo;
    /**
     * Broadcast number remembered by facebookPosting so a later call with null can post again.
     */
    private String broadCastNo;
    /**
     * onCreate replaces this map with the "InviteFriendsList" extra, so it is null when that extra
     * is missing; addUserList and addCyUserList return empty lists in that case.
     */
    private HashMap<String, String> inviteFriendsMap = new HashMap<String, String>();
    /**
     * Kept so a new ignore list dialog dismisses the previous one first.
     */
    private CustomStickyListDialog ignoreListDialog;

    // 카메라 관련 소스 들
    private RtmpSrsPublisher rtmpPublisher;

    int screenWidth;//해당화면의 넓이
    int screenHeight;//해당화면의 높이
    /**
     * Written by the keyboard watcher and used as the input area's bottom margin; 0 means no
     * keyboard is known to be open.
     */
    int keyboardHeight;//키보드 높이
    private NetWorkInfo netWorkInfo;
    private View rootView;
    /**
     * Taken from the menu panel in startLiveComponents; onIMEChangeState uses it, so keyboard
     * changes before that point need a non-null chatRoomFragment and this view.
     */
    private View inputArea;

    /**
     * One of LIVE_PUBLIC, LIVE_GROUP or LIVE_GROUP_CHAT as read from the intent in onCreate.
     */
    private int liveType;

    /**
     * Filled from the group live extras, or from the invite map values when no user list was
     * passed.
     */
    public ArrayList<String> mUserList;//그룹 라이브용 유저리스트
    public ArrayList<String> mGroupList;//그룹 라이브용 그룹리스트
    /**
     * When non-null, fillLiveAddInfo and getSelectFriendList use this list in place of mUserList
     * and mGroupList.
     */
    public ArrayList<AddFriendListSelectInfo> mSelectFriendList; // 새로운 그룹을 생성할때 선택된 정보
    public static final int ADD_FRIENDS = 0;
    private boolean visibleEndMessage = true;//등급별 시간초과 메세지를 표시하지 않기 위해서

    TextView viewerCountView = null;
    String viewerCountText = "";

    /**
     * Public live entry point. Without external storage it only shows a toast; a RemoteException
     * from the music service is caught so the launch still happens. CLEAR_TOP with SINGLE_TOP
     * reuses an instance already on top of the task.
     */
    public static void start(Context context) {
        if (!ExternalPath.isExternalStorage()) {
            ToastManager.showToast(context, R.string.str_video10_disable_extern_storage);
            return;
        }
        // 재생 중인 BGM을 일시정지한다
        try {
            if (CyBGMMediaPlayerWrapper.getPlayService() != null && CyBGMMediaPlayerWrapper.getPlayService().isPlaying()) {
                CyBGMMediaPlayerWrapper.getPlayService().pause();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, LiveFActivity.class);
        intent.putExtra(LIVE_TYPE, LIVE_PUBLIC);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as the public start plus a "widgetseqs" extra; for example "-2" makes onCreate set
     * channelYn to "N".
     */
    public static void start(Context context, String widgetSeqs) {
        if (!ExternalPath.isExternalStorage()) {
            ToastManager.showToast(context, R.string.str_video10_disable_extern_storage);
            return;
        }
        // 재생 중인 BGM을 일시정지한다
        try {
            if (CyBGMMediaPlayerWrapper.getPlayService() != null && CyBGMMediaPlayerWrapper.getPlayService().isPlaying()) {
                CyBGMMediaPlayerWrapper.getPlayService().pause();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, LiveFActivity.class);
        intent.putExtra(LIVE_TYPE, LIVE_PUBLIC);
        intent.putExtra("widgetseqs", widgetSeqs);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Passes a prepared LiveAddInfoData. onCreate only reads it while its own field is null or
     * lacks a widget name, then the channel list callback uses it as is instead of building a new
     * one.
     */
    public static void start(Context context, LiveAddInfoData liveAddInfo, int liveType, ArrayList<AddFriendListSelectInfo> selectFriendList,
                             RoomInfo roomInfo) {
        if (!ExternalPath.isExternalStorage()) {
            ToastManager.showToast(context, R.string.str_video10_disable_extern_storage);
            return;
        }
        // 재생 중인 BGM을 일시정지한다
        try {
            if (CyBGMMediaPlayerWrapper.getPlayService() != null && CyBGMMediaPlayerWrapper.getPlayService().isPlaying()) {
                CyBGMMediaPlayerWrapper.getPlayService().pause();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, LiveFActivity.class);
        intent.putExtra("KEY_LIVE_ADD_INFO", liveAddInfo);
        intent.putExtra(LIVE_TYPE, liveType);
        intent.putExtra(SELECT_INFO_KEY, new AddFriendListWrapper(selectFriendList));
        intent.putExtra(KEY_ROOM_INFO, roomInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Group live from group and user number lists and a room name, which onCreate copies into
     * mGroupList, mUserList and roomName.
     */
    public static void start(Context context, ArrayList<String> groupList, ArrayList<String> userList, String roomName) {
        if (!ExternalPath.isExternalStorage()) {
            ToastManager.showToast(context, R.string.str_video10_disable_extern_storage);
            return;
        }
        // 재생 중인 BGM을 일시정지한다
        try {
            if (CyBGMMediaPlayerWrapper.getPlayService() != null && CyBGMMediaPlayerWrapper.getPlayService().isPlaying()) {
                CyBGMMediaPlayerWrapper.getPlayService().pause();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, LiveFActivity.class);
        intent.putExtra(LIVE_TYPE, LIVE_GROUP);
        intent.putStringArrayListExtra("LivemGroupList", groupList);
        intent.putStringArrayListExtra("LivemUserList", userList);
        intent.putExtra("LivemRoomName", roomName);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Group live from selected friends; no launch flags are set, so a new instance is started on
     * top of any running one.
     */
    public static void start(Context context, ArrayList<AddFriendListSelectInfo> selectFriendList) {
        if (!ExternalPath.isExternalStorage()) {
            ToastManager.showToast(context, R.string.str_video10_disable_extern_storage);
            return;
        }
        // 재생 중인 BGM을 일시정지한다
        try {
            if (CyBGMMediaPlayerWrapper.getPlayService() != null && CyBGMMediaPlayerWrapper.getPlayService().isPlaying()) {
                CyBGMMediaPlayerWrapper.getPlayService().pause();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, LiveFActivity.class);
        intent.putExtra(LIVE_TYPE, LIVE_GROUP);
        intent.putExtra(SELECT_INFO_KEY, new AddFriendListWrapper(selectFriendList));
        context.startActivity(intent);
    }

    /**
     * Group chat live from a room; unlike the other helpers it does not pause background music.
     */
    public static void startFromChat(Context context, RoomInfo roomInfo) {
        if (!ExternalPath.isExternalStorage()) {
            ToastManager.showToast(context, R.string.str_video10_disable_extern_storage);
            return;
        }
        Intent intent = new Intent(context, LiveFActivity.class);
        intent.putExtra(LIVE_TYPE, LIVE_GROUP_CHAT);
        intent.putExtra(KEY_ROOM_INFO, roomInfo);
        context.startActivity(intent);
    }

    /**
     * Delegates with LIVE_GROUP_CHAT as the live type.
     */
    public static void startFromChat(Context context, RoomInfo roomInfo, HashMap<String, String> inviteFriends) {
        startFromChat(context, roomInfo, inviteFriends, LIVE_GROUP_CHAT);
    }

    /**
     * The invite map is only put into the intent when non-null; onCreate turns its values into
     * mUserList when no user list came with the intent.
     */
    public static void startFromChat(Context context, RoomInfo roomInfo, HashMap<String, String> inviteFriends, int liveType) {
        if (!ExternalPath.isExternalStorage()) {
            ToastManager.showToast(context, R.string.str_video10_disable_extern_storage);
            return;
        }
        // 재생 중인 BGM을 일시정지한다
        try {
            if (CyBGMMediaPlayerWrapper.getPlayService() != null && CyBGMMediaPlayerWrapper.getPlayService().isPlaying()) {
                CyBGMMediaPlayerWrapper.getPlayService().pause();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(context, LiveFActivity.class);
        intent.putExtra(LIVE_TYPE, liveType);
        intent.putExtra(KEY_ROOM_INFO, roomInfo);
        if (inviteFriends != null) {
            intent.putExtra("InviteFriendsList", inviteFriends);
        }
        context.startActivity(intent);
    }

    /**
     * Drops the current room reference; onCreate replaces a null roomInfo with a new RoomInfo
     * right after, so later code sees a non-null value.
     */
    public void initRoomInfo() {
        if (roomInfo != null) {
            roomInfo = null;
        }
    }

    public LiveChatListAdapter getChatAdapter() {
        return this.chatAdapter;
    }

    public void setChatRoomFragment(ChatRoomFragment chatRoomFragment) {
        this.chatRoomFragment = chatRoomFragment;
    }

    public RoomInfo getRoomInfo() {
        return this.roomInfo;
    }

    /**
     * Setup order matters: extras are read and defaults derived here, while the channel list
     * callback started below fills the live request and starts the components.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate()");
        stopRequested = false;

        // finish only schedules the close, so the rest of onCreate still runs on those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            ToastManager.showToast(this, getResources().getString(R.string.str_live_under_os_version_msg));
            this.finish();
        }
        setContentView(R.layout.live_broadcast_layout);

        Intent intent = getIntent();
        // On a fresh instance liveAddInfo is null, so this branch runs and the channel list
        // request is always made; its callback decides whether to build or reuse the live request.
        if (liveAddInfo == null || StringUtils.isEmpty(liveAddInfo.getWidgetName())) {
            // 비동기 로딩이 필요한 경우만, 채널 목록을 요청하고 라이브 시작한다
            if (intent != null && intent.hasExtra("KEY_LIVE_ADD_INFO")) {
                liveAddInfo = (LiveAddInfoData) intent.getSerializableExtra("KEY_LIVE_ADD_INFO");
            }
            loadChannelList();
        }

        rootView = findViewById(R.id.root);

        // The posting layout gets the activity lifecycle forwarded from onCreate, onPause,
        // onDestroy, onSaveInstanceState and onActivityResult.
        mPopcornSNSPostingLayout = (PopcornSNSPostingLayout) findViewById(R.id.live_posting_layout);
        mPopcornSNSPostingLayout.onCreate(this, savedInstanceState);

        // Any exception from requesting the window feature after setContentView is ignored.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
        }

        if (intent != null) {
            liveType = intent.getIntExtra(LIVE_TYPE, LIVE_PUBLIC);
            //그룹라이브인 경우
            if (liveType == LIVE_GROUP) {
                mGroupList = intent.getStringArrayListExtra("LivemGroupList");
                mUserList = intent.getStringArrayListExtra("LivemUserList");
                roomName = intent.getStringExtra("LivemRoomName");
                AddFriendListWrapper data = (AddFriendListWrapper) intent.getSerializableExtra(SELECT_INFO_KEY);
                if (data != null) {
                    mSelectFriendList = data.getData();
                }
            }
            // A public live starts with mSelectedSharedType at its field value PUBLIC_TYPE, so
            // both texts come from code 4; other lives force the share type to 0 and use
            // SECRET_TYPE for the store text.
            if(liveType == LIVE_PUBLIC) {
                mSelectedShareText = MoreInfoFragment.updateiLchoneStatusInternal(this, String.valueOf(mSelectedSharedType));
                mSelectedStoreText = MoreInfoFragment.updateiLchoneStatusInternal(this, String.valueOf(PUBLIC_TYPE));
            } else {
                mSelectedSharedType = 0;
                mSelectedShareText = MoreInfoFragment.updateiLchoneStatusInternal(this, String.valueOf(mSelectedSharedType));
                mSelectedStoreText = MoreInfoFragment.updateiLchoneStatusInternal(this, String.valueOf(SECRET_TYPE));
            }
            widgetSeqs = intent.getStringExtra("widgetseqs");
            title = intent.getStringExtra("title");

            // roomInfo from the intent; a null value leads to a new RoomInfo further down.
            roomInfo = (RoomInfo) intent.getSerializableExtra(KEY_ROOM_INFO);
            if (roomInfo == null) {
                initRoomInfo();
            }

            // The unchecked cast yields null when the extra is absent. If no user list came in,
            // the map values become mUserList; for example {"a":"11","b":"12"} gives ["11","12"]
            // in map iteration order.
            inviteFriendsMap = (HashMap<String, String>) intent.getSerializableExtra("InviteFriendsList");
            if (mUserList == null && inviteFriendsMap != null && inviteFriendsMap.size() > 0) {
                mUserList = new ArrayList<String>();
                for (String userNo : inviteFriendsMap.values()) {
                    mUserList.add(userNo);
                }
            }
        }

        // Maps the folder sequence: empty becomes "-1" with channelYn "Y", "-2" keeps its value
        // with channelYn "N", any other value gets channelYn "Y".
        if (StringUtils.isEmpty(widgetSeqs)) {
            widgetSeqs = "-1";//채널선택에 뜨는 기본 폴더
            channelYn = "Y";
        } else if ("-2".equals(widgetSeqs)) {
            channelYn = "N";
        } else {
            channelYn = "Y";
        }

        // Normalised so fillLiveAddInfo never writes a null title.
        if (StringUtils.isEmpty(title)) {
            title = "";
        }

        if (roomInfo == null) {
            roomInfo = new RoomInfo();
        }

        // liveData is created here, before the channel list callback, because initLiveViews and
        // startLiveComponents read it through getData.
        chatAdapter = new LiveChatListAdapter(this, R.layout.live_chat_list_row_onlive);
        liveData = new LiveData(this);
        // Registered on every create; onDestroy unregisters the same receiver object.
        registerConnectivityReceiver();

        // Display size in pixels at creation time.
        screenWidth = getResources().getDisplayMetrics().widthPixels;//해당화면의 넓이
        screenHeight = getResources().getDisplayMetrics().heightPixels;//해당화면의 높이

        // 키보드 나타나는거 감지
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The watcher registers itself on rootView's tree observer at construction and reports
        // keyboard changes only once a listener is set.
        keyboardWatcher = new SoftKeyboardStateWatcher(rootView);
        keyboardWatcher.setSoftKeyboardStateListener(new SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                // The soft input mode is switched to ADJUST_NOTHING while the input area gets its
                // margin and becomes visible, then set back to ADJUST_PAN for the window.
                keyboardHeight = keyboardHeightInPx;
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                onIMEChangeState(true);
                inputArea.setVisibility(View.VISIBLE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//다시 pan으로 바꿔준다.
            }

            @Override
            public void onSoftKeyboardClosed() {
                // Hides the input area and unchecks the chat input button through
                // onIMEChangeState.
                onIMEChangeState(false);
            }
        });

        // The RTMP publisher is only created when Debug.YASEA is set; otherwise rtmpPublisher
        // stays null and destroyLive skips it.
        if (Debug.YASEA) {
            initRtmpPublisher();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume()");

        // Clears the loading flag on return, so the next pause stops the live again.
        if (facebookLoading) {
            facebookLoading = false;
        }
    }

    /**
     * With the LIST_LIVE permission granted, leaving the screen removes the chat fragment and,
     * unless facebookLoading is set, stops the live and finishes, so a broadcast does not continue
     * in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (PermissionUtils.checkPermission(this, DefinePermission.Permission.LIST_LIVE)) {
            if (chatRoomFragment != null) {
                FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                ft.remove(chatRoomFragment);
                ft.commit();
            }

            if (!facebookLoading) {//페이스북 로딩 중 일때는 정상 처리를 위해서 pause, destroy시 스톱시키지 않는다.
                stopLive();
                mPopcornSNSPostingLayout.onPause();
                finish();
            }
        }

        // Runs on every pause so the input area does not stay open over a paused screen.
        onIMEChangeState(false);
    }

    /**
     * Teardown that does not depend on the stop command: the receiver, a public chat room, the
     * keyboard listener and the posting layout.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.d("onDestory()");
        unregisterReceiver(connectivityReceiver);
        try {
            // getIsPublic is checked for null before unboxing because it returns a Boolean object.
            if (roomInfo != null && roomInfo.getIsPublic() != null && roomInfo.getIsPublic()) {
                // Deletion runs without a result listener; any exception is only logged so the
                // rest of onDestroy still runs.
                new DeleteRoomCommand(null, getBaseContext(), roomInfo).execute();
            }
        } catch (Exception e) {
            Timber.w("onDestroy(): %s", e);
        }
        liveData = null;
        roomName = null;
        liveAddInfo = null;
        // Removes the global layout listener so the watcher no longer reports into this activity.
        keyboardWatcher.clearListener();
        mPopcornSNSPostingLayout.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPopcornSNSPostingLayout.onSaveInstanceState(outState);
    }

    /**
     * Returns the request payload LiveAddInfoData; the LiveData component is returned by getData.
     */
    public LiveAddInfoData getLiveData() {
        return liveAddInfo;
    }

    /**
     * Needs a non-null liveAddInfo; the channel list callback creates one just before calling
     * this. After filling every field it checks the mode and starts views and components.
     */
    private void fillLiveAddInfo() {
        if (roomInfo == null) {
            roomInfo = new RoomInfo();
        }
        if (liveType == LIVE_GROUP || liveType == LIVE_GROUP_CHAT) {
            liveAddInfo.setGroupType("G");
            // The invite defaults to the current user; a selected friend list or the user and
            // group lists replace it.
            String invite = ChocoApplication.getInstance().getUserNo();
            String groupno = null;
            // A selected friend list wins over mUserList and mGroupList; it yields both the invite
            // string (flag false) and the group numbers (flag true).
            if (mSelectFriendList != null) {
                invite = MessageUtils.friendListToString(mSelectFriendList, false);
                groupno = MessageUtils.friendListToString(mSelectFriendList, true);
            } else {
                if (mUserList != null && mUserList.size() > 0) {
                    invite = MessageUtils.inviteListToString(mUserList);
                }
                if (mGroupList != null && mGroupList.size() > 0) {
                    groupno = MessageUtils.groupNoListToString(mGroupList);
                }
            }
            liveAddInfo.setInvite(invite);
            liveAddInfo.setGroupNo(groupno);
            liveAddInfo.setRoomName(roomName);
            // The room number comes from roomInfo, which is a new RoomInfo when no room was passed
            // in.
            liveAddInfo.setRoomNo(String.valueOf(roomInfo.getRoomNo()));
            // Group lives get auth target "0" and public lives "4"; for public lives onBackPressed
            // overwrites it with the share type chosen at the end.
            liveAddInfo.setAuthTarget("0");
        } else {
            liveAddInfo.setGroupType("N");
            liveAddInfo.setRoomNo("0");
            liveAddInfo.setInvite(ChocoApplication.getInstance().getUserNo());
            liveAddInfo.setAuthTarget("4");
        }
        liveAddInfo.setUserNo(ChocoApplication.getInstance().getUserNo());

        // Fixed request values for a broadcast started from this screen.
        liveAddInfo.setBroadcasterAppType("3");
        liveAddInfo.setBroadcasterDeviceKey("");
        liveAddInfo.setBroadcastType("1");
        liveAddInfo.setTitle(title);

        if (liveType == LIVE_GROUP || liveType == LIVE_GROUP_CHAT) {
            liveAddInfo.setTag(getContext().getResources().getString(R.string.str_address_group_live));
        } else {
            liveAddInfo.setTag("");
        }
        liveAddInfo.setSecretYN("N");//우선은 비밀번호 없음으로 진행
        liveAddInfo.setPasswd("");//우선은 비밀번호 없음으로 진행
        liveAddInfo.setChannelYN(channelYn);
        liveAddInfo.setWidgetSeqs(widgetSeqs);//폴더 시퀀스
        liveAddInfo.setLon("");//우선은 위치정보없음
        liveAddInfo.setLat("");//우선은 위치정보없음
        liveAddInfo.setAlt("");//우선은 위치정보없음
        // Reads the saved auto posting preference, which facebookPosting sets to "Y" after a
        // successful post.
        liveAddInfo.setSnsAutoPosting(PopcornSNSPostingLayout.getSNSAutoPosting("KEY_AUTO_POSTING_FACEBOOK"));

        // checkLiveMode returns true for the mode it uses, so setup continues here.
        if (!checkLiveMode()) {
            return;
        }
        initLiveViews();

        // initLiveViews sets viewsInitialized on its first call, so the components start right
        // after views are created.
        if (viewsInitialized) {
            startLiveComponents();
        }
    }

    //--- startActivityForResult ---
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        mPopcornSNSPostingLayout.onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 0:
                break;
            case 100:
                // Request 100 is forwarded to the chat fragment, so that result needs the fragment
                // to exist.
                chatRoomFragment.onActivityResult(requestCode, resultCode, intent);
                break;
            case 64206:
                // Camera Reset;
                getState().getBroadCaster().resetCamera();
                break;
            default:
                break;
        }
    }

    public void finishJActivity(int result) {
        finishJActivity(result, null);
    }

    /**
     * Without data the result code is set alone; with data the bundle travels in a new Intent.
     */
    public void finishJActivity(int result, Bundle data) {
        if (data == null) {
            setResult(result);
        } else {
            Intent intent = new Intent();
            intent.putExtras(data);
            setResult(result, intent);
        }
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Created in onCreate and set to null in onDestroy.
     */
    public LiveData getData() {
        return this.liveData;
    }

    /**
     * Null until initLiveViews runs.
     */
    public LiveState getState() {
        return this.liveState;
    }

    public LiveView getView() {
        return this.liveView;
    }

    private LiveData liveData;
    private LiveState liveState;
    private LiveView liveView;

    /**
     * Fetched lazily; destroyLive clears the field, so a call after that fetches the instance
     * again.
     */
    public NetWorkInfo getNetWorkInfo() {
        if (this.netWorkInfo == null) {
            this.netWorkInfo = NetWorkInfo.getInstance(this);
        }
        return this.netWorkInfo;
    }

    /**
     * Finishes with RESULT_CANCELED after 500 ms on the UI handler and logs the reason.
     */
    private void finishOnConditionMissed(final String reason) {
        this.uiHandler.postDelayed(new Runnable() {//500ms 후 finish호출
            public void run() {
                Timber.w("liveFAcitivity conditionMissed " + reason);
                finishJActivity(RESULT_CANCELED);
            }
        }, 500L);
    }

    /**
     * The LIVE_MODE extra is read but, as noted below, the mode is fixed at 0, so the result is
     * isModeZeroAllowed, which returns true.
     */
    private boolean checkLiveMode() {
        getIntent().getIntExtra(LIVE_MODE, -1);
        // 인텐트 값과 상관없이 항상 모드 0으로 처리한다
        final int runningMode = 0;
        switch (runningMode) {
            case 0:
                return isModeZeroAllowed();
            case 1:
                return isModeOneAllowed();
            default:
                finishOnConditionMissed("run_mode is null");
                return false;
        }
    }

    /**
     * Set on the first initLiveViews call and never cleared, so views are built once per instance.
     */
    private boolean viewsInitialized;

    /**
     * Builds the state and view components once per instance. liveData must already exist because
     * LiveView receives getData here.
     */
    private void initLiveViews() {
        if (viewsInitialized) {
            return;
        } else {
            viewsInitialized = true;
        }

        // Permission results reach the live view only after it exists; before that they are
        // dropped.
        mOnPermissionResultListener = new OnPermissionResultListener() {
            @Override
            public void onPermissionResult(int grantResults) {
                if (liveView != null) {
                    liveView.permissionResult(grantResults);
                }
            }
        };

        getIntent();
        // LiveState is created before LiveView because the view's constructor receives getState.
        liveState = new LiveState(this);
        liveView = new LiveView(this, (ViewGroup) findViewById(R.id.root), getLayoutInflater(), liveType, getState(), getData());
        // The view reports its ready status into liveViewReady, which decides the first branch of
        // onBackPressed.
        liveView.setOnLiveViewReadyStatus(new LiveView.OnLiveViewReadyStatus() {//liveSetting 프래그먼트가 처리되었는지 감지하기 위해 사용.
            @Override
            public void onLiveViewReadyStatus(boolean status) {
                setLiveViewReadyStatus(status);
            }
        });

        // Lets the view turn off the time limit toast shown in onBackPressed.
        liveView.setOnVisibleEndMessage(new LiveView.OnVisibleEndMessage() {
            @Override
            public void onVisibleEndMessage(boolean status) {
                setVisibleEndMessage(status);
            }
        });

        Timber.d("initAfterOnce Ok! inited");

        // Posting clicks from the menu panel come back to onClickFacebookPosting.
        liveView.getMenuPanel().setPostingCallback(this);
    }

    /**
     * Listens for connectivity changes; any state that is not a connected network sets netFlag to
     * 1, which shows a network error and stops the live.
     */
    private void registerConnectivityReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        connectivityReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    Timber.w("receiveAction intent == null");
                } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork;

                    int netFlag = 0;

                    if (connectivityManager != null) {
                        activeNetwork = connectivityManager.getActiveNetworkInfo();

                        if (activeNetwork != null) {
                            // On Wi-Fi any state other than CONNECTED counts as lost, CONNECTING
                            // included; the state checks only choose the log line.
                            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                                if (activeNetwork.getState() != NetworkInfo.State.CONNECTED) {
                                    netFlag = 1;
                                    if (activeNetwork.getState() == NetworkInfo.State.CONNECTING) {
                                        Timber.d("CONNECTIVITY_ACTION .. TYPE_WIFI NetworkInfo.State.CONNECTING");
                                    } else if (activeNetwork.getState() == NetworkInfo.State.DISCONNECTED) {
                                        Timber.d("CONNECTIVITY_ACTION .. TYPE_WIFI NetworkInfo.State.DISCONNECTED");
                                    } else if (activeNetwork.getState() == NetworkInfo.State.DISCONNECTING) {
                                        Timber.d("CONNECTIVITY_ACTION .. TYPE_WIFI NetworkInfo.State.DISCONNECTING");
                                    } else if (activeNetwork.getState() == NetworkInfo.State.SUSPENDED) {
                                        Timber.d("CONNECTIVITY_ACTION .. TYPE_WIFI NetworkInfo.State.SUSPENDED");
                                    } else if (activeNetwork.getState() == NetworkInfo.State.UNKNOWN) {
                                        Timber.d("CONNECTIVITY_ACTION .. TYPE_WIFI NetworkInfo.State.UNKNOWN");
                                    }
                                }
                            }

                            // On mobile data each listed non-connected state, CONNECTING included,
                            // sets netFlag; a CONNECTED network leaves it at 0.
                            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                                if (activeNetwork.getState() != NetworkInfo.State.CONNECTED) {
                                    if (activeNetwork.getState() == NetworkInfo.State.CONNECTING) {
                                        netFlag = 1;
                                    } else if (activeNetwork.getState() == NetworkInfo.State.DISCONNECTED) {
                                        netFlag = 1;
                                        Timber.d("CONNECTIVITY_ACTION .. TYPE_MOBILE NetworkInfo.State.DISCONNECTED");
                                    } else if (activeNetwork.getState() == NetworkInfo.State.DISCONNECTING) {
                                        netFlag = 1;
                                        Timber.d("CONNECTIVITY_ACTION .. TYPE_MOBILE NetworkInfo.State.DISCONNECTING");
                                    } else if (activeNetwork.getState() == NetworkInfo.State.SUSPENDED) {
                                        netFlag = 1;
                                        Timber.d("CONNECTIVITY_ACTION .. TYPE_MOBILE NetworkInfo.State.SUSPENDED");
                                    } else if (activeNetwork.getState() == NetworkInfo.State.UNKNOWN) {
                                        netFlag = 1;
                                        Timber.d("CONNECTIVITY_ACTION .. TYPE_MOBILE NetworkInfo.State.UNKNOWN");
                                    }
                                }
                            }
                        } else {
                            // No active network or no ConnectivityManager is also treated as lost.
                            Timber.d("CONNECTIVITY_ACTION .. activeNetwork == null");
                            netFlag = 1;
                        }
                    } else {
                        Timber.d("CONNECTIVITY_ACTION .. ConnectivityManager == null");
                        netFlag = 1;
                    }

                    // Repeated broadcasts call stopLive again, but its latch sends only one stop
                    // command.
                    if (netFlag == 1) {
                        ToastManager.showToast(LiveFActivity.this, R.string.str_common_network_error);
                        stopLive();
                    }
                }
            }
        };
        registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Starts data, view and state in that order and registers this activity's listener on each;
     * destroyLive stops them in reverse order.
     */
    private void startLiveComponents() {
        // Keeps the screen awake while live; destroyLive clears this flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//Screen Sleep Off

        netWorkInfo = NetWorkInfo.getInstance(this);

        // Start Data Component
        getData().start();
        liveData.registerListener(mLiveDataListener);
        // Start View Component
        getView().start();
        liveView.registerListener(mLiveViewListener);
        // Start State Component
        getState().start();
        liveState.registerListener(mLiveStateListener);
        //키보드 감지를 위해서 사용

        inputArea = getView().getMenuPanel().getInputArea();
    }

    /**
     * Returns the map values as a new list, empty when there is no map; for {"a":"11"} it gives
     * ["11"]. createRoom passes it as the user list.
     */
    public ArrayList<String> addUserList() {
        ArrayList<String> userNoList = new ArrayList<String>();
        if (inviteFriendsMap == null) {
            return userNoList;
        }
        Iterator<String> iterator = inviteFriendsMap.keySet().iterator();
        String userNo;
        while (iterator.hasNext()) {
            userNo = iterator.next();
            userNoList.add(inviteFriendsMap.get(userNo));
        }
        return userNoList;
    }

    /**
     * Returns the map keys instead of the values; for {"a":"11"} it gives ["a"].
     */
    public ArrayList<String> addCyUserList() {
        ArrayList<String> cyUserNoList = new ArrayList<String>();
        if (inviteFriendsMap == null) {
            return cyUserNoList;
        }
        String userNo;
        // Each key is added in the loop's update clause, after next has assigned it, so each key
        // appears once and an empty map gives an empty list.
        for (Iterator<String> iterator = inviteFriendsMap.keySet().iterator(); iterator.hasNext(); cyUserNoList.add(userNo)) {
            userNo = iterator.next();
        }
        return cyUserNoList;
    }

    /**
     * Creates the chat room for the live. Result 200 copies the room into roomInfo and liveAddInfo
     * and starts the live from the menu panel; 104 only shows a toast; any other result or a
     * failure finishes the activity.
     */
    public void createRoom() {

        DefaultResultListener listener = new DefaultResultListener() {
            RoomCreateIgnoreList roomCreateIgnoreList;

            @Override
            public void onResult(Object data) {
                handleCreateResult((ConnChatRoomCreate) data);
            }

            public void handleCreateResult(ConnChatRoomCreate data) {
                // The room number must be in liveAddInfo before liveStart so the live request
                // targets the new room.
                if (data.getResult() == 200) {//성공 이므로 roomInfo에 데이터를 설정한다
                    roomInfo = MessageUtils.ConnChatRoomCreateToRoomInfo(data);
                    liveAddInfo.setRoomNo(String.valueOf(roomInfo.getRoomNo()));
                    roomCreateIgnoreList = MessageUtils.ConnChatRoomCreateToRoomCreateIgnoreList(data);
                    showRoomCreateIgnoreList(roomCreateIgnoreList);
                    getView().getMenuPanel().liveStart();
                } else if (data.getResult() == 104) {//전체 생략 안내를 표시한다
                    RoomCreateIgnoreList roomCreateIgnoreList = MessageUtils.ConnChatRoomCreateToRoomCreateIgnoreList(data);
                    // One user and no groups gets the singular message; every other ignore list
                    // gets the plural one.
                    if (roomCreateIgnoreList != null && roomCreateIgnoreList.getGrouplist().size() == 0 && roomCreateIgnoreList.getUserlist().size() == 1) {
                        ToastManager.showCardToast(LiveFActivity.this, R.string.str_chat_room_create_facechat_fail_all_one);
                    } else {
                        ToastManager.showCardToast(LiveFActivity.this, R.string.str_chat_room_create_facechat_fail_all_n);
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onFail() {
                finish();
            }
        };
        // The room name is taken from liveAddInfo, so fillLiveAddInfo must have run first.
        new ChatRoomCreate(this).RoomCreate(listener, null, liveAddInfo.getRoomName(), addUserList(), addCyUserList(), 3);

    }

    /**
     * Shows a dialog only when at least one group or user was left out; a null list or two empty
     * lists show nothing.
     */
    public void showRoomCreateIgnoreList(RoomCreateIgnoreList roomCreateIgnoreList) {
        if (roomCreateIgnoreList == null) {
            return;
        }
        if ((roomCreateIgnoreList.getGrouplist() != null && roomCreateIgnoreList.getGrouplist().size() > 0) ||
                (roomCreateIgnoreList.getUserlist() != null && roomCreateIgnoreList.getUserlist().size() > 0)) {
            // Dismisses an earlier dialog so only one ignore list dialog is open at a time.
            if (ignoreListDialog != null) {
                ignoreListDialog.dismiss();
            }
            RoomCreateIgnoreListAdapter adapter = new RoomCreateIgnoreListAdapter(this, roomCreateIgnoreList);
            ignoreListDialog = new CustomStickyListDialog(this, R.layout.chat_room_create_ignore_list_dialog, CustomDialog.Type.POSITIVE_BUTTON, adapter);
            ignoreListDialog.setTitle(getString(R.string.str_chat_room_create_facechat_fail_dialog_title));
            ignoreListDialog.setVisibleTitleText(true);
            ignoreListDialog.setMessage(getString(R.string.str_chat_room_create_grouplive_fail_dialog_message));
            ignoreListDialog.setVisibleMessage(true);
            ignoreListDialog.setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
                @Override
                public void onPositiveButtonClick(View v) {
                    if (ignoreListDialog != null) {
                        ignoreListDialog.dismiss();
                    }
                }

                @Override
                public void onNegativeButtonClick(View v) {
                }

                @Override
                public void onDismiss() {
                }
            });
            ignoreListDialog.show();
        }
    }

    @Override
    public void finish() {
        Timber.d("finish()");
        super.finish();
    }

    /**
     * exitRequested makes the next back press finish at once; liveViewReady mirrors the view's
     * ready status and is also set here to avoid repeating the first branch.
     */
    boolean exitRequested = false;
    boolean liveViewReady = false;

    /**
     * Back press has three paths: closing the recorder layer and finishing, default back handling,
     * or a confirmation dialog that stops the live.
     */
    @Override
    public void onBackPressed() {
        Timber.d("onBackPressed()");
        // 확인 요청
        if (liveView != null && liveView.getReady() && !this.liveViewReady) {
            //강제종료를 걸고 liveView의 모드와 상관없이 우선 녹화중이던 레이어를 닫아야 한다.
            liveView.endRecorder();
            exitRequested = true;
            if (visibleEndMessage) {
                ToastManager.showToast(this, R.string.str_live_timelimit_exit);
            }
            this.liveViewReady = true;
            onBackPressed();
            return;
        }
        // 강제종료 요청
        if (exitRequested) {
            finish();
            return;
        }

        // Only current state 2 asks for confirmation; no state or any other state uses the default
        // back handling.
        if (getState() == null || getState().getCurrentState() != 2) {
            super.onBackPressed();
        } else {
            String title;
            switch (liveType) {
                case LIVE_PUBLIC:
                    title = getString(R.string.str_live_openlive_title);
                    break;
                case LIVE_GROUP:
                case LIVE_GROUP_CHAT:
                    title = getString(R.string.str_live_grouplive_title);
                    break;
                default:
                    title = "";
                    break;
            }
            // Public lives also let the user choose the share type while confirming the end.
            if (liveType == LIVE_PUBLIC) {
                // The auth target is first set to the share type selected at this point. Radio
                // clicks in the end dialog update mSelectedSharedType, which is copied into
                // liveAddInfo when the user confirms.
                liveAddInfo.setAuthTarget(String.valueOf(mSelectedSharedType));
                // The store text is refreshed from the current share type before the dialog opens.
                mSelectedStoreText = MoreInfoFragment.updateiLchoneStatusInternal(this,String.valueOf(mSelectedSharedType));
                final LiveEndDialog endDialog = new LiveEndDialog(this);
                endDialog.setCustomMessage(getString(R.string.str_live_isfinished));
                endDialog.setCustomMessage2(getString(R.string.str_live_select_store));
                endDialog.setCancelableAndOutTouch(false);
                endDialog.setOpenAllButton(new LiveEndDialog.ButtonClickListner(){
                    @Override
                    public void radioButtonClick(int position) {
                        // A radio choice updates the share type and sets both texts to the same
                        // label.
                        mSelectedSharedType = position;
                        mSelectedShareText = MoreInfoFragment.updateiLchoneStatusInternal(LiveFActivity.this,String.valueOf(mSelectedSharedType));
                        mSelectedStoreText = mSelectedShareText;
                    }

                    @Override
                    public void outMessage() {
                    }
                }, mSelectedSharedType);

                endDialog.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dismiss and the stop are posted to the UI handler so they run after
                        // the click handling returns.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // dialog 닫고 종료 처리
                                endDialog.getDialog().dismiss();
                                // The auth target is copied again here because sendBroadCastStop
                                // reads it from liveAddInfo.
                                liveAddInfo.setAuthTarget(String.valueOf(mSelectedSharedType));
                                stopLive();
                            }
                        });
                    }
                });
                // Cancelling only closes the dialog; the broadcast keeps running.
                endDialog.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        endDialog.getDialog().dismiss();
                    }
                });
                endDialog.show();
            } else {
                // Group lives confirm without a share choice, so the auth target stays "0" from
                // fillLiveAddInfo.
                final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
                dialogBuilder.setCustomMessage(getString(R.string.str_live_isfinished));
                dialogBuilder.setCancelableAndOutTouch(false);
                dialogBuilder.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // dialog 닫고 종료 처리
                                dialogBuilder.getDialog().dismiss();
                                stopLive();
                            }
                        });
                    }
                });
                dialogBuilder.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBuilder.getDialog().dismiss();
                    }
                });
                dialogBuilder.show();
            }
        }
    }

    /**
     * Handles no messages itself; the activity only uses it for post and postDelayed on the thread
     * that created the activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Sends the stop command; its result, failure and finish callbacks all run destroyLive, so
     * teardown happens whether or not the server answers.
     */
    private void sendBroadCastStop() {
        Timber.d("execBroadCastStopCommand()");
        DefaultResultListener listener = new DefaultResultListener() {
            @Override
            public void onResult(Object data) {
                handleStopResult((BroadCastStopData) data);
            }

            // destroyLive runs before the result is inspected, and runs again from the catch if
            // anything in between throws.
            public void handleStopResult(BroadCastStopData data) {
                try {

                    LiveFActivity.this.destroyLive();

                    Timber.d("Live Stop Command succ");
                    // The broadcast id is cleared only when data exists, the activity is not
                    // finishing, the code is 100 and liveAddInfo is still set.
                    if (data != null && !LiveFActivity.this.isFinishing() && data.getResultCodeInt() == 100 && liveAddInfo != null) {
                        //정상접근일때만 브로드캐스트 아이디를 지워야 한다.
                        liveAddInfo.setBroadCastId("");//더 이상 사용되어서는 안되기 때문에 초기화 시킨다.
                    }

                } catch (Exception e) {
                    LiveFActivity.this.destroyLive();
                }
            }

            @Override
            public void onFail() {
                // A failure while the activity is finishing skips this call, but onFinish below
                // still runs destroyLive.
                if (!LiveFActivity.this.isFinishing()) {
                    //네트워크 장애라도 정상종료시킨다.
                    LiveFActivity.this.destroyLive();
                }
            }

            @Override
            public void onFinish() {
                //abstract Command Call
                super.onFinish();
                LiveFActivity.this.destroyLive();
            }
        };

        try {
            // The id, user number and auth target come from liveAddInfo, so onBackPressed must
            // copy the chosen share type there before this runs.
            new BroadCastStopCommand(listener, ChocoApplication.getInstance(), BroadCastStopData.class, false, liveAddInfo.getBroadCastId(), liveAddInfo.getUserNo(), liveAddInfo.getAuthTarget()).execute();
        } catch (Exception e) {
        }
    }

    /**
     * Idempotent stop entry point: the first call sets the latch and sends the command, and later
     * calls from the dialog, receiver, pause or RTMP errors return at once.
     */
    private void stopLive() {
        Timber.d("liveStop() mStoppted : " + stopRequested);
        if (stopRequested) { //중복 호출 방지
            return;
        }
        stopRequested = true;
        sendBroadCastStop();
    }

    /**
     * Teardown shared by every stop path. It may run several times for one stop, which is why each
     * step is null-guarded or wrapped in try/catch. Clearing FLAG_KEEP_SCREEN_ON undoes its addFlags in
     * startLiveComponents.
     */
    private void destroyLive() {
        Timber.d("destoryLive()");

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//Screen Sleep On

        // getNetWorkInfo fetches the instance again if it is asked for after teardown.
        if (netWorkInfo != null) {
            netWorkInfo = null;
        }
        // The recorder teardown has its own try so a failure there does not skip stopping the
        // components.
        try {
            getState().mediaRecorderDestory4Pause();
        } catch (Exception e) {
            Timber.e(e);
        }

        // Components stop in the reverse of their start order, state, view, then data. If
        // initLiveViews never ran, getState returns null, the first call throws and the catch logs
        // it, skipping the remaining steps.
        try {
            // stop components
            getState().stop();
            getView().stop();
            getData().stop();
            getState().stop();
            getView().stop();
            getData().stop();
            // unregister to liveData
            liveData.unRegisterListener(mLiveDataListener);
            // unregister to liveView
            liveView.unRegisterListener(mLiveViewListener);
            // unregister to liveState
            liveState.unRegisterListener(mLiveStateListener);
            // The publisher exists only when initRtmpPublisher ran; publishing, recording and
            // encoding are stopped in that order.
            if (rtmpPublisher != null) {
                rtmpPublisher.stopPublish();
                rtmpPublisher.stopRecord();
                rtmpPublisher.stopEncode();
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Registered in startLiveComponents and unregistered in destroyLive; it only logs the key.
     */
    protected LiveDataListener mLiveDataListener = new LiveDataListener() {

        @Override
        public void notify(String key, Object value) {
            Timber.d("LiveDataListener notify key: " + key);

        }
    };

    /**
     * Only logs state and event numbers.
     */
    protected LiveStateListener mLiveStateListener = new LiveStateListener() {

        @Override
        public void notify(int state, int event) {
            Timber.d("LiveStateListener state: " + state + " event: " + event);
        }

    };

    /**
     * Only logs the sender and event numbers.
     */
    protected LiveViewListener mLiveViewListener = new LiveViewListener() {

        @Override
        public void notify(int sender, int event, Object value, Object extra) {
            Timber.d("LiveViewListener sender: " + sender + " event: " + event);

        }

    };

    public boolean isExistChatRoom() {
        return this.chatRoomFragment != null ? true : false;
    }

    /**
     * Stores the new room every time; the viewer count is only updated while the chat fragment is
     * attached.
     */
    @Override
    public void onChangeRoomInfo(RoomInfo info) {
        this.roomInfo = info;
        if (chatRoomFragment != null && chatRoomFragment.getActivity() != null) {
            // Viewers are the room's users minus the broadcaster, floored at 0: 5 users show "4",
            // and 0 users give -1, which shows "0".
            int viewerCount = info.getCountUser() - 1;//본인 제외
            viewerCount = viewerCount < 0 ? 0 : viewerCount;
            liveView.getMenuPanel().setViewerCountText(DataUtils.numToCommaString(viewerCount));
            if (viewerCountText.equals("0")) {
                ToastManager.showToast(this, "viewer count error");
                getView().initRecorder();
            }
        }
    }

    @Override
    public void onVisibleActionBar(boolean isVisible) {
    }

    @Override
    public void onFaceChatActionBarChange(Boolean isVisible) {
    }

    @Override
    public void onFaceChatScreenOnOff(Boolean isOn) {
    }

    @Override
    public void onIMEChange(Boolean isVisible) {
    }

    /**
     * Needs chatRoomFragment and inputArea set. Opening moves the input area up by keyboardHeight
     * through its bottom margin; closing hides it and unchecks the chat input button.
     */
    public void onIMEChangeState(Boolean isVisible) {
        if (chatRoomFragment != null) {
            if (isVisible) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) inputArea.getLayoutParams();
                params.bottomMargin = keyboardHeight;
                inputArea.setLayoutParams(params);
            } else {
                inputArea.setVisibility(View.GONE);
                if (chatRoomFragment != null) {
                    chatRoomFragment.setInputButtonChecked(false);
                }
            }
        }
    }

    /**
     * Called by the view's ready listener and read by onBackPressed.
     */
    public void setLiveViewReadyStatus(boolean readyStatus) {
        this.liveViewReady = readyStatus;
    }

    /**
     * Returns the stored selection, or builds a new list: users other than the current user, then
     * groups. For example users ["me","7"] and groups ["g1"] give user 7 and group g1 when "me" is
     * the current user number.
     */
    public ArrayList<AddFriendListSelectInfo> getSelectFriendList() {
        if (mSelectFriendList != null) {
            return mSelectFriendList;
        } else {
            ArrayList<AddFriendListSelectInfo> list = new ArrayList<AddFriendListSelectInfo>();
            if (mUserList != null && mUserList.size() > 0) {
                for (int i = 0; i < mUserList.size(); i++) {
                    if (!mUserList.get(i).equals(ChocoApplication.getInstance().getUserNo())) {
                        AddFriendListSelectInfo userInfo = new AddFriendListSelectInfo();
                        userInfo.mIsGroup = false;
                        userInfo.mNo = mUserList.get(i);
                        list.add(userInfo);
                    }
                }
            }

            if (mGroupList != null && mGroupList.size() > 0) {
                for (int i = 0; i < mGroupList.size(); i++) {
                    AddFriendListSelectInfo groupInfo = new AddFriendListSelectInfo();
                    groupInfo.mIsGroup = true;
                    groupInfo.mNo = mGroupList.get(i);
                    list.add(groupInfo);
                }
            }
            return list;
        }
    }

    /**
     * Posted to the UI thread so callers on other threads can switch cameras.
     */
    public void changeCamera() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                liveState.changeCamera();
            }
        });
    }

    /**
     * The posting layout created in onCreate; lifecycle calls and Facebook posting go through it.
     */
    public PopcornSNSPostingLayout mPopcornSNSPostingLayout;

    public PopcornSNSPostingLayout getSNSPostingLayout() {
        return mPopcornSNSPostingLayout;
    }

    public boolean isVisibleEndMessage() {
        return this.visibleEndMessage;
    }

    public void setVisibleEndMessage(boolean visible) {
        this.visibleEndMessage = visible;
    }

    /**
     * Requests the channel list and continues live setup in the callback; a load failure finishes
     * the activity.
     */
    private void loadChannelList() {
        DefaultResultListener listener = new DefaultResultListener() {
            @Override
            public void onResult(Object data) {
                handleChannelList((ChannelListModel) data);
            }

            public void handleChannelList(ChannelListModel model) {
                // Results arriving after the activity started finishing are ignored.
                if (isFinishing()) {
                    return;
                }

                // A null model shows a generic load error and a code other than 100 shows the
                // server message; both finish the activity.
                if (model == null || model.getResultCodeInt() != 100) {
                    if (model == null) {
                        ToastManager.showCardToast(LiveFActivity.this, R.string.str_common_loading_fail);
                    } else {
                        ToastManager.showCardToast(LiveFActivity.this, model.getResultMessage());
                    }
                    LiveFActivity.this.finish();
                    return;
                }

                ArrayList<ChannelListItem> channelList = model.getResultData().getChannelList();
                // An empty channel list returns without starting the live components.
                if (channelList.size() <= 0) {
                    return;
                }

                // Without a passed-in request a new one is built and filled, which also starts the
                // components; the widget name of the first channel is set only after that.
                if (liveAddInfo == null) {
                    liveAddInfo = new LiveAddInfoData();
                    fillLiveAddInfo();
                    liveAddInfo.setWidgetName(channelList.get(0).getChannelName());
                } else {
                    // A passed-in request is used as is, skipping fillLiveAddInfo.
                    if (!checkLiveMode()) {
                        return;
                    }
                    initLiveViews();
                    if (viewsInitialized) {
                        startLiveComponents();
                    }
                }
            }

            @Override
            public void onFail() {
                LiveFActivity.this.finish();
            }
        };
        new GetChannelListCommand(listener, this, ChannelListModel.class, false, 1, 1, 10).execute();
    }

    /**
     * While true, onPause neither stops the live nor finishes; onResume resets it and
     * setIsFacebookLoading sets it.
     */
    private boolean facebookLoading = false;

    @Override
    public void onClickFacebookPosting() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View checkView = inflater.inflate(R.layout.dialog_facebook_share_option, null);
        // Passing null reuses the broadcast number stored by an earlier facebookPosting or
        // setBroadCastNo call.
        facebookPosting(null);
    }

    /**
     * A non-null number replaces the stored one; null with nothing stored returns without a
     * request. Otherwise the broadcast status is queried with status "A" and the post is built
     * from the answer.
     */
    public void facebookPosting(String BroadCastNo) {
        if (BroadCastNo != null) {
            broadCastNo = BroadCastNo;
        } else {
            if (broadCastNo == null) {
                return;
            }
        }
        LiveWatchingOnAirParam iLiveParam = new LiveWatchingOnAirParam();
        iLiveParam.setBroadcastNo(String.valueOf(broadCastNo));
        iLiveParam.setStatus("A");

        DefaultResultListener livestatuslistener = new DefaultResultListener() {
            @Override
            public void onResult(Object data) {
                handleStatusResult((LiveWatchingOnAirDataOnStatusA) data);
            }

            public void handleStatusResult(LiveWatchingOnAirDataOnStatusA data) {
                // Posting only happens for a non-null answer with code 100 while the activity is
                // not finishing.
                if (data != null && !LiveFActivity.this.isFinishing() && data.getResultCodeInt() == 100) {
                    Bundle postParams = new Bundle();
                    String liveTitle = liveAddInfo.getTitle();
                    String stitle = liveTitle;

                    // Title fallback: title "" and nickname "kim" give a name formatted from
                    // str_live_title_desc with "kim" and description " ". Title "Hi" gives name
                    // "Hi" and description "Hi", because stitle then equals the title.
                    if (StringUtils.isEmpty(stitle)) {
                        stitle = ChocoApplication.getInstance().getLoginUser().getNickName();
                        stitle = LiveFActivity.this.getContext().getString(R.string.str_live_title_desc, stitle);
                    }
                    if (StringUtils.isEmpty(liveTitle)) {
                        postParams.putString("name", stitle);
                        postParams.putString("description", " ");//기본값을 넣어준다.
                    } else {
                        postParams.putString("name", liveTitle);
                        postParams.putString("description", stitle);
                    }
                    postParams.putString("caption", ConstApi.ChocoDomain.AIRE_WELDEDEX_COM);
                    // The link and picture come from the status answer's broadcast number and 640
                    // thumbnail path, not from liveAddInfo.
                    postParams.putString("link", mPopcornSNSPostingLayout.makePostingUrl(data.getResultData().getBroadcastNo(), "LIVE"));
                    postParams.putString("picture", ThumbnailUtil.getMediaThumbnail(data.getResultData().getThumbnail_path(), ThumbnailUtil.MediaThumbnailType._640));
                    // A successful post turns on auto posting, which fillLiveAddInfo reads on the
                    // next live.
                    if (mPopcornSNSPostingLayout.facebookPublishStory(postParams)) {
                        PopcornSNSPostingLayout.setSNSAutoPosting("KEY_AUTO_POSTING_FACEBOOK", "Y");
                    }
                }
            }

            @Override
            public void onFail() {
            }
        };
        new LiveWatchinOnAirStatusACommand(livestatuslistener, this, LiveWatchingOnAirDataOnStatusA.class, false, iLiveParam).execute();
    }

    /**
     * Needs chatRoomFragment to be set.
     */
    public void setPostingVisible(int visible) {
        chatRoomFragment.setFacebookPostingVisible(visible);
    }

    /**
     * Screen names by live type; an unknown type gets the public name.
     */
    @Override
    public String getScreenName() {
        String screenName;
        switch (liveType) {
            case LIVE_PUBLIC:
                screenName = "오픈라이브>촬영화면";
                break;
            case LIVE_GROUP:
            case LIVE_GROUP_CHAT:
                screenName = "그룹라이브>촬영화면";
                break;
            default:
                screenName = "오픈라이브>촬영화면";
                break;
        }
        return screenName;
    }

    public String getBroadCastNo() {
        return broadCastNo;
    }

    public void setBroadCastNo(String broadCastNo) {
        this.broadCastNo = broadCastNo;
    }

    public int getLiveType() {
        return liveType;
    }

    public HashMap<String, String> getInviteFriendsList() {
        return this.inviteFriendsMap;
    }

    public String mSelectedShareText = null;
    /**
     * Starts at PUBLIC_TYPE; onCreate sets 0 for non-public lives and the end dialog's radio
     * buttons change it.
     */
    public int mSelectedSharedType = PUBLIC_TYPE;
    public String mSelectedStoreText = null;

    public String getSelectedShareText() {
        return mSelectedShareText;
    }

    public String getSelectedStoreText() {
        return mSelectedStoreText;
    }

    public boolean isFacebookLoading() {
        return facebookLoading;
    }

    public void setIsFacebookLoading(boolean isLoading) {
        this.facebookLoading = isLoading;
    }

    public void showNetworkConnectErrorMessage() {
        ToastManager.showToast(this, R.string.str_common_network_error);
    }

    /**
     * Full-screen close popup showing the folder path from getFullPathName and the given text. The
     * close button and the back key both finish, and a LIVE_GROUP live also opens the chat room
     * with request code 202 first.
     */
    public void closeLiveDialog(Context context, String description) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen);

        dialog.setContentView(R.layout.live_broadcaster_close_popup);
        Button close_button = (Button) dialog.findViewById(R.id.close_button);
        TextView description_content1 = (TextView) dialog.findViewById(R.id.description_text_content1);
        TextView description_content2 = (TextView) dialog.findViewById(R.id.description_text_content2);
        // Without liveAddInfo the folder line is left empty.
        if (liveAddInfo != null) {
            boolean isMyHompy = UserManager.isItMyHompy(context, "", liveAddInfo.getUserNo());
            Spanned p = getFullPathName(LiveFActivity.this, liveAddInfo.getWidgetName(), "#fc7507", isMyHompy);
            description_content1.setText(p);
        } else {
            description_content1.setText("");
        }
        description_content2.setText(description);

        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveType == LiveFActivity.LIVE_PUBLIC) {
                    finish();
                } else if (liveType == LiveFActivity.LIVE_GROUP) {//그룹라이브 미디어의 경우
                    ChatRoomFActivity.startByListForResult(LiveFActivity.this, roomInfo, 202);
                    finish();
                } else {//그룹라이브 채팅의 경우
                    finish();
                }
                dialog.dismiss();
            }
        });

        // Only the back key is consumed; other keys return false and keep their default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    if (liveType == LiveFActivity.LIVE_PUBLIC) {
                        finish();
                    } else if (liveType == LiveFActivity.LIVE_GROUP) {//그룹라이브 미디어의 경우
                        ChatRoomFActivity.startByListForResult(LiveFActivity.this, roomInfo, 202);
                        finish();
                    } else {//그룹라이브 채팅의 경우
                        finish();
                    }
                    return true;
                }
                return false;
            }
        });
        // Any exception thrown by show is ignored.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Builds the folder path with each part coloured with the given colour and underlined. Not my
     * hompy gives "label > video"; my hompy adds " > " and the folder name, or the no-folder text
     * when the name is empty. The colour must be a string Color.parseColor accepts.
     */
    public static Spanned getFullPathName(Context context, String fullName, String color, boolean isMyHompy) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        SpannableString allerio = new SpannableString(context.getString(R.string.folder_allerio_name_lable));
        allerio.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, allerio.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        allerio.setSpan(new UnderlineSpan(), 0, allerio.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString video = new SpannableString(context.getString(R.string.folder_allerio_second_video_lable));
        video.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, video.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        video.setSpan(new UnderlineSpan(), 0, video.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString span;
        if (StringUtils.isNotEmpty(fullName)) {
            span = new SpannableString(fullName);
            span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new UnderlineSpan(), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            span = new SpannableString(context.getString(R.string.str_detail_info_no_folder));
            span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new UnderlineSpan(), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!isMyHompy) {
            spanBuilder.append(allerio).append(" > ").append(video);
        } else {
            spanBuilder.append(allerio).append(" > ").append(video).append(" > ").append(span);
        }
        return spanBuilder;
    }

    /**
     * "Yes" calls the listener before dismissing; "no" only dismisses. The description is parsed
     * with Html.fromHtml.
     */
    public void facebookShareDialog(Context context, final IDialogEventListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_facebook_share_option);
        Button yes_button = (Button) dialog.findViewById(R.id.yes_btn);
        Button no_button = (Button) dialog.findViewById(R.id.no_btn);
        TextView center_description = (TextView) dialog.findViewById(R.id.center_description);
        center_description.setText(Html.fromHtml(getString(R.string.str_live_facebook_share_description)));
        no_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.getResult();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Callback for the "yes" button of facebookShareDialog.
     */
    public interface IDialogEventListener {
        public void getResult();
    }

    /**
     * Each handler gets this activity as listener, so RTMP, record and encode events come back to
     * the callbacks below.
     */
    private void initRtmpPublisher() {
        rtmpPublisher = new RtmpSrsPublisher();
        rtmpPublisher.setEncodeHandler(new SrsEncodeHandler(this));
        rtmpPublisher.setRtmpHandler(new RtmpHandler(this));
        rtmpPublisher.setRecordHandler(new SrsRecordHandler(this));
    }

    public RtmpSrsPublisher getRtmpPublisher() {
        return rtmpPublisher;
    }

    /**
     * Callbacks set through setSoftKeyboardStateListener, with the keyboard height in pixels on
     * open.
     */
    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * An inner class because it reads chatRoomFragment and reads and resets the activity's
     * keyboardHeight; it starts listening for layouts when constructed.
     */
    public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

        private final View watchedView;
        private boolean keyboardOpened;
        private SoftKeyboardStateListener listener;

        public SoftKeyboardStateWatcher(View watchedView) {
            this(watchedView, false);
        }

        public SoftKeyboardStateWatcher(final View watchedView,
                                        final boolean defPortraitKeyboardState) {
            this.watchedView = watchedView;
            // The initial opened state, false with the one-argument constructor, decides whether
            // the first small gap counts as a close.
            this.keyboardOpened = defPortraitKeyboardState;
            watchedView.getViewTreeObserver().addOnGlobalLayoutListener(
                    this);
        }

        @Override
        public void onGlobalLayout() {
            if (listener == null) {
                return;
            }
            Rect r = new Rect();
            watchedView.getWindowVisibleDisplayFrame(r);
            int freeSpaceHeight = watchedView.getRootView().getHeight() - r.bottom;
            Timber.d("keypadHeight = " + freeSpaceHeight);

            if (chatRoomFragment != null && chatRoomFragment.isShownChatKeyButton()) {//채팅 키 버튼이 보일 때만 감지한다
                // Open means the gap is over 40% of the root height and below the full height.
                // With root 2000, a bottom of 1100 gives 900, over 800, so the keyboard is open; a
                // gap between 100 and 800 changes nothing.
                if (freeSpaceHeight > watchedView.getRootView().getHeight() * 0.4 && freeSpaceHeight < watchedView.getRootView().getHeight()) {//키보드가 표시되었다.
                    //키보드가 변경되었다면 기존정보를 대체한다.
                    if (keyboardHeight != freeSpaceHeight) {
                        keyboardOpened = true;
                        listener.onSoftKeyboardOpened(freeSpaceHeight);
                    }
                } else {//키보드가 안보인다.
                    //열려 있던 키보드가 닫힌 경우 (100 미만의 작은 차이값만 닫힘으로 본다)
                    if (isSoftKeyboardOpened() && freeSpaceHeight < 100) {
                        keyboardOpened = false;
                        keyboardHeight = 0;
                        listener.onSoftKeyboardClosed();
                    }
                }
            }
        }

        public boolean isSoftKeyboardOpened() {
            return keyboardOpened;
        }

        /**
         * Drops the callback and detaches from the tree observer, using the older method name
         * below API 16.
         */
        public void clearListener() {
            listener = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                watchedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                watchedView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }

        /**
         * Set the provided listener to be notified when a soft keyboard is opened or closed
         *
         * @param listener Listener to be notified
         */
        public void setSoftKeyboardStateListener(
                SoftKeyboardStateListener listener) {
            // Until this is set, onGlobalLayout returns at once.
            this.listener = listener;
        }
    }

    /**
     * Record and network quality callbacks take no action here.
     */
    @Override
    public void onRecordPause() {
    }

    @Override
    public void onRecordResume() {
    }

    @Override
    public void onRecordStarted(String msg) {
    }

    @Override
    public void onRecordFinished(String msg) {
    }

    @Override
    public void onNetworkWeak() {
    }

    @Override
    public void onNetworkResume() {
    }

    /**
     * Every RTMP, record and encode error ends the live through stopLive, so several errors in a
     * row still send one stop command; exceptions from this path are ignored.
     */
    private void handleRtmpError(final Exception e) {
        try {
            e.getMessage();
            stopLive();
        } catch (Exception e1) {}
    }

    @Override
    public void onRtmpStopped() {
        // A stopped or disconnected stream is handled like an error, which ends the live.
        if(getApplicationContext() != null) handleRtmpError(new Exception());
    }

    @Override
    public void onRtmpDisconnected() {
        if(getApplicationContext() != null) handleRtmpError(new Exception());
    }

    /**
     * Rate and connection progress callbacks take no action.
     */
    @Override
    public void onRtmpVideoFpsChanged(double fps) {
    }

    @Override
    public void onRtmpVideoBitrateChanged(double bitrate) {
    }

    @Override
    public void onRtmpAudioBitrateChanged(double bitrate) {
    }

    @Override
    public void onRtmpConnecting(String msg) {
    }

    @Override
    public void onRtmpConnected(String msg) {
    }

    @Override
    public void onRtmpVideoStreaming() {
    }

    @Override
    public void onRtmpAudioStreaming() {
    }

    /**
     * The exception callbacks from here to the end of the listener list all end the live.
     */
    @Override
    public void onRtmpSocketException(SocketException e) {
        handleRtmpError(e);
    }

    @Override
    public void onRtmpIOException(IOException e) {
        handleRtmpError(e);
    }

    @Override
    public void onRtmpIllegalArgumentException(IllegalArgumentException e) {
        handleRtmpError(e);
    }

    @Override
    public void onRtmpIllegalStateException(IllegalStateException e) {
        handleRtmpError(e);
    }

    @Override
    public void onRecordIllegalArgumentException(IllegalArgumentException e) {
        handleRtmpError(e);
    }

    @Override
    public void onRecordIOException(IOException e) {
        handleRtmpError(e);
    }

    @Override
    public void onEncodeIllegalArgumentException(IllegalArgumentException e) {
        handleRtmpError(e);
    }

    /**
     * The mode checks used by checkLiveMode return true.
     */
    private boolean isModeZeroAllowed() {
        return true;
    }

    private boolean isModeOneAllowed() {
        return true;
    }

    /**
     * Returns this activity as the Context.
     */
    public Context getContext() {
        return this;
    }

    protected void startByIntent(Intent intent) {
    }
}
