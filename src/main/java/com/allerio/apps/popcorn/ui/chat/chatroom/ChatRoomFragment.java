package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.message.MsgHistoryCommand;
import com.allerio.apps.popcorn.command.message.MsgRetrieveCommand;
import com.allerio.apps.popcorn.command.message.MsgSaveSendCommand;
import com.allerio.apps.popcorn.command.message.RoomUserListCommand;
import com.allerio.apps.popcorn.command.message.ShortUploadMultiPartsCommand;
import com.allerio.apps.popcorn.db.message.DBTblChatInfoApi;
import com.allerio.apps.popcorn.db.message.command.chatInfo.DeleteMsgSidChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.InsertChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.SelectRoomNoChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateIsSendChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.roomInfo.DeleteAllPublicLiveRoomCommand;
import com.allerio.apps.popcorn.model.avatar.AvatarListItem;
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.RoomUser;
import com.allerio.apps.popcorn.model.message.conn.ConnChatMsgList;
import com.allerio.apps.popcorn.model.message.conn.ConnChatReadCount;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomUserList;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatRoomListInfo;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreList;
import com.allerio.apps.popcorn.model.message.face.VcsPositionInfo;
import com.allerio.apps.popcorn.model.message.shortMovie.ShortMovieInfo;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.service.ChocoServiceManager;
import com.allerio.apps.popcorn.service.ChocoServiceReceiver;
import com.allerio.apps.popcorn.service.IChocoServiceCallback;
import com.allerio.apps.popcorn.service.PushCallbackHandler;
import com.allerio.apps.popcorn.service.notification.NotiManager;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.allerio.apps.popcorn.widget.ChocoBackEditText;
import com.allerio.apps.popcorn.widget.dialog.ChocoPlayDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.allerio.apps.popcorn.widget.dialog.CustomStickyListDialog;
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoActiconPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.allerio.apps.popcorn.widget.player.exo.ChocoExoPlayer;
import com.weldedex.minihompy.write.upload.ImageUploader;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.vcsclient.vidconfengine.model.VcsTotalInfo;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class ChatRoomFragment extends ChocoFragment {

    private final String tag = this.getClass().getSimpleName();
    // When false, solo face-chat view mode is treated as not released.
    public static final boolean FACE_CHAT_SOLO_RELEASED = false;

    public static final String GROUP_NO_KEY = "groupNo";
    public static final String ADD_FRIEND_KEY = "friendNo";
    int roomNo;
    private String roomKey;

    // Shares the value 100 with REQUEST_CAMERA, so a result handler cannot tell these two apart by
    // code alone.
    public static final int RESULT_ROOM_JOIN = 100;
    RoomInfo roomInfo;
    private RoomCreateIgnoreList createIgnoreList;
    private ChatListAdapter chatListAdapter;

    private ShortMovieInfo shortMovieInfo;
    public TextView faceChatChangeBtn;
    public RelativeLayout faceChatOptionArea;
    private VcsTotalInfo vcsTotalInfo;
    private StoryDetailInfo storyDetailInfo;
    private StoryDetailInfo storyDetail;

    private int bubbleCount = 0;

    private int faceChatPrevState = FACECHAT_STATE_STOP;
    private Boolean busyFlag = false;
    private Boolean faceChatEnded = false;

    private Boolean chatInputEnabled = true;

    private Boolean faceChatVisible = false;

    private ChocoActiconPlayer acticonPlayer = null;
    private Boolean acticonReleased = false;

    private Boolean faceChatConnecting = false;
    private Boolean faceChatJoining = false;
    private Boolean faceChatLeaving = false;
    private Boolean faceChatClosed = false;

    private List<ChatInfo> chatInfos;
    private Boolean changeViewFlag = false;
    private ChatRoomFaceChatModule<ChatRoomFragment> faceChatModule;

    // Face-chat states: 0 stopped, 1 joining, 2 viewing; faceChatPrevState starts stopped as well.
    public static final int FACECHAT_STATE_STOP = 0;
    public static final int FACECHAT_STATE_JOIN = 1;
    public static final int FACECHAT_STATE_VIEW = 2;
    private int faceChatState = FACECHAT_STATE_STOP;

    // Face-chat view modes: 0 horizontal strip, 1 check grid, 2 solo.
    public static final int FACECHAT_VIEW_MODE_HORIZONTAL = 0;
    public static final int FACECHAT_VIEW_MODE_CHECK = 1;
    public static final int FACECHAT_VIEW_MODE_SOLO = 2;
    private int faceViewMode = FACECHAT_VIEW_MODE_HORIZONTAL;

    private Boolean cameraFlag = false;
    public static final String VALUE_MOVE_PREV = "<";
    public static final String VALUE_MOVE_NEXT = ">";

    private Boolean faceOptionShownMode0 = false;
    private Boolean faceOptionShownMode1 = false;

    private Boolean faceChatOnStart = false;

    private int selectedIndex = -1;

    private AbstractPostCommand<?> postCommand = null;
    private Boolean autoScroll = true;

    private boolean faceChatBusy = false;

    private OnIMEChangeListener imeChangeListener = null;
    private OnFaceChatActionBarChange actionBarChangeListener = null;
    private LiveInterface liveInterface = null;
    private OnFaceChatScreenOnOff screenOnOffListener = null;

    private int layoutResId = com.pelridor.minihompy.R.layout.chat_room_layout;
    private int footerLayoutId = com.pelridor.minihompy.R.layout.chat_list_row_footer;
    // A value of -1 here and in the position fields below means no position is set.
    private int savedScrollPosition = -1;
    private int pendingHistoryPosition = -1;
    private int faceChatPosition = -1;
    private int loadedCount = 0;
    private boolean faceChatInitializing = false;
    private boolean isIgnoreListMode = false;
    private ImageResultListener imageResultListener = null;
    private ImageView pictureView = null;
    private boolean firstLoad = true;
    private boolean refreshOnPush = false;
    private boolean pendingUpdate = false;
    private int uploadPosition = -1;
    private Uri cropImageUri = null;
    private String cropImagePath = null;
    private String videoPath = null;

    boolean chatReady = false;
    private InputMethodManager inputMethodManager;

    private ChocoServiceManager serviceManager;

    // Going off-hook, for an outgoing or an answered call, hides the face-chat area; idle and
    // ringing are only logged.
    class CallStateListener extends PhoneStateListener {
        private CallStateListener() {}

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Timber.d("STATE_IDLE : Incoming number " + incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Timber.d("STATE_RINGING : Incoming number " + incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Timber.d("STATE_OFFHOOK : Incoming number " + incomingNumber);
                    ChatRoomFragment.this.visibleFaceChatArea(false);
                    break;
            }
        }
    }

    public ChatRoomFragment() {
        super();
    }

    public ChatRoomFragment(int roomNo, int layoutId, int footerLayoutId, ChatListAdapter adp) {
        super();
        this.roomNo = roomNo;
        this.layoutResId = layoutId;
        this.footerLayoutId = footerLayoutId;
        this.chatAdapter = adp;
    }

    // Opens the fragment in ignore-list mode; the list is shown at the end of onCreateView.
    public ChatRoomFragment(int roomNo, int layoutId, int footerLayoutId, ChatListAdapter adp, RoomCreateIgnoreList createIgnoreList) {
        super();
        this.roomNo = roomNo;
        this.layoutResId = layoutId;
        this.footerLayoutId = footerLayoutId;
        this.chatAdapter = adp;
        this.createIgnoreList = createIgnoreList;
        this.isIgnoreListMode = true;
    }

    // The room number is taken from roomInfo, so roomInfo must not be null here.
    public ChatRoomFragment(RoomInfo roomInfo, int layoutId, int footerLayoutId, Boolean faceChatOnStart, ChatListAdapter adp) {
        super();
        this.roomInfo = roomInfo;
        this.roomNo = roomInfo.getRoomNo();
        this.layoutResId = layoutId;
        this.footerLayoutId = footerLayoutId;
        this.faceChatOnStart = faceChatOnStart;
        this.chatAdapter = adp;
    }

    ChatListAdapter chatAdapter;
    private ChocoApplication application;
    private User user;
    Activity activity;
    private Handler handler;

    private SelectRoomNoChatInfoCommand selectChatInfoCommand;
    private MsgHistoryCommand msgHistoryCommand;
    private MsgRetrieveCommand msgRetrieveCommand;
    private RoomUserListCommand roomUserListCommand;
    private InsertChatInfoCommand insertChatInfoCommand;
    private UpdateIsSendChatInfoCommand updateIsSendCommand;
    private DeleteMsgSidChatInfoCommand deleteMsgSidCommand;

    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_GALLERY = 101;
    public static final int REQ_CODE_CROP = 103;
    public static final int REQ_CODE_REGMOVIE = 201;
    public static final int REQ_CODE_AVATAR_SHOP = 301;

    // Face-chat view sizes for each view mode; the solo size is twice the check size in each
    // dimension.
    public static final int FACECHAT_CHECK_VIEW_HEIGHT = 220;
    public static final int FACECHAT_CHECK_VIEW_WIDTH = 180;
    public static final int FACECHAT_SOLO_VIEW_HEIGHT = 440;
    public static final int FACECHAT_SOLO_VIEW_WIDTH = 360;
    public static final int FACECHAT_HORIZONTAL_VIEW_WIDTH = 90;
    public static final int FACECHAT_HORIZONTAL_VIEW_HEIGHT = 110;

    public static final int FACECHAT_CHECK_OPTION_HEIGHT = 97;
    public static final int FACECHAT_OTHER_HEIGHT_DP = 175;
    public static final int FACECHAT_OTHER_VIEW_ANIMATION_DELAY = 1500;
    // Upper bound on participants laid out in the face-chat area.
    public static final int FACECHAT_MAX_USER = 4;
    private static Map<Integer, MsgSaveSendCommand> msgSaveSendCommands;
    private static Map<Integer, ShortUploadMultiPartsCommand> shortUploadCommands;
    private PushCallbackHandler<ChatRoomFragment> pushHandler;
    private PushCallbackHandler<ChatRoomFragment> chatPushHandler;

    private IChocoServiceCallback serviceCallback;
    private IChocoServiceCallback altServiceCallback;
    private Uri cameraImageUri;
    private OnRoomInfoChangeListener roomInfoChangeListener;

    private ChocoPlayDialog playDialog;
    private ChocoPlayer chocoPlayer;
    private ChocoPlayerInf playerInf;
    private ChocoAPNGPlayer apngPlayer;
    private AvatarListItem selectedAvatar;

    private NotiManager notiManager;
    private OnVisibleActionBarListener actionBarListener;
    private View faceChatArea;
    private ChatAvatar chatAvatar;
    private View sendButton;
    private View avatarPlayerTotalArea;
    private View playerContainer;
    private RelativeLayout apngContainer;
    private ImageView avatarPngView;
    private View faceButton;

    private View attachButton;
    private View avatarPlayerClose;
    private View bottomPlusArea;
    private View bottomPhotoBtn;
    private View bottomVideoBtn;
    private View bottomLiveBtn;
    private View bottomFaceChatBtn;
    private RelativeLayout faceBaseView;
    private View faceChatPrimaryTop;
    private View faceChatSecondaryTop;
    private View faceChatStatusView;
    private View faceChatIdleView;
    private View faceChatActiveView;
    private View faceChatBottomView;
    private View faceBackgroundLayout0Cover;
    private View faceBackgroundLayout1Cover;
    private View faceBackgroundLayout2Cover;
    private View faceBackgroundLayout3Cover;
    private View faceChatContainer;
    private Handler delayHandler;
    private Runnable hideAnimationTask;
    private CustomDialogBuilder menuDialog;
    private CustomDialogBuilder alertDialog;
    private CustomDialogBuilder confirmDialog;
    private CustomStickyListDialog createIgnoreDialog;
    private TelephonyManager telephonyManager;
    private CallStateListener phoneStateListener;
    private QuickMenuStatusListener quickMenuStatusListener;
    private ImageUploader imageUploader;
    private ChocoBackEditText inputEditText;
    private View inputArea;
    private View chatOptionArea;
    public ListView mListView;
    private View faceControlArea;
    private View faceChatControlArea;
    private View faceBackgroundArea;
    private LinearLayout faceOtherArea;
    private LinearLayout faceHeaderBar;
    private LinearLayout faceBodyBar;
    private RelativeLayout faceFooterLayout;
    private View contentLayout;
    private View chatFaceTipHorizontal;
    private View chatFaceTipCheck;
    private View faceExitButton;
    private TextView faceStatusTitle;
    private TextView faceChatTitle;
    private TextView faceChatSubtitle;
    private Button faceOptionBtnCamera;
    private TextView faceOptionBtnCameraText;
    private Button faceOptionBtnSmall;
    private TextView faceOptionBtnSmallText;
    private Button faceOptionBtnReplace;
    private TextView faceOptionBtnReplaceText;
    private Button faceOptionBtnMyscreen;
    private TextView faceOptionBtnMyscreenText;
    private Button faceOptionBtnMute;
    private TextView faceOptionBtnMuteText;
    private LinearLayout faceOptionButtonBar;
    private View faceChatCheckTipReplace;
    private View faceChatCheckTipBigger;
    private View faceChatCheckTipVirtualCamera;
    private View faceChatCheckTipCamera;
    private LinearLayout blankStatusArea;
    private View liveButton;
    private View facebookPostingButton;
    private Button muteButton;
    private TextView liveViewCountText;
    private RelativeLayout inputBottomLayout;
    private CheckBox chatKeyCheckBox;
    private TextView faceExitTextLeft;
    private View faceBigView;
    private View faceStartButton;

    // Listeners
    private View.OnClickListener avatarPlayerClickListener;
    private ChatAvatar.OnAvtSelectListener avtSelectListener;
    private View.OnClickListener bottomMenuClickListener;
    private View.OnClickListener faceChatClickListener;
    private View.OnClickListener bigClickListener;
    private View.OnClickListener replaceClickListener;
    private View.OnClickListener cameraClickListener;
    private View.OnClickListener smallClickListener;
    private View.OnClickListener myScreenClickListener;
    private View.OnClickListener muteClickListener;
    private View.OnClickListener exitClickListener;

    private DefaultResultListener<RoomInfo> roomInfoListener;
    private DefaultResultListener<ConnChatRoomListInfo> connRoomListListener;
    private DefaultResultListener<List<ChatInfo>> chatHistoryListener;
    private DefaultResultListener<ConnChatMsgList> chatMsgListListener;
    private DefaultResultListener<ConnChatRoomUserList> roomUserListListener;
    private DefaultResultListener<VcsPositionInfo> positionInfoListener;
    private DefaultResultListener<ConnChatReadCount> readCountListener;
    private DefaultResultListener<List<RoomUser>> roomUsersListener;
    private DefaultResultListener<Void> deleteRoomListener;
    private ChatListAdapter.OnOutClickListener outClickListener;
    private ChatListAdapter.ScrollToLastOperationListener scrollToLastListener;
    private RelativeLayout chatOutArea;
    private BroadcastReceiver connectivityReceiver;

    private List<RelativeLayout> faceViews;
    private List<RelativeLayout> apngLayouts;
    private List<ImageButton> faceImageButtons;
    private List<RelativeLayout> faceChatViews;
    private List<View> faceChatOverlays;
    private List<TextView> faceChatNameLabels;
    private List<TextView> faceChatNameShadows;
    private List<RelativeLayout> faceBackgroundLayouts;
    private List<GonSurfaceView> faceSurfaceViews;
    private List<View> faceAvtPlayerAreas;
    private List<ImageView> facePngViews;
    private ChocoPlayer[] facePlayers;
    private ChocoPlayerInf[] exoPlayers;
    private ChocoExoPlayer.Listener[] exoPlayerListeners;
    private List<RelativeLayout> faceReplaceAreas;
    private ChocoAPNGPlayer[] faceApngPlayers;
    private List<ImageView> faceReplaceProfileViews;
    private List<ImageView> exoImageViews;
    private List<View> faceReplaceClickViews;

    private TextView.OnEditorActionListener editorActionListener;
    private View.OnFocusChangeListener focusChangeListener;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private View.OnClickListener optionClickListener;
    private View.OnClickListener avatarAreaClickListener;
    private View.OnClickListener sendClickListener;
    private ChatListAdapter.OnAvatarClickListener avatarClickListener;
    private ChatListAdapter.OnApngClickListener apngClickListener;
    private ChatListAdapter.OnActiconClickListener acticonClickListener;
    private ChatListAdapter.OnVideoClickListener videoClickListener;
    private ChatListAdapter.OnPhotoClickListener photoClickListener;
    private ChatListAdapter.OnResendClickListener resendClickListener;
    private ChatListAdapter.OnMsgLongClickListener msgLongClickListener;
    private View.OnClickListener attachClickListener;
    private AbsListView.OnScrollListener scrollListener;
    private ChocoBackEditText.ImeBackListener imeBackListener;

    private int screenWidth;
    private int screenHeight;
    private Animation animation;

    // ===================================================================================
    // Custom Listeners
    // ===================================================================================
    public interface OnVisibleActionBarListener {
        public void onVisibleActionBar(boolean isVisible);
    }

    public interface OnIMEChangeListener {
        public void onIMEChange(Boolean isOpen);
    }

    public interface QuickMenuStatusListener {
        public void quickMenuStatusCallback(boolean isOpen);
    }

    public interface OnFaceChatActionBarChange {
        public void onFaceChatActionBarChange(Boolean isVisible);
    }

    public interface OnFaceChatScreenOnOff {
        public void onFaceChatScreenOnOff(Boolean on);
    }

    public interface OnRoomInfoChangeListener {
        public void onChangeRoomInfo(RoomInfo roomInfo);
    }

    public interface LiveInterface {
        void onClickFacebookPosting();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(layoutResId, container, false);
        // The instance is retained across configuration changes, so fields set by the non-default
        // constructors (room number, layout ids, adapter, ignore list) survive an activity
        // recreate; the default constructor leaves roomNo at 0, which skips loading below.
        this.setRetainInstance(true);
        activity = getActivity();

        // Init common & other objects
        handler = new Handler(Looper.getMainLooper());
        application = (ChocoApplication) activity.getApplicationContext();

        user = application.getLoginUser();

        screenWidth = DensityUtil.getScreenWidth(getActivity());
        screenHeight = DensityUtil.getScreenHeight(getActivity());

        // Listeners are created before the views so the view setup calls that follow can attach
        // them; reversing the order would attach null listeners.
        initListeners();
        initResultListeners();
        initFaceChatModule();
        // set Layout views
        initView(view, inflater);
        initViews(view);
        initInputViews(view);
        setupFaceChatViews(view, inflater);


        // Both branches set the same view mode; the face-chat branch also casts the host to
        // ChatRoomFActivity, so it throws a ClassCastException under any other activity.
        if (faceChatOnStart) {
            setFaceViewMode(getInitFacechatViewMode());
            ((ChatRoomFActivity) getActivity()).setFaceChat();
        } else {
            setFaceViewMode(getInitFacechatViewMode());
        }
        registerReceivers();

        notiManager = new NotiManager(getActivity().getApplicationContext());

        int saveNotiRoomNo = MessageUtils.getSaveNotiRoomNo();
        // The pending notification is cleared only when the room saved for notifications is the
        // one being opened; 210 is the id passed to the notification manager.
        if (saveNotiRoomNo == roomNo) {
            notiManager.clearNoti(210);
        }

        Timber.d("ChatRoomFragment onCreateView mRoomNo : " + roomNo);

        // A room number of 0 means no room yet: nothing is saved as the current room and neither
        // local history nor room info is loaded.
        if(roomNo != 0) {
            MessageUtils.saveRoomNo(getActivity().getApplicationContext(), roomNo);
            // Without a RoomInfo from the constructor, the public live room rows are deleted first
            // and loading continues from deleteRoomListener; with one, the room loads at once.
            if (roomInfo == null) {
                new DeleteAllPublicLiveRoomCommand(deleteRoomListener, getActivity()).execute();
            } else {
                loadChatRoom();
            }
        }

        // These maps are static, so every new view of any instance replaces them and drops the
        // upload and send commands any earlier instance was tracking; cancelAllUpload then only
        // reaches the commands registered after this point.
        msgSaveSendCommands = new HashMap<>();
        shortUploadCommands = new HashMap<>();
        initChatRoom();
        showRoomCreateIgnoreList(createIgnoreList, isIgnoreListMode);

        pictureView = (ImageView) view.findViewById(com.pelridor.minihompy.R.id.detail_view_picture);
        imageResultListener = new ImageLoadPlayerListener();

        return view;
    }

    // Cancels short-movie uploads, pending message sends and every image upload; synchronized so
    // it cannot interleave with cancelCurrentUpload.
    public synchronized void cancelAllUpload() {
        cancelAllShortUploads();
        cancelAllMsgSaveSend();
        // The image uploader may not have been created yet, so it is checked before being
        // cancelled.
        if (imageUploader != null) {
            imageUploader.cancelAllCommands();
            imageUploader.cancelAll();
        }
    }

    // Cancels only the upload at the given list position; pending message sends are left running.
    public synchronized void cancelCurrentUpload(int upPosition) {
        cancelShortUpload(upPosition);
        if (imageUploader != null) {
            imageUploader.cancelCommand(upPosition);
        }
    }

    private void loadChatRoom() {
        DBTblChatInfoApi chatInfoTable = new DBTblChatInfoApi(getActivity());
        // The first stored message id for this room is kept in bubbleCount; it is read before the
        // history load so it is set when results arrive.
        bubbleCount = chatInfoTable.selectRoomNoFirstSid(roomNo);

        // Local history and room info are requested one after another; their listeners may
        // complete in either order.
        loadLocalChatInfos(roomNo, chatHistoryListener);
        requestRoomInfo(roomNo, roomInfoListener);
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.pelridor.minihompy.service.action.GCM");

        // Handles two actions: a chat push relayed as a broadcast, and network connectivity
        // changes.
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent == null) {
                    Timber.w("receiveAction intent == null");
                    return;
                }
                String msg = intent.getStringExtra("msg");

                Timber.d("ChatRoomFragment onReceive msg : "+msg);
                String  action  = intent.getAction();
                Timber.d("ChatRoomFragment receiveAction : "+action);

                if("com.pelridor.minihompy.service.action.GCM".equals(action)) {
                    // Any chat push, for any room, first asks the service receiver to check that
                    // the background service is running.
                    if(intent.hasExtra("KEY_CHAT_ROOM")) {
                        Intent intent2Service = new Intent(activity, ChocoServiceReceiver.class);
                        intent2Service.setAction("com.pelridor.minihompy.service.action.ACTION_CHECK_CHOCO_SERVICE");
                        activity.sendBroadcast(intent2Service);

                        // Only a push for this room refreshes the list, and only while enabled
                        if (roomNo == intent.getIntExtra("KEY_CHAT_ROOM", 0)) {
                            if (refreshOnPush) {
                                int pushType = 0;
                                if (intent.hasExtra("KEY_PUSH_TYPE")) {
                                    pushType = intent.getIntExtra("KEY_PUSH_TYPE", 0);
                                }
                                if (pushType != 500) {
                                    // A push type of 500 never triggers a retrieve; any other
                                    // type, or no type extra (read as 0), does.
                                    retrieveMessages(chatInfos);
                                }
                            }
                        }
                    }
                }
                else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    if (faceChatModule != null) {
                        Timber.d("ChatRoomFragment CONNECTIVITY_ACTION mediaEngineStopAndRelease() ");
                        faceChatModule.mediaEngineStopAndReleaseOnBack();
                    }

                }

            }
        };

        // The receiver is registered against the activity, so it must be unregistered with that
        // same activity before it is destroyed or the system reports a leaked receiver.
        getActivity().registerReceiver(connectivityReceiver, intentFilter);
    }

}
