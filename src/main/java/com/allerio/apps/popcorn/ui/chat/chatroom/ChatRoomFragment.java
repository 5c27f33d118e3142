/*
 * Shows one chat room and everything it can send. It loads the room's stored messages from the
 * local database, asks the server for newer and older ones, and merges them into one list with
 * date separator rows. It sends text, photos, short movies, stories and avatars by first saving
 * each message locally and then uploading it. The same fragment drives a face chat of up to four
 * slots: server position replies and control messages update one VcsTotalInfo, which feeds slot
 * layouts, nicknames and replacement players, while ChatRoomFaceChatModule runs the media engine
 * through init, join, view, leave and stop calls. onCreateView must create the listeners and the
 * face chat module before the views, because the views take those fields. onResume registers the
 * push callbacks and onPause removes them and stores the unsent draft text.
 */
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
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.pelridor.minihompy.R;
import com.allerio.apps.popcorn.utils.Utility;
import java.util.ArrayList;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import com.allerio.apps.popcorn.command.message.FaceChatPositionInfoCommand;
import com.allerio.apps.popcorn.command.message.FaceChatVcsInfoCommand;
import com.allerio.apps.popcorn.model.message.face.VcsConnInfo;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.base.PermissionHandleInterface;
import com.allerio.apps.popcorn.ui.live.LiveFActivity;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.weldedex.vcsclient.vidconfengine.FaceChat;
import com.weldedex.vcsclient.vidconfengine.model.VcsPositionDetailInfo;
import org.apache.commons.lang.StringUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.KeyEvent;
import android.widget.AdapterView;
import com.allerio.apps.popcorn.model.detailView.StoryDetailResultData;
import com.allerio.apps.popcorn.model.reply.PlayData;
import com.allerio.apps.popcorn.model.reply.PostContent;
import com.allerio.apps.popcorn.ui.live.LiveViewFActivity;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.weldedex.minihompy.write.VideoSelectActivity;
import com.weldedex.minihompy9.ui.gallery.GalleryActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import com.allerio.apps.popcorn.command.message.FaceChatScreenSettingCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateUserDataListChatCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpsertRoomInfoCommand;
import com.allerio.apps.popcorn.db.message.command.lastUserUpdateTime.UpsertLastUserUpdateTimeCommand;
import com.allerio.apps.popcorn.db.message.command.roomUser.InsertAllRoomUserCommand;
import com.allerio.apps.popcorn.model.message.conn.ConnChatVcsScreenSettings;
import com.allerio.apps.popcorn.model.message.push.parser.ms.chat.PushChatMessage;
import com.allerio.apps.popcorn.MainFragmentActivity;
import com.allerio.apps.popcorn.command.message.RoomInfoCommand;
import com.allerio.apps.popcorn.db.message.DBTblLastReadInfoApi;
import com.allerio.apps.popcorn.db.message.DBTblLastUserUpdateTimeApi;
import com.allerio.apps.popcorn.db.message.command.chatInfo.InsertAllChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateRoomNoIsSendingCommand;
import com.allerio.apps.popcorn.db.message.command.lastInputMsg.DeleteInputMsgRoomNoCommand;
import com.allerio.apps.popcorn.db.message.command.lastInputMsg.SelectLastInputMsgCommand;
import com.allerio.apps.popcorn.db.message.command.lastInputMsg.UpsertLastInputMsgCommand;
import com.allerio.apps.popcorn.db.message.command.lastReadInfo.UpsertLastReadInfoCommand;
import com.allerio.apps.popcorn.db.message.command.roomInfo.SelectRoomInfoCommand;
import com.allerio.apps.popcorn.model.message.LastInputMsg;
import com.allerio.apps.popcorn.model.message.LastReadInfo;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatReadInfo;
import com.weldedex.minihompy9.app.badge.BadgeManager;
import com.allerio.apps.popcorn.command.message.MsgReadCountCommand;
import com.allerio.apps.popcorn.command.message.RoomJoinCommand;
import com.allerio.apps.popcorn.command.message.RoomLeaveCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateReadCountListCommand;
import com.allerio.apps.popcorn.db.message.command.roomInfo.DeleteRoomCommand;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomJoin;
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomLeave;
import com.allerio.apps.popcorn.model.message.contents.ContentsInfo;
import com.allerio.apps.popcorn.utils.TimeUtils;
import com.weldedex.minihompy.write.upload.HttpUploadImageUtil;
import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.db.message.DBTblAvatarUseHistoryApi;
import com.allerio.apps.popcorn.model.message.conn.ConnChatMsgSave;
import com.allerio.apps.popcorn.model.movie.MovieSelectContent;
import com.allerio.apps.popcorn.utils.FileUtil;
import com.allerio.apps.popcorn.utils.NetworkUtils;
import com.allerio.apps.popcorn.widget.photoview.blocker.photo.ChocoPhotoViewerFActivity;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.allerio.apps.popcorn.command.detail.StoryDetailCommand;
import com.allerio.apps.popcorn.ui.detailview.LiveDetailActivityL;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.widget.player.factory.ChocoPlayerFactory;
import com.allerio.apps.popcorn.common.Debug;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;
import com.weldedex.minihompy9.common.image.LoadedImage;
import org.jetbrains.annotations.NotNull;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import android.os.RemoteException;
import android.view.animation.AnimationUtils;
import com.weldedex.minihompy.bgm.service.CyBGMMediaPlayerWrapper;
import com.weldedex.vcsclient.vidconfengine.FaceChatResultListener;
import android.Manifest;
import android.view.animation.TranslateAnimation;
import com.allerio.apps.popcorn.common.InternalPath;
import com.allerio.apps.popcorn.ui.video10.VideoNew10AvatarRegisterActivity;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.weldedex.lib.util.AndroidUtil;
import com.weldedex.minihompy.write.thum_data.ThumbImageItem;
import com.weldedex.minihompy.write.thum_data.WriteEditDataManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.SystemClock;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateContentsPathChatInfoCommand;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatVcsPositionDetailInfo;
import com.allerio.apps.popcorn.model.message.conn.upload.ConnChatFileUpload;

/**
 * ValidFragment lint flags fragments that have non-default constructors. The constructors below
 * set roomNo, the layouts and the adapter. A fragment built through the no-argument constructor
 * keeps roomNo at 0 and has no adapter, so onCreateView falls back to NormalChatListAdapter and
 * skips loading any room.
 */
@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class ChatRoomFragment extends ChocoFragment {

    private final String tag = this.getClass().getSimpleName();
    // When false;

    public static final String GROUP_NO_KEY = "groupNo";
    public static final String ADD_FRIEND_KEY = "friendNo";
    // Number of the open room. Every command, push filter and database call here compares against
    // it. 0 means no room, and onCreateView then neither saves the room number nor loads any
    // messages.
    int roomNo;
    // Face chat session id. connRoomListListener sets it from the server room info's vcid, and
    // faceChatStartOrJoin sends it as "vcid" when a new face chat is created. It stays null until
    // that server reply arrives.
    private String roomKey;

    // Shares the value 100 with REQUEST_CAMERA;
    RoomInfo roomInfo;
    // Users or groups that could not be added when the room was created. onCreateView shows them
    // in a dialog, which is skipped when both lists are empty.
    private RoomCreateIgnoreList createIgnoreList;
    // Adapter for the face chat row layout, built in setupFaceChatViews over the same chatInfos
    // list. updateListUi notifies it next to chatAdapter when newer messages are appended.
    private ChatListAdapter chatListAdapter;

    // Short movie chosen from the gallery or recorder but not yet sent. While it is set, the send
    // button posts it as a short movie message instead of text. resetPlayback clears it.
    private ShortMovieInfo shortMovieInfo;
    public TextView faceChatChangeBtn;
    public RelativeLayout faceChatOptionArea;
    // Central face chat state. It holds the connection data, the per-slot occupancy array
    // (positionInfo), the per-slot details (nickname, view type, avatar paths and size), the
    // user's own join position (-1 while not joined) and the session type. It is rebuilt from
    // server room info, position replies and "j" control messages, and it is dropped when the face
    // chat ends.
    private VcsTotalInfo vcsTotalInfo;
    // Story picked in the video selector (request 24). The send button uses it when no short movie
    // is pending, and resetPlayback clears it.
    private StoryDetailInfo storyDetailInfo;
    // Story detail fetched for an avatar video preview. Its play data gives the VOD address the
    // preview player uses.
    private StoryDetailInfo storyDetail;

    // msgSid of the first message stored for this room, read in loadChatRoom and reset by the
    // first history page. updateReadCounts ignores read counts below it. retrieveChatMsgs treats a
    // stored last-read sid equal to it as no last-read point at all.
    private int bubbleCount = 0;

    // Holds the msgSid of the topmost server-numbered message in the list; updateListUi refreshes
    // it after each older page. updateReadCounts uses it as the lower bound for counts it applies
    // to visible rows.
    private int faceChatPrevState = FACECHAT_STATE_STOP;
    // True while loadOlderChats waits for a database or server page. It keeps the scroll listener
    // from starting a second load; the server listeners clear it.
    private Boolean busyFlag = false;
    // Set at the end of every updateListUi. The scroll listener only starts loading older pages
    // once the list has been filled at least once.
    private Boolean faceChatEnded = false;

    // Becomes false when the server returns an empty history page, which stops scroll-triggered
    // loading for good. A failed history request sets it back to true so scrolling can try again.
    private Boolean chatInputEnabled = true;

    // Read and written through getNewMsgRead and setNewMsgRead. Both server message listeners set
    // it to true when a page arrives.
    private Boolean faceChatVisible = false;

    // Acticon preview player created in playAvtVideo. Tapping an acticon row in the list stops it
    // while it plays.
    private ChocoActiconPlayer acticonPlayer = null;
    private Boolean acticonReleased = false;

    // Busy flags, one per running face chat call: join, view, stop and leave. Any of them being
    // true makes isFaceChatProcess true, which blocks live and face chat buttons.
    // resetFaceChatFlags clears all of them when a module callback returns.
    private Boolean faceChatConnecting = false;
    private Boolean faceChatJoining = false;
    private Boolean faceChatLeaving = false;
    private Boolean faceChatClosed = false;

    // The message list shown by chatAdapter; initView hands the same list to the adapter, so edits
    // here plus notifyDataSetChanged update the screen. It holds messages and date separator rows
    // (isMsg false) in ascending msgSid order. Entries whose isTrueSid is true carry server sids.
    // Messages created here for sending take their sid from nextMsgSid.
    private List<ChatInfo> chatInfos;
    // True while a face chat view-mode change is running; changeFaceView ignores new requests
    // until the module answers.
    private Boolean changeViewFlag = false;
    // Media engine wrapper. initFaceChatModule creates it before the views so setupFaceChatViews
    // can read its mute state, and onDestroy exits it and sets it to null.
    private ChatRoomFaceChatModule<ChatRoomFragment> faceChatModule;

    // Face-chat states: 0 stopped;
    public static final int FACECHAT_STATE_STOP = 0;
    // faceChatState becomes 1 after a successful init or join and 2 after a successful view-only
    // start. On closing the area, visibleFaceChatArea leaves the session for state 1 and stops
    // viewing for state 2. Every leave, stop and failure sets it back to 0.
    public static final int FACECHAT_STATE_JOIN = 1;
    public static final int FACECHAT_STATE_VIEW = 2;
    // onResume resets this to 0 unless faceChatBusy marks a trip to another screen that should
    // keep the face chat.
    private int faceChatState = FACECHAT_STATE_STOP;

    // Face-chat view modes: 0 horizontal strip;
    public static final int FACECHAT_VIEW_MODE_HORIZONTAL = 0;
    // View modes used by setFaceViewMode, layoutFaceSlot and setFaceViewSize. Mode 0 lays four
    // slots in one row, each screenWidth/4 wide and 110/90 of that high. Mode 1 lays a 2x2 grid of
    // slots, each screenWidth/2 wide and 220/180 of that high. Mode 2 makes the first two slots
    // fill the area. On a 1080 px wide screen a slot is 270x330 in mode 0 and 540x660 in mode 1.
    public static final int FACECHAT_VIEW_MODE_CHECK = 1;
    public static final int FACECHAT_VIEW_MODE_SOLO = 2;
    private int faceViewMode = FACECHAT_VIEW_MODE_HORIZONTAL;

    // True while a camera switch runs; changeFaceCamera ignores taps until the module answers.
    private Boolean cameraFlag = false;
    // These equal the direction markers used in the list code: "<" loads older messages and puts
    // them on top, ">" appends newer ones at the bottom.
    public static final String VALUE_MOVE_PREV = "<";
    public static final String VALUE_MOVE_NEXT = ">";

    // Set the first time the face option bar opens in mode 0 or mode 1. The tip view shows only on
    // that first opening, and setFaceViewMode opens the bar by itself only while the flag is still
    // false.
    private Boolean faceOptionShownMode0 = false;
    private Boolean faceOptionShownMode1 = false;

    // Given by the RoomInfo constructor. When true, onCreateView asks the hosting
    // ChatRoomFActivity to start the face chat right after the views are built.
    private Boolean faceChatOnStart = false;

    private int selectedIndex = -1;

    // The one pending position-info request. setPostCommand cancels the previous one, so a late
    // reply cannot overwrite a newer state.
    private AbstractPostCommand<?> postCommand = null;
    // True while the list is scrolled to its end, as computed by the scroll listener. New messages
    // jump the list to the last row only then, so reading older messages is not interrupted.
    private Boolean autoScroll = true;

    // Set by setKeepFaceChat and by the gallery launch in permissionResult. While it is true,
    // onPause leaves the face chat area open and visibleFaceChatArea neither shows the area nor
    // leaves the session. onResume consumes it once.
    private boolean faceChatBusy = false;

    private OnIMEChangeListener imeChangeListener = null;
    private OnFaceChatActionBarChange actionBarChangeListener = null;
    private LiveInterface liveInterface = null;
    private OnFaceChatScreenOnOff screenOnOffListener = null;

    // Default layouts. The constructors that take a layout id replace them.
    private int layoutResId = com.pelridor.minihompy.R.layout.chat_room_layout;
    private int footerLayoutId = com.pelridor.minihompy.R.layout.chat_list_row_footer;
    private int savedScrollPosition = -1;
    // Start sid of the last history request to the server. requestChatMsgList treats a repeat
    // request from the same sid as the end of the history.
    private int pendingHistoryPosition = -1;
    // The user's own face chat slot index, or -1 while not joined. applyFaceChatViews writes it
    // from the engine, and leave, stop and failure paths reset it.
    private int faceChatPosition = -1;
    private int loadedCount = 0;
    // Guards initFaceChatAlreadyOpened so only one position request runs; the request's onFinish
    // clears it.
    private boolean faceChatInitializing = false;
    // True only for the constructor that takes a RoomCreateIgnoreList. onCreateView passes it to
    // showRoomCreateIgnoreList, which picks the group-live message text when it is true.
    private boolean isIgnoreListMode = false;
    // Listener given to every preview thumbnail load. Once the picture has loaded it builds the
    // preview player, so the player is sized from the loaded image.
    private ImageResultListener imageResultListener = null;
    private ImageView pictureView = null;
    private boolean firstLoad = true;
    private boolean refreshOnPush = false;
    private boolean pendingUpdate = false;
    private int uploadPosition = -1;
    private Uri cropImageUri = null;
    private String cropImagePath = null;
    private String videoPath = null;

    // Holds the player's playWhenReady flag saved in onPause, so onResume restarts playback only
    // if it was playing before.
    boolean chatReady = false;
    private InputMethodManager inputMethodManager;

    private ChocoServiceManager serviceManager;

    // Listens for phone call state. Only the off-hook state acts: it closes the face chat area,
    // which also leaves or stops a running face chat. Idle and ringing are only logged.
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

    // Used by the system when it re-creates the fragment; roomNo stays 0 and no adapter is set.
    public ChatRoomFragment() {
        super();
    }

    // Opens a known room by number; the room info is loaded from the database in onCreateView.
    public ChatRoomFragment(int roomNo, int layoutId, int footerLayoutId, ChatListAdapter adp) {
        super();
        this.roomNo = roomNo;
        this.layoutResId = layoutId;
        this.footerLayoutId = footerLayoutId;
        this.chatAdapter = adp;
    }

    // Same as the room-number constructor, and also shows the creation ignore list once the view
    // exists.
    public ChatRoomFragment(int roomNo, int layoutId, int footerLayoutId, ChatListAdapter adp, RoomCreateIgnoreList createIgnoreList) {
        super();
        this.roomNo = roomNo;
        this.layoutResId = layoutId;
        this.footerLayoutId = footerLayoutId;
        this.chatAdapter = adp;
        this.createIgnoreList = createIgnoreList;
        this.isIgnoreListMode = true;
    }

    // Opens a room whose info is already known. roomNo comes from it, and onCreateView loads the
    // chat right away without first clearing public live rooms.
    public ChatRoomFragment(RoomInfo roomInfo, int layoutId, int footerLayoutId, Boolean faceChatOnStart, ChatListAdapter adp) {
        super();
        this.roomInfo = roomInfo;
        this.roomNo = roomInfo.getRoomNo();
        this.layoutResId = layoutId;
        this.footerLayoutId = footerLayoutId;
        this.faceChatOnStart = faceChatOnStart;
        this.chatAdapter = adp;
    }

    // List adapter for chatInfos. A constructor may supply it; otherwise initView builds a
    // NormalChatListAdapter.
    ChatListAdapter chatAdapter;
    private ChocoApplication application;
    private User user;
    Activity activity;
    private Handler handler;

    // The last command of each kind is kept in these fields. A new request replaces the reference;
    // the earlier command is not cancelled here.
    private SelectRoomNoChatInfoCommand selectChatInfoCommand;
    private MsgHistoryCommand msgHistoryCommand;
    private MsgRetrieveCommand msgRetrieveCommand;
    private RoomUserListCommand roomUserListCommand;
    private InsertChatInfoCommand insertChatInfoCommand;
    private UpdateIsSendChatInfoCommand updateIsSendCommand;
    private DeleteMsgSidChatInfoCommand deleteMsgSidCommand;

    // Request codes for started activities. onActivityResult compares against the same numbers
    // written as literals: 100, 101, 103, 201 and 301.
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_GALLERY = 101;
    public static final int REQ_CODE_CROP = 103;
    public static final int REQ_CODE_REGMOVIE = 201;
    public static final int REQ_CODE_AVATAR_SHOP = 301;

    // Design sizes of a slot in each view mode. The layout code uses the same ratios as literals,
    // for example width/4*110/90 in mode 0 and width*220/180 for the mode 1 area.
    public static final int FACECHAT_CHECK_VIEW_HEIGHT = 220;
    public static final int FACECHAT_CHECK_VIEW_WIDTH = 180;
    public static final int FACECHAT_SOLO_VIEW_HEIGHT = 440;
    public static final int FACECHAT_SOLO_VIEW_WIDTH = 360;
    public static final int FACECHAT_HORIZONTAL_VIEW_WIDTH = 90;
    public static final int FACECHAT_HORIZONTAL_VIEW_HEIGHT = 110;

    public static final int FACECHAT_CHECK_OPTION_HEIGHT = 97;
    public static final int FACECHAT_OTHER_HEIGHT_DP = 175;
    // Matches the 1500 ms delay setFaceOtherVisible uses before it animates the option bar closed.
    public static final int FACECHAT_OTHER_VIEW_ANIMATION_DELAY = 1500;
    public static final int FACECHAT_MAX_USER = 4;
    // Running send and short-movie upload commands, keyed by message sid, so a single upload can
    // be cancelled from its row and all of them in onDestroy. Because the fields are static, each
    // onCreateView replaces the maps for every instance.
    private static Map<Integer, MsgSaveSendCommand> msgSaveSendCommands;
    private static Map<Integer, ShortUploadMultiPartsCommand> shortUploadCommands;
    // Push handlers registered with the service manager in initPushCallbacks. The chat handler
    // reads message pushes for this room; the other one reacts to face chat control pushes.
    private PushCallbackHandler<ChatRoomFragment> pushHandler;
    private PushCallbackHandler<ChatRoomFragment> chatPushHandler;

    // Tokens returned by registerCallbackHandler. onPause passes them back to unregister both
    // handlers.
    private IChocoServiceCallback serviceCallback;
    private IChocoServiceCallback altServiceCallback;
    // Camera output location. It is read when the crop result (103) returns, and the file is
    // deleted when that result comes back without data.
    private Uri cameraImageUri;
    private OnRoomInfoChangeListener roomInfoChangeListener;

    // Dialog that plays list videos and avatars; dismissed in onDestroyView.
    private ChocoPlayDialog playDialog;
    private ChocoPlayer chocoPlayer;
    private ChocoPlayerInf playerInf;
    private ChocoAPNGPlayer apngPlayer;
    private AvatarListItem selectedAvatar;

    // Clears this room's notification when the room opens or resumes.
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
    // Handler and task that animate the face option bar closed. setFaceOtherVisible removes the
    // old task before posting a new one, so only the latest opening closes the bar.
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
    private View faceOptionBtnReplace;
    private TextView faceOptionBtnReplaceText;
    private Button faceOptionBtnMyscreen;
    private TextView faceOptionBtnMyscreenText;
    private View faceOptionBtnMute;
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

    // Listeners for database and server replies, built in initResultListeners.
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

    // Per-slot view lists, indexed by slot 0 to 3 and filled in setupFaceChatViews. The lists
    // built by id lookups keep only the views the layout has, so their size can be below four.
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
    // Per-slot players. The arrays always have four entries, filled on demand by
    // refreshFaceReplaceViews and emptied by the release helpers.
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

    // Screen size in pixels, read once in onCreateView. All face slot sizes are derived from the
    // width.
    private int screenWidth;
    private int screenHeight;
    private Animation animation;

    // ===================================================================================
    // Custom Listeners
    // ===================================================================================
    public interface OnVisibleActionBarListener {
        /**
         * Tells the activity to show or hide its action bar. The face chat hides it in modes 1 and
         * 2.
         */
        public void onVisibleActionBar(boolean isVisible);
    }

    public interface OnIMEChangeListener {
        /**
         * Reports whether the soft keyboard is open. It is fired on edit focus changes, taps on
         * the list area and the back key in the edit box.
         */
        public void onIMEChange(Boolean isOpen);
    }

    public interface QuickMenuStatusListener {
        /**
         * Reports whether the top quick menu is shown. setTopQuickMenu calls it every time, so it
         * must be set through setQuickMenuShowHideCallback before the views run.
         */
        public void quickMenuStatusCallback(boolean isOpen);
    }

    public interface OnFaceChatActionBarChange {
        /**
         * Asks the activity to show or hide its face chat indicator in the action bar.
         */
        public void onFaceChatActionBarChange(Boolean isVisible);
    }

    public interface OnFaceChatScreenOnOff {
        /**
         * Asks the activity to keep the screen on while the face chat area is open.
         */
        void onFaceChatScreenOnOff(Boolean isKeepScreenOn);
    }

    public interface OnRoomInfoChangeListener {
        /**
         * Called from applyRoomInfo whenever room info from the database or the server replaces
         * the current one.
         */
        public void onChangeRoomInfo(RoomInfo roomInfo);
    }

    public interface LiveInterface {
        void onClickFacebookPosting();
    }

    // Builds the room screen. The listeners and the face chat module are created before the views
    // because the view setup code attaches listener fields and reads the module's mute state. The
    // room data starts to load only after the views exist, since the listeners write into the list
    // and the adapter.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(layoutResId, container, false);
        // Keeps this instance across configuration changes, so fields set by the non-default
        // constructors survive a rotation.
        this.setRetainInstance(true);
        activity = getActivity();

        // Init common & other objects
        handler = new Handler(Looper.getMainLooper());
        application = (ChocoApplication) activity.getApplicationContext();

        user = application.getLoginUser();

        screenWidth = DensityUtil.getScreenWidth(getActivity());
        screenHeight = DensityUtil.getScreenHeight(getActivity());

        initListeners();
        initResultListeners();
        // Must come before setupFaceChatViews, which reads faceChatModule.isMute().
        initFaceChatModule();
        // set Layout views
        initView(view, inflater);
        initViews(view);
        initInputViews(view);
        setupFaceChatViews(view, inflater);


        // Both branches apply the initial view mode (0 unless a subclass overrides it). Only the
        // face-chat-on-start case also asks the hosting ChatRoomFActivity to start the face chat.
        if (faceChatOnStart) {
            setFaceViewMode(getInitFacechatViewMode());
            ((ChatRoomFActivity) getActivity()).setFaceChat();
        } else {
            setFaceViewMode(getInitFacechatViewMode());
        }
        registerReceivers();

        notiManager = new NotiManager(getActivity().getApplicationContext());

        // The notification with id 210 is cleared only when the room saved for notifications is
        // this room.
        int saveNotiRoomNo = MessageUtils.getSaveNotiRoomNo();
        if (saveNotiRoomNo == roomNo) {
            notiManager.clearNoti(210);
        }

        Timber.d("ChatRoomFragment onCreateView mRoomNo : " + roomNo);

        // With no room number nothing is saved or loaded. When the room info is not known yet,
        // public live rooms are first deleted from the local table, and deleteRoomListener starts
        // loadChatRoom after that command returns, whether it succeeds or fails.
        if(roomNo != 0) {
            MessageUtils.saveRoomNo(getActivity().getApplicationContext(), roomNo);
            if (roomInfo == null) {
                new DeleteAllPublicLiveRoomCommand(deleteRoomListener, getActivity()).execute();
            } else {
                loadChatRoom();
            }
        }

        // Fresh maps for send and upload commands. The fields are static, so these replace the
        // maps seen by any other instance as well.
        msgSaveSendCommands = new HashMap<>();
        shortUploadCommands = new HashMap<>();
        startPhoneStateListener();
        // Does nothing unless the constructor supplied a non-empty ignore list.
        showRoomCreateIgnoreList(createIgnoreList, isIgnoreListMode);

        pictureView = (ImageView) view.findViewById(com.pelridor.minihompy.R.id.detail_view_picture);
        imageResultListener = new ImageLoadPlayerListener();

        return view;
    }

    // Cancels every running upload: short movies, queued text sends and photo uploads. It is
    // synchronized with the single-cancel path, so the command maps are not changed from two
    // places at once.
    public synchronized void cancelAllUpload() {
        cancelAllShortUploads();
        cancelAllMsgSaveSend();
        if (imageUploader != null) {
            imageUploader.cancelAllCommands();
            imageUploader.cancelAll();
        }
    }

    // upPosition is a message sid. Both the short-movie map and the photo uploader key their
    // commands by msgSid, so one call stops the upload for one row whichever kind it is.
    public synchronized void cancelCurrentUpload(int upPosition) {
        cancelShortUpload(upPosition);
        if (imageUploader != null) {
            imageUploader.cancelCommand(upPosition);
        }
    }

    // Reads the first stored sid for the room, so read counts below it are ignored. It then starts
    // two independent requests: the stored history page and the stored room info. Their listeners
    // go on to the server.
    private void loadChatRoom() {
        DBTblChatInfoApi chatInfoTable = new DBTblChatInfoApi(getActivity());
        bubbleCount = chatInfoTable.selectRoomNoFirstSid(roomNo);

        loadPreviousChats(roomNo, chatHistoryListener);
        loadRoomInfo(roomNo, roomInfoListener);
    }

    // Listens for connectivity changes and for the app's push action. A push naming a chat room
    // always asks ChocoServiceReceiver to check the service. The message list is fetched again
    // only when the push is for this room, refreshOnPush is true and the push type is not 500. Any
    // connectivity change releases the face chat media engine.
    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("com.pelridor.minihompy.service.action.GCM");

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
                                    requestMessages(chatInfos);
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

        // The receiver is removed in onDestroyView; registering it again without that would leave
        // two copies.
        getActivity().registerReceiver(connectivityReceiver, intentFilter);
    }
    private View topFaceChatBtn;
    private LinearLayout faceChatContainer2;
    private Boolean stateFlag = false;
    private boolean newShortChatEnabled = true;
    private View.OnClickListener plusFileClickListener, mediaButtonClickListener;

    // Binds the top quick menu, the bottom option panel and the avatar preview area. Every view is
    // looked up with a null check because the layout id comes from the constructor and not every
    // layout has all of these parts. All four media buttons share mediaButtonClickListener, which
    // tells them apart by view id.
    private void initViews(View rootView) {
        faceChatContainer2 = ((LinearLayout) rootView.findViewById(R.id.top_quick_menu));

        topFaceChatBtn = rootView.findViewById(R.id.top_face_chat_btn);
        liveButton = rootView.findViewById(R.id.top_group_live_btn);

        if(liveButton != null)
            liveButton.setOnClickListener(mediaButtonClickListener);
        if(topFaceChatBtn != null)
            topFaceChatBtn.setOnClickListener(mediaButtonClickListener);

        chatOptionArea = rootView.findViewById(R.id.chat_option_area);
        if (chatOptionArea != null) {
            chatOptionArea.setVisibility(View.GONE);
        }

        bottomPlusArea = rootView.findViewById(R.id.chat_room_bottom_plus_area);
        if(bottomPlusArea != null){
            bottomPhotoBtn = bottomPlusArea.findViewById(R.id.chat_bottom_photo_btn);
            bottomVideoBtn = bottomPlusArea.findViewById(R.id.chat_bottom_video_btn);
            bottomLiveBtn = bottomPlusArea.findViewById(R.id.chat_bottom_live_btn);
            bottomFaceChatBtn = bottomPlusArea.findViewById(R.id.chat_bottom_facechat_btn);
            bottomPhotoBtn.setOnClickListener(mediaButtonClickListener);
            bottomVideoBtn.setOnClickListener(mediaButtonClickListener);
            bottomLiveBtn.setOnClickListener(mediaButtonClickListener);
            bottomFaceChatBtn.setOnClickListener(mediaButtonClickListener);
        }

        faceButton = rootView.findViewById(R.id.plus_file_area);
        if(faceButton != null)
            faceButton.setOnClickListener(plusFileClickListener);

        attachButton = rootView.findViewById(R.id.plus_avatar_area);
        if(attachButton != null)
            attachButton.setOnClickListener(avatarAreaClickListener);

        DBTblSettingsApi settingsApi = new DBTblSettingsApi();
        // Reads the short chat setting; a missing key counts as enabled.
        newShortChatEnabled = settingsApi.getBoolean("KEY_NEW_SHORT_CHAT", true);

        // The avatar player areas take a 16:9 height across the screen width.
        int avtPlayerHeight = DensityUtil.getViewHeight16By9(activity.getResources().getDisplayMetrics().widthPixels);
        avatarPlayerTotalArea = rootView.findViewById(R.id.chat_avt_player_total_area);
        if(avatarPlayerTotalArea != null)
            avatarPlayerTotalArea.getLayoutParams().height = avtPlayerHeight;

        playerContainer = rootView.findViewById(R.id.chat_avt_player_area);
        if(playerContainer != null)
            playerContainer.getLayoutParams().height = avtPlayerHeight;

        apngContainer = (RelativeLayout) rootView.findViewById(R.id.chat_avt_apng_area);
        if(apngContainer != null)
            apngContainer.getLayoutParams().height = avtPlayerHeight;

        avatarPngView = (ImageView) rootView.findViewById(R.id.chat_avt_png_view);
        if(avatarPngView != null)
            avatarPngView.getLayoutParams().height = avtPlayerHeight;

        avatarPlayerClose = rootView.findViewById(R.id.chat_avt_player_close);
        if(avatarPlayerClose != null) {
            // Closing the preview also clears the pending short movie, story or avatar and
            // releases its players, so the send button falls back to sending text.
            avatarPlayerClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatAvatar.closeAvatarPlayer();
                    resetPlayback();
                }
            });
        }

        chatAvatar = (ChatAvatar) rootView.findViewById(R.id.chat_room_bottom_avatar_area);
        if(chatAvatar != null)
            chatAvatar.setOnAvtSelectListener(avtSelectListener);

        playDialog = new ChocoPlayDialog(activity);

        chatOutArea = (RelativeLayout) rootView.findViewById(R.id.chat_out_area);
    }

    // Shows or hides the quick menu container and both of its buttons together, then reports the
    // new state. quickMenuStatusListener must already be set, because it is called without a
    // check.
    public void setTopQuickMenu(boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        faceChatContainer2.setVisibility(visibility);
        topFaceChatBtn.setVisibility(visibility);
        liveButton.setVisibility(visibility);

        quickMenuStatusListener.quickMenuStatusCallback(isShow);
    }

    // Keeps only the newest position request: the previous one is cancelled before the new one is
    // stored, so its reply cannot arrive after a newer one.
    private void setPostCommand(AbstractPostCommand<?> p) {
        if (postCommand != null) {
            postCommand.cancel(activity);
        }
        postCommand = p;
    }
    private List<ImageButton> faceStartButtons;
    private View btnFaceCloseSolo, btnFaceSwitchSolo, btnFaceReplaceSolo, btnFaceMuteSolo, faceChatSlotView1;
    private View faceBtnStartText;

    private Button faceOptionBtnSmallImg, faceOptionBtnBigImg, faceOptionBtnCameraImg, faceOptionBtnReplaceImg, faceOptionBtnMyscreenImg;

    private View.OnClickListener stopClickListener;
    private ChocoExoPlayer.Listener[] exoListeners;
    private ChocoAPNGPlayer[] apngPlayers;

    // Finds all face chat views and builds the per-slot lists. It returns early when the layout
    // has no face area; the slot lists then stay null and the face chat methods that check for
    // that skip their work. For each of the four replacement areas it adds a surface view and
    // collects the player area, APNG area, PNG view, profile view and click view, so index i in
    // every list means slot i.
    private void setupFaceChatViews(View viewRoot, LayoutInflater inflater) {
        // face chat views
        faceChatArea = viewRoot.findViewById(R.id.chat_face_area);
        faceChatOptionArea = (RelativeLayout) viewRoot.findViewById(R.id.face_chat_option_area);
        faceChatChangeBtn = (TextView) viewRoot.findViewById(R.id.face_chat_change_btn);

        // The option area and the change button above are looked up before this check, so the
        // other face chat methods can still find them in layouts without a face area.
        if (faceChatArea == null) return;

        faceBaseView = (RelativeLayout) viewRoot.findViewById(R.id.face_base_view);

        int faceWidth = screenWidth / 4;
        int faceHeight = faceWidth * 110 / 90;

        faceBackgroundArea = (View) viewRoot.findViewById(R.id.face_background_area);
        faceBackgroundLayouts = new ArrayList<RelativeLayout>();
        List<Integer> faceChatBackgroundLayoutIds = new ArrayList<Integer>();
        faceChatBackgroundLayoutIds.add(R.id.face_background_1);
        faceChatBackgroundLayoutIds.add(R.id.face_background_2);
        faceChatBackgroundLayoutIds.add(R.id.face_background_3);
        faceChatBackgroundLayoutIds.add(R.id.face_background_4);
        for (int i = 0; i < faceChatBackgroundLayoutIds.size(); i++) {
            if (viewRoot.findViewById(faceChatBackgroundLayoutIds.get(i)) != null) {
                faceBackgroundLayouts.add((RelativeLayout) viewRoot.findViewById(faceChatBackgroundLayoutIds.get(i)));
            }
        }

        contentLayout = viewRoot.findViewById(R.id.face_front_area);
        faceChatViews = new ArrayList<RelativeLayout>();
        List<Integer> faceChatViewIds = new ArrayList<Integer>();
        faceChatViewIds.add(R.id.face_front_1);
        faceChatViewIds.add(R.id.face_front_2);
        faceChatViewIds.add(R.id.face_front_3);
        faceChatViewIds.add(R.id.face_front_4);
        for (int i = 0; i < faceChatViewIds.size(); i++) {
            if (viewRoot.findViewById(faceChatViewIds.get(i)) != null) {
                faceChatViews.add((RelativeLayout) viewRoot.findViewById(faceChatViewIds.get(i)));
            }
        }

        faceViews = new ArrayList<RelativeLayout>();
        List<Integer> faceViewIds = new ArrayList<Integer>();
        faceViewIds.add(R.id.face_front_view_1);
        faceViewIds.add(R.id.face_front_view_2);
        faceViewIds.add(R.id.face_front_view_3);
        faceViewIds.add(R.id.face_front_view_4);
        for (int i = 0; i < faceViewIds.size(); i++) {
            if (viewRoot.findViewById(faceViewIds.get(i)) != null) {
                RelativeLayout faceView = (RelativeLayout) viewRoot.findViewById(faceViewIds.get(i));
                faceViews.add(faceView);
            }
        }

        faceChatHeaderBarInit:
        {
            faceOtherArea = (LinearLayout) viewRoot.findViewById(R.id.face_other_area);
            faceOtherArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // do nothing
                }
            });

            faceBodyBar = (LinearLayout) viewRoot.findViewById(R.id.face_option_area);
            faceFooterLayout = (RelativeLayout) viewRoot.findViewById(R.id.face_title_area);
            faceChatTitle = (TextView) viewRoot.findViewById(R.id.face_title_text);
            faceExitTextLeft = (TextView) viewRoot.findViewById(R.id.face_exit_text_left);
            if (faceExitTextLeft != null) faceExitTextLeft.setOnClickListener(exitClickListener);
            faceBigView = viewRoot.findViewById(R.id.face_line_area);
            faceBtnStartText = viewRoot.findViewById(R.id.face_btn_start_text);
            // buttonListBT and faceStartButtons are the same list. Later code uses both names for
            // the start buttons.
            buttonListBT = faceStartButtons = new ArrayList<ImageButton>();
            List<Integer> faceChatRecordLayoutIds = new ArrayList<Integer>();
            faceChatRecordLayoutIds.add(R.id.face_btn_start_1);
            faceChatRecordLayoutIds.add(R.id.face_btn_start_2);
            faceChatRecordLayoutIds.add(R.id.face_btn_start_3);
            faceChatRecordLayoutIds.add(R.id.face_btn_start_4);

            for (int i = 0; i < faceChatRecordLayoutIds.size(); i++) {
                if (viewRoot.findViewById(faceChatRecordLayoutIds.get(i)) != null) {
                    ImageButton buttonRec = (ImageButton) viewRoot.findViewById(faceChatRecordLayoutIds.get(i));
                    faceStartButtons.add(buttonRec);
                }
            }

            faceChatOverlays = new ArrayList<View>();
            List<Integer> faceChatOverlayIds = new ArrayList<Integer>();
            faceChatOverlayIds.add(R.id.face_progress_1);
            faceChatOverlayIds.add(R.id.face_progress_2);
            faceChatOverlayIds.add(R.id.face_progress_3);
            faceChatOverlayIds.add(R.id.face_progress_4);
            for (int i = 0; i < faceChatOverlayIds.size(); i++) {
                if (viewRoot.findViewById(faceChatOverlayIds.get(i)) != null) faceChatOverlays.add(viewRoot.findViewById(faceChatOverlayIds.get(i)));
            }

            faceControlArea = (View) viewRoot.findViewById(R.id.horizontal_nickname_area);
            faceChatNameLabels = new ArrayList<TextView>();
            List<Integer> faceChatNicknameLabelIds = new ArrayList<Integer>();
            faceChatNicknameLabelIds.add(R.id.face_front_nickname_1);
            faceChatNicknameLabelIds.add(R.id.face_front_nickname_2);
            faceChatNicknameLabelIds.add(R.id.face_front_nickname_3);
            faceChatNicknameLabelIds.add(R.id.face_front_nickname_4);
            for (int i = 0; i < faceChatNicknameLabelIds.size(); i++) {
                if (viewRoot.findViewById(faceChatNicknameLabelIds.get(i)) != null) {
                    TextView nickName = (TextView) viewRoot.findViewById(faceChatNicknameLabelIds.get(i));
                    faceChatNameLabels.add(nickName);
                }
            }

            faceChatNameShadows = new ArrayList<TextView>();
            faceReplaceAreas = new ArrayList<RelativeLayout>();
            List<Integer> faceChatNicknameShadowIds = new ArrayList<Integer>();
            faceChatNicknameShadowIds.add(R.id.horizontal_nickname_1);
            faceChatNicknameShadowIds.add(R.id.horizontal_nickname_2);
            faceChatNicknameShadowIds.add(R.id.horizontal_nickname_3);
            faceChatNicknameShadowIds.add(R.id.horizontal_nickname_4);
            for (int i = 0; i < faceChatNicknameShadowIds.size(); i++) {
                if (viewRoot.findViewById(faceChatNicknameShadowIds.get(i)) != null) {
                    TextView nickName = (TextView) viewRoot.findViewById(faceChatNicknameShadowIds.get(i));
                    faceChatNameShadows.add(nickName);
                }
            }

            List<Integer> faceReplaceAreaIds = new ArrayList<Integer>();
            faceReplaceAreaIds.add(R.id.face_replace_area_1);
            faceReplaceAreaIds.add(R.id.face_replace_area_2);
            faceReplaceAreaIds.add(R.id.face_replace_area_3);
            faceReplaceAreaIds.add(R.id.face_replace_area_4);

            // Replacement areas are collected by fixed index with no null check, so the lists
            // built from them line up with slots 0 to 3. All of them start hidden.
            for (int i = 0; i < faceReplaceAreaIds.size(); i++) {
                faceReplaceAreas.add((RelativeLayout) viewRoot.findViewById(faceReplaceAreaIds.get(i)));
            }

            for (int i = 0; i < faceReplaceAreas.size(); i++) {
                faceReplaceAreas.get(i).setVisibility(View.GONE);
            }

            faceSurfaceViews = new ArrayList<GonSurfaceView>();
            // One surface view per slot for camera or avatar video, added into the slot's
            // background area and kept invisible until refreshFaceReplaceViews shows it.
            for (int i = 0; i < faceReplaceAreas.size(); i++) {
                GonSurfaceView surfaceView = new GonSurfaceView(activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                surfaceView.setLayoutParams(params);
                RelativeLayout parent = (RelativeLayout) faceReplaceAreas.get(i).findViewById(R.id.face_avt_bg_area);
                parent.addView(surfaceView);
                faceSurfaceViews.add(surfaceView);
                faceSurfaceViews.get(i).setVisibility(View.INVISIBLE);
            }

            faceAvtPlayerAreas = new ArrayList<View>();
            for (int i = 0; i < faceReplaceAreas.size(); i++) {
                faceAvtPlayerAreas.add(faceReplaceAreas.get(i).findViewById(R.id.face_avt_player_area));
                faceAvtPlayerAreas.get(i).setVisibility(View.INVISIBLE);
            }

            exoImageViews = new ArrayList<ImageView>();
            for (int i = 0; i < faceReplaceAreas.size(); i++) {
                exoImageViews.add((ImageView) faceReplaceAreas.get(i).findViewById(R.id.detail_view_picture));
            }

            facePlayers = new ChocoPlayer[4];

            // the old player is only created where the new one is not supported
            if (!Utility.supportNewPlayer()) {
                for (int i = 0; i < faceReplaceAreas.size(); i++) {
                    facePlayers[i] = new ChocoPlayer(getActivity(), (ViewGroup) faceAvtPlayerAreas.get(i), 9, false);
                }
            }

            exoPlayers = new ChocoPlayerInf[4];
            exoListeners = new ChocoExoPlayer.Listener[4];

            apngLayouts = new ArrayList<RelativeLayout>();
            for (int i = 0; i < faceReplaceAreas.size(); i++) {
                apngLayouts.add((RelativeLayout) faceReplaceAreas.get(i).findViewById(R.id.face_avt_apng_area));
            }

            apngPlayers = new ChocoAPNGPlayer[4];

            facePngViews = new ArrayList<ImageView>();
            for (int i = 0; i < faceReplaceAreas.size(); i++) {
                facePngViews.add((ImageView) faceReplaceAreas.get(i).findViewById(R.id.face_avt_png_view));
            }

            faceReplaceProfileViews = new ArrayList<ImageView>();
            for (int i = 0; i < faceReplaceAreas.size(); i++) {
                faceReplaceProfileViews.add((ImageView) faceReplaceAreas.get(i).findViewById(R.id.face_replace_profile_view));
            }

            faceReplaceClickViews = new ArrayList<View>();
            for (int i = 0; i < faceReplaceAreas.size(); i++) {
                faceReplaceClickViews.add(faceReplaceAreas.get(i).findViewById(R.id.face_replace_click_view));
            }

        }

        faceChatHeaderStatusInit:
        {
            faceHeaderBar = (LinearLayout) viewRoot.findViewById(R.id.face_status_area);
            faceStatusTitle = (TextView) viewRoot.findViewById(R.id.face_status_title);

            faceChatPrimaryTop = (View) viewRoot.findViewById(R.id.face_option_btn_exit);
            if (faceChatPrimaryTop != null) faceChatPrimaryTop.setOnClickListener(exitClickListener);

            faceChatSecondaryTop = (View) viewRoot.findViewById(R.id.face_option_btn_stop);
            if (faceChatSecondaryTop != null) faceChatSecondaryTop.setOnClickListener(stopClickListener);

            faceChatStatusView = viewRoot.findViewById(R.id.face_screen_type_btn_area);

            faceChatActiveView = viewRoot.findViewById(R.id.face_option_btn_small);

            smallButton = faceOptionBtnSmallImg = (Button) viewRoot.findViewById(R.id.face_option_btn_small_img);
            faceOptionBtnSmallText = (TextView) viewRoot.findViewById(R.id.face_option_btn_small_text);

            if (faceChatActiveView != null) faceChatActiveView.setOnClickListener(smallClickListener);

            faceChatIdleView = (View) viewRoot.findViewById(R.id.face_option_btn_big);

            faceChatButton = faceOptionBtnBigImg = (Button) viewRoot.findViewById(R.id.face_option_btn_big_img);
            faceChatSubtitle = (TextView) viewRoot.findViewById(R.id.face_option_btn_big_text);

            if (faceChatIdleView != null) faceChatIdleView.setOnClickListener(bigClickListener);

            faceChatBottomView = (View) viewRoot.findViewById(R.id.face_option_btn_camera);

            cameraButton = faceOptionBtnCameraImg = (Button) viewRoot.findViewById(R.id.face_option_btn_camera_img);
            faceOptionBtnCameraText = (TextView) viewRoot.findViewById(R.id.face_option_btn_camera_text);

            if (faceChatBottomView != null) faceChatBottomView.setOnClickListener(cameraClickListener);

            faceChatContainer = (View) viewRoot.findViewById(R.id.face_option_btn_replace_all_area);
            faceOptionBtnReplace = (View) viewRoot.findViewById(R.id.face_option_btn_replace);

            replaceButton = faceOptionBtnReplaceImg = (Button) viewRoot.findViewById(R.id.face_option_btn_replace_img);
            faceOptionBtnReplaceText = (TextView) viewRoot.findViewById(R.id.face_option_btn_replace_text);

            if (faceOptionBtnReplace != null) faceOptionBtnReplace.setOnClickListener(replaceClickListener);

            faceChatSlotView1 = (View) viewRoot.findViewById(R.id.face_option_btn_myscreen);
            myScreenButton = faceOptionBtnMyscreenImg = (Button) viewRoot.findViewById(R.id.face_option_btn_myscreen_img);
            faceOptionBtnMyscreenText = (TextView) viewRoot.findViewById(R.id.face_option_btn_myscreen_text);

            if (faceChatSlotView1 != null) faceChatSlotView1.setOnClickListener(myScreenClickListener);

            faceChatControlArea = (View) viewRoot.findViewById(R.id.face_option_btn_mute_area);
            faceOptionBtnMute = (View) viewRoot.findViewById(R.id.face_option_btn_mute);
            muteButton = (Button) viewRoot.findViewById(R.id.face_option_btn_mute_img);
            faceOptionBtnMuteText = (TextView) viewRoot.findViewById(R.id.face_option_btn_mute_text);

            if (faceChatControlArea != null) {
                faceOptionBtnMute.setOnClickListener(muteClickListener);
                // The mute icon starts from the module's current mute state, so a module that
                // outlived a view rebuild shows the right icon.
                muteButton.setBackgroundResource(faceChatModule.isMute() ? R.drawable.sel_ico_mute_off : R.drawable.sel_ico_mute);
            }
        }

        Boolean isMobileControl = false;

        // Group rooms make the face chat list adapter use group rows. Without room info the
        // adapter starts as non-group.
        if (roomInfo != null) isMobileControl = roomInfo.getGroupYN();

        chatListAdapter = new FaceChatListAdapter(getActivity(), R.layout.face_chat_list_row, isMobileControl);
        chatListAdapter.setData(chatInfos);

        chatFaceTipHorizontal = (View) viewRoot.findViewById(R.id.chat_face_tip_horizontal);
        chatFaceTipCheck = (View) viewRoot.findViewById(R.id.chat_face_tip_check);

        chatFaceTipHorizontal.setVisibility(View.GONE);
        chatFaceTipCheck.setVisibility(View.GONE);

        // Start buttons, overlays and the nickname bar start hidden; then only the first start
        // button is shown unless a face chat is already running.
        resetFaceViews();
        resetFaceChatButtons();

        // The face area always starts closed here. It is opened later by the activity, a
        // permission result or applyFaceChatState.
        if (roomInfo != null && !roomInfo.getIsLive() && roomInfo.getIsFaceChat()) {
            visibleFaceChatArea(false);
        } else {
            visibleFaceChatArea(false);
        }

        // Rooms already in a live broadcast or a face chat start with the quick menu hidden,
        // because those buttons would be refused.
        if (roomInfo != null && (roomInfo.getIsLive() || roomInfo.getIsFaceChat())) setTopQuickMenu(false);

        blankStatusArea = (LinearLayout) viewRoot.findViewById(R.id.face_option_area_solo);
        btnFaceCloseSolo = viewRoot.findViewById(R.id.btn_face_close_solo);
        btnFaceSwitchSolo = viewRoot.findViewById(R.id.btn_face_switch_solo);
        btnFaceReplaceSolo = viewRoot.findViewById(R.id.btn_face_replace_solo);
        btnFaceMuteSolo = viewRoot.findViewById(R.id.btn_face_mute_solo);

        btnFaceCloseSolo.setOnClickListener(exitClickListener);
        btnFaceSwitchSolo.setOnClickListener(cameraClickListener);
        btnFaceReplaceSolo.setOnClickListener(replaceClickListener);
        btnFaceMuteSolo.setOnClickListener(muteClickListener);

        // The solo mute icon uses its own drawable pair, chosen from the same mute state as the
        // main mute button.
        btnFaceMuteSolo.setBackgroundResource(faceChatModule.isMute() ? R.drawable.icon_fmuteon_selector : R.drawable.icon_fmuteoff_selector);

    }
	
	private Uri mediaUri;
	private OnClickListener chatStartClickListener, faceSlotClickListener;
	private View inputArea2;
	
	
	// Lays out the face chat area, slots and option bar for view mode 0, 1 or 2. For each mode it
	// sizes the area and places the message list, sizes and colors each slot through
	// layoutFaceSlot, then re-applies the known slot state from vcsTotalInfo and asks the server
	// for fresh positions when the area is open. The mode is stored first and is also written as
	// the tag on the base view, the face views and the replacement click views, where click
	// handlers read it.
	public void setFaceViewMode( int mode ) {
		faceViewMode = mode;
		
			
		if( faceChatArea != null ){
			faceChatArea.setClickable( true );
			// Mode 0 gives the area one row of slots: 1080 px wide gives 1080/4*110/90 = 330 px
			// high. The list is placed between the face area and the option area.
			if (mode == 0) {
				
				int realHeight = screenWidth / 4 * 110 / 90;
				RelativeLayout.LayoutParams paramsFaceChatArea = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, realHeight);
			
				faceChatArea.setLayoutParams(paramsFaceChatArea);
				
				RelativeLayout.LayoutParams paramsListView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				paramsListView.addRule(RelativeLayout.BELOW, faceChatArea.getId());
				paramsListView.addRule(RelativeLayout.ABOVE, faceChatOptionArea.getId());
				mListView.setLayoutParams(paramsListView);

			} else if (mode == 2) {
				RelativeLayout.LayoutParams paramsListView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				paramsListView.addRule(RelativeLayout.ABOVE, faceChatOptionArea.getId());
				mListView.setLayoutParams(paramsListView);
				faceChatArea.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				
			} else if(mode == 1) {
				// Mode 1 holds a 2x2 grid: 1080*220/180 = 1320 px high for a 1080 px wide screen,
				// with the list below it.
				int realHeight = screenWidth * 220 / 180;
				RelativeLayout.LayoutParams paramsListView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				paramsListView.addRule(RelativeLayout.BELOW, faceChatArea.getId());
				mListView.setLayoutParams(paramsListView);
				faceChatArea.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, realHeight));
			}
		}
		
		if( faceBaseView != null ){
			if( mode == 0 ) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				faceBaseView.setLayoutParams(params);
				faceBaseView.setVisibility(View.VISIBLE);
				faceBigView.setVisibility(View.GONE);
				faceControlArea.setVisibility(View.VISIBLE);
				faceChatChangeBtn.setText(getActivity().getString(R.string.str_show_bigger));
				// In mode 0 the change button expands to the grid; in mode 1 it switches to
				// chatStartClickListener.
				faceChatChangeBtn.setOnClickListener(bigClickListener);
			} else if(mode == 2){
				faceBaseView.setVisibility(View.VISIBLE);
				faceBigView.setVisibility(View.GONE);
				faceControlArea.setVisibility(View.GONE);
			} else if(mode == 1) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenWidth*440/360);
				faceBaseView.setLayoutParams(params);
				faceBaseView.setVisibility(View.VISIBLE);
				faceBigView.setVisibility(View.VISIBLE);
				faceControlArea.setVisibility(View.GONE);
				faceChatChangeBtn.setText(getActivity().getString(R.string.str_chat_start));
				faceChatChangeBtn.setOnClickListener(chatStartClickListener);
			}
			
			faceBaseView.setTag(R.integer.tag_common, mode);
		}
		
		if( faceBackgroundArea!=null) {
			setFaceViewSize( faceBackgroundArea, mode );
		}
		
		
		if( faceBackgroundLayouts != null ) {
			for(int i=0;i<faceBackgroundLayouts.size();i++) {
				layoutFaceSlot( faceBackgroundLayouts, i, mode );
				
				if( mode != 2)
					faceBackgroundLayouts.get(i).setVisibility(View.VISIBLE);
				
				// Empty slots show an add icon and alternating colors in mode 0. In the other
				// modes they show a no-profile image, with the first slot in color 01 and the rest
				// in color 02.
				if(mode == 0){
					((ImageView) faceBackgroundLayouts.get(i).getChildAt(0)).setImageResource(R.drawable.selector_img_noneadd);
					if(i%2 ==0){
						setBackgroundColorRes(faceBackgroundLayouts.get(i), R.color.chat_btn_face_01_normal);
					}else{
						setBackgroundColorRes(faceBackgroundLayouts.get(i), R.color.chat_btn_face_02_normal);
					}
				} else{
					((ImageView) faceBackgroundLayouts.get(i).getChildAt(0)).setImageResource(R.drawable.img_nonprofile);
					if( i == 0 || i == 4) {
						setBackgroundColorRes(faceBackgroundLayouts.get(i), R.color.chat_btn_face_01_normal);
					}else{
						setBackgroundColorRes(faceBackgroundLayouts.get(i), R.color.chat_btn_face_02_normal);
					}
				}
			}
		}
		
		if( contentLayout!= null )
			setFaceViewSize( contentLayout, mode);
		
		if( faceViews != null ) {
			for(int i=0;i<faceViews.size();i++) {

				if(faceViews.get(i) != null){

					layoutFaceSlot( faceChatViews, i, mode );

					if(mode == 0){
						if( i ==0|| i ==2) {
							setBackgroundColorRes(faceViews.get(i), R.color.chat_btn_face_01_normal);
						}else{
							setBackgroundColorRes(faceViews.get(i), R.color.chat_btn_face_02_normal);
						}
						
					} else {
						setBackgroundColorRes(faceViews.get(i), R.color.black);
					}

					// The user's own slot stays visible. Other slots are hidden only while there
					// is no face chat info; with info, refreshFaceViews and applyFaceChatViews
					// decide.
					if( faceChatPosition == i ) {
						faceViews.get(i).setVisibility( View.VISIBLE);
					} else {
						if( vcsTotalInfo == null )
							faceViews.get(i).setVisibility( View.GONE);
					}

					faceViews.get(i).setTag(R.integer.tag_common, mode);

					faceViews.get(i).setOnClickListener( faceSlotClickListener );
				}
			}		
			
			refreshFaceViews();
			
			// Applies the last known occupancy at once, so the new layout is not empty while the
			// fresh position request runs.
			if( vcsTotalInfo != null ){
				applyFaceChatViews( null, null, vcsTotalInfo.getPositionInfo(), vcsTotalInfo.getJoinPosition() );
			}

			if (getFaceAreaVisible())
				new FaceChatPositionInfoCommand(positionInfoListener, activity, VcsPositionInfo.class, Integer.toString(roomNo), false).execute();
		}
		
		
		if( faceOtherArea != null ){
			if( mode == 0){
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				faceOtherArea.setLayoutParams(params);
				setBackgroundColorRes(faceOtherArea, R.color.chat_face_option_bg);
				// The option bar opens by itself only the first time the open area shows mode 0 or
				// mode 1; after that it waits for a tap.
				if(!faceOptionShownMode0&&getFaceAreaVisible()){
					setFaceOtherVisible(true, mode);
				}
				else
					setFaceOtherVisible(false, mode);
			} else if(mode == 2) {
				// In solo mode the option bar sits at the bottom on a transparent background, and
				// the tips and the status title are hidden.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				faceOtherArea.setLayoutParams(params);
				setBackgroundColorRes(faceOtherArea, R.color.transparent);
				chatFaceTipHorizontal.setVisibility( View.GONE );
				chatFaceTipCheck.setVisibility( View.GONE );
				setSoloStatusVisible( false, 0 );
				setFaceOtherVisible(true, mode);
			} else if(mode == 1) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW,faceFooterLayout.getId());
				faceOtherArea.setLayoutParams(params);
				setBackgroundColorRes(faceOtherArea, R.color.chat_face_option_bg);
				if(!faceOptionShownMode1&&getFaceAreaVisible()){
					setFaceOtherVisible(true, mode);
				}
				else
					setFaceOtherVisible(false, mode);
			}
			
		}
		
		if( faceBodyBar != null ) {
			if( mode == 0){
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				faceBodyBar.setLayoutParams(params);
				faceBodyBar.setGravity(Gravity.CENTER);
				faceHeaderBar.setVisibility(View.GONE);
				faceFooterLayout.setVisibility(View.GONE);
			} else if(mode == 1) {
				// In mode 1 the option bar is 97 dp high, which matches
				// FACECHAT_CHECK_OPTION_HEIGHT.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.getDpToPix(getActivity(), 97.0));
				params.gravity =Gravity.CENTER;
				faceBodyBar.setLayoutParams(params);
				faceBodyBar.setGravity(Gravity.CENTER);
				faceFooterLayout.setVisibility(View.VISIBLE);
				faceHeaderBar.setVisibility(View.GONE);
			}			
		}	
		
		
		applyFaceViewMode( mode );
		
		
		if( faceStartButtons != null ){
			for(int i=0; i<faceStartButtons.size(); i++) {
				if(faceStartButtons.get(i) == null)
					break;
				
				if(mode == 0){
					if(i ==0|| i==2)
						faceStartButtons.get(i).setBackgroundResource( R.drawable.chat_btn_face_1 );
					else
						faceStartButtons.get(i).setBackgroundResource( R.drawable.chat_btn_face_2 );
				}else{
					setBackgroundColorRes(faceStartButtons.get(i),R.color.black);
				}

				faceStartButtons.get(i).setTag(R.integer.tag_common, i);

				// Each start button keeps its slot number as a tag. In solo mode the button
				// ignores its tag and joins slot 1 when slot 0 is already taken, otherwise slot 0.
				// In the other modes the tagged slot is used. The index is stored before the
				// permission check, so permissionResult (code 62) can start the same slot once the
				// user grants camera and microphone.
				faceStartButtons.get(i).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						int index = 0;
						Timber.d("Sora , mFaceStartBtn Click");
						faceControlArea.setVisibility( View.VISIBLE );

						int tagIndex = (Integer) v.getTag(R.integer.tag_common);
						if( mode == 2 ) {
							// 단독 모드: 0번 자리가 차 있으면 1번 자리로 참여
							 if(vcsTotalInfo != null && vcsTotalInfo.getPositionInfo() != null) {
								Boolean hostFlag = vcsTotalInfo.getPositionInfo()[0];
								 if(hostFlag != null && hostFlag) {
									 index = 1;
								 }
							 }
						} else {
							index = tagIndex;
						}

						// 권한 체크
						pendingFaceIndex = index;

						OnPermissionResultListener permissionListener = null;
						if (getActivity() instanceof PermissionHandleInterface) {
							permissionListener = ((PermissionHandleInterface)getActivity()).getOnPermissionResultListener();
						}
						boolean isPermissionGranted = PermissionUtils.shouldShowRequestPermission(getActivity(), R.string.str_permission_function_facechat,
								DefinePermission.Permission.LIST_FACECHAT, 62, permissionListener);

						// When permission is already granted the stored index is cleared and the
						// face chat starts at once. Otherwise the permission result continues
						// later.
						if (isPermissionGranted) {
							pendingFaceIndex = -1;
							faceChatStartOrJoin( index );
						}
					}
				});
			}
		}
		
		if( faceChatOverlays != null) {
			for( int i=0;i<faceChatOverlays.size();i++ ){
				faceChatOverlays.get(i).setVisibility(View.GONE);
			}
		}
		
		if( faceChatNameLabels != null ) {
			// Nickname labels show only in mode 1 and only when they have text; other modes hide
			// them all.
			if( mode == 1 ){
				for( int i=0;i<faceChatNameLabels.size();i++ ){
					if(StringUtils.isNotEmpty(faceChatNameLabels.get(i).getText().toString()))
						faceChatNameLabels.get(i).setVisibility(View.VISIBLE);
					else
						faceChatNameLabels.get(i).setVisibility(View.GONE);
				}
			} else {
				for( int i=0;i<faceChatNameLabels.size();i++ )
					faceChatNameLabels.get(i).setVisibility(View.GONE);
			}

		}

		if( faceChatTitle != null ){
			if( roomInfo != null )
				faceChatTitle.setText(getResources().getString(R.string.str_chat_facechat_title, MessageUtils.getRoomName(getActivity(), roomInfo, true), String.valueOf(roomInfo.getCountUser())));
		}
		
		if( faceReplaceAreas != null ){
			for( int i=0;i<faceReplaceAreas.size();i++ ){
				faceReplaceClickViews.get(i).setTag(R.integer.tag_common, mode);
				faceReplaceClickViews.get(i).setOnClickListener( faceSlotClickListener );
			}
		}
		
		
		// Avatar player areas take the avatar's own aspect ratio, 16:9 by default. The width and
		// height are kept between loop passes, so a slot without its own size reuses the last size
		// set by an earlier slot. In mode 0 on a 1080 px screen a 16:9 avatar gets 270x151; in
		// solo mode it gets 1080x607.
		if( faceAvtPlayerAreas != null && apngLayouts != null ) {
			int avtWidth =16;
			int avtHeight=9;
			
			int slotLapelWidth = 0;
			int slotLapelHeight = 0;
			
			VcsPositionDetailInfo positionDetailInfo = null;
			
			for(int i=0;i<faceAvtPlayerAreas.size();i++ ){
				
				if( vcsTotalInfo != null 
						&& vcsTotalInfo.getPositionDetailInfos() != null 
						&& vcsTotalInfo.getPositionDetailInfos()[i] != null ) {
						positionDetailInfo = vcsTotalInfo.getPositionDetailInfos()[i];
				}else {
					positionDetailInfo = null;
				}				
				
				if( positionDetailInfo != null ){			
					if( positionDetailInfo.getAvtWidth()!=0)
						avtWidth = positionDetailInfo.getAvtWidth();
					if( positionDetailInfo.getAvtHeight()!=0)
						avtHeight = positionDetailInfo.getAvtHeight();
				}				
				
				if( mode == 0 ){
					slotLapelWidth = screenWidth/4;
					slotLapelHeight = slotLapelWidth * avtHeight/avtWidth;						
				} else if(mode == 2){
					slotLapelWidth = screenWidth;
					slotLapelHeight = slotLapelWidth * avtHeight/avtWidth;
				} else if(mode == 1){
					slotLapelWidth = screenWidth/2;
					slotLapelHeight = slotLapelWidth * avtHeight/avtWidth;					
				}
				
				if( faceAvtPlayerAreas.get(i)!= null ){
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(slotLapelWidth, slotLapelHeight);
					params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
					faceAvtPlayerAreas.get(i).setLayoutParams(params);
				}
				
				
				if( apngLayouts.get(i) != null ){
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(slotLapelWidth, slotLapelHeight);
					params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
					apngLayouts.get(i).setLayoutParams(params);
					apngLayouts.get(i).setGravity(Gravity.CENTER);
				}
			}
		}
		
		refreshFaceReplaceViews();
		
	}
	
	/**
	 * 현재 빈 자리가 있으면 채팅 참여
	 * @return 참여한 위치index, 참여할 수 없으면 -1 반환
	 */
	public int startFromEmptySlot() {
		// Only for face chat rooms where the user has not joined yet. It joins the first slot
		// whose occupancy flag is false and returns that index. It returns -1 when there is no
		// face chat info, the user already holds a slot, or every slot is taken.
		if( roomInfo != null && roomInfo.getIsFaceChat() ) {
			if( vcsTotalInfo == null || vcsTotalInfo.getJoinPosition() != -1 )
				return -1;
			
			Boolean[] positionInfo = vcsTotalInfo.getPositionInfo();
			
			if( positionInfo!=null ) {
				for(int i=0;i<positionInfo.length;i++) {
					if(!positionInfo[i]) {
						joinFaceChat(i);
						return i;
					}
				}
			}
		}
		return -1;
	}
	
	// Starts or joins the face chat at the given slot. It first hides all start buttons and shows
	// the waiting overlay for the chosen slot; in solo mode overlays 0 and 1 are hidden instead. A
	// room whose face chat is already running is joined directly. Otherwise the server is asked
	// for connection info under roomKey, and a 200 reply builds vcsTotalInfo and starts the engine
	// through initFaceChat.
	public void faceChatStartOrJoin( int index ){
		int i;
		resetFaceViews();
		
		for(i=0;i<faceStartButtons.size();i++) {
			faceStartButtons.get(i).setVisibility( View.INVISIBLE );
			
			if (faceBtnStartText != null) {
				faceBtnStartText.setVisibility(View.INVISIBLE);
			}
		}	
		
		if( faceChatOverlays.size()>index) {
			if( getFaceViewMode() == 2 ){
				faceChatOverlays.get(0).setVisibility( View.GONE );
				faceChatOverlays.get(1).setVisibility( View.GONE );
			}else {
				faceChatOverlays.get(index).setVisibility( View.VISIBLE );
			}
		}

		if (roomInfo.getIsFaceChat()) {
			//화상채팅 유지
			joinFaceChat(index);
		}
		else {
			// 화상채팅 시작
			DefaultResultListener<VcsConnInfo> listener = new DefaultResultListener<VcsConnInfo>() {
				@Override
				public void onResult(VcsConnInfo object) {
					handleConnInfo(object);
				}

				@Override
				public void onFail() {
					Timber.w("화상채팅 vcs conn info 획득에 실패하였습니다. ");
				}

				public void handleConnInfo(VcsConnInfo object) {
					// A non-200 reply shows the max-limit toast for result 1005 and the
					// init-failure toast for anything else. It then closes the area and puts the
					// start buttons back.
					if (object == null || object.getResult() != 200) {
						if (getActivity() != null && getActivity().isFinishing() == false) {
							if(object != null && object.getResult() == 1005)
								ToastManager.showCardToast(getActivity(), R.string.str_chat_facechat_fail_max_limit);
							else
								ToastManager.showCardToast(getActivity(), R.string.str_chat_facechat_fail_init);
							visibleFaceChatArea(false);
							resetFaceViews();
							clearViews();
							resetFaceChatButtons();
						}

						return;
					}

					vcsTotalInfo = MessageUtils.VcsConnInfoToVcsTotalInfo(activity, object, roomNo);
					if( roomInfo != null )
						roomInfo.getCountUser();

					// The module needs the same connection info before initFaceChat calls
					// faceInit.
					faceChatModule.setVcsTotalInfo(vcsTotalInfo);
					ChatRoomFragment.this.initFaceChat();
				}
			};

			FaceChatVcsInfoCommand listCommand = new FaceChatVcsInfoCommand(listener, getActivity(), VcsConnInfo.class, false);
			listCommand.put("vcid", roomKey);
			listCommand.execute();
		}
	}
	private Boolean faceChatPending = false;
	private SelectRoomNoChatInfoCommand selectRoomNoCommand;
	private int pendingFaceIndex = -1;

	// Finds the input area and its helper buttons. Inside LiveFActivity the input area belongs to
	// the activity's menu panel instead of this layout, so hideKeyboard and showKeyboard toggle
	// that panel area.
	private void initInputViews(View v){
		inputBottomLayout = (RelativeLayout) v.findViewById(R.id.live_input_layout);
		if(isInLiveFActivity()){
			inputArea2 = ((LiveFActivity)getActivity()).getView().getMenuPanel().getInputArea();
		}
		else{
			inputArea2 = v.findViewById(R.id.chat_insert_area);
		}

		chatKeyCheckBox = (CheckBox)v.findViewById(R.id.input_visible_ck);
		if(chatKeyCheckBox != null) {
			chatKeyCheckBox.setOnCheckedChangeListener(checkedChangeListener);
			chatKeyCheckBox.setChecked(chatKeyCheckBox.isChecked());
		}

		liveViewCountText = (TextView)v.findViewById(R.id.live_view_count);
		
		facebookPostingButton = v.findViewById(R.id.live_facebook_posting_btn);
		if (facebookPostingButton != null) {
			facebookPostingButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					liveInterface.onClickFacebookPosting();
				}
			});
		}
	}

	// facebookPostingButton must exist in the layout, because this is called without a null check.
	public void setFacebookPostingVisible(int visible) {
		facebookPostingButton.setVisibility(visible);
	}
	
	// Replaces any earlier module, so only one media engine is attached. The view control callback
	// passes the engine's self and opponent surfaces into applyFaceChatViews, which puts them in
	// the slots, and routes the engine's clear request to clearViews.
	private void initFaceChatModule(){
		if(faceChatModule != null){
			faceChatModule.exitModule();
			faceChatModule = null;
		}
		faceChatModule = new ChatRoomFaceChatModule<ChatRoomFragment>(getActivity().getApplicationContext(), this);
		faceChatModule.setOnViewControl(new FaceChat.OnViewControl() {
			@Override
			public void onSetViews(SurfaceView self, SurfaceView opponent, Boolean[] myPositionInfo, int joinPosition) {
				applyFaceChatViews(self, opponent, myPositionInfo, joinPosition);
			}
			@Override
			public void onClearViews() {
				clearViews();
			}
		});
	}
    private Boolean enabledFlag = false;
    private View.OnClickListener editClickListener;


    // Finds the list and the input views, installs the adapter and wires the edit box. Inside
    // LiveFActivity the edit box and send button come from the activity's menu panel, so inputArea
    // stays null in that case. The scroll listener starts cleared and is installed by updateListUi
    // after the first page arrives, which keeps an empty list from loading older pages.
    private void initView(View view , LayoutInflater inflater) {
        mListView = (ListView) view.findViewById(R.id.chat_list_listview);
        if(isInLiveFActivity()){
            inputEditText = ((LiveFActivity)getActivity()).getView().getMenuPanel().getEditMsg();
            sendButton = ((LiveFActivity)getActivity()).getView().getMenuPanel().getSendBtn();
        }else{
            inputEditText = (ChocoBackEditText) view.findViewById(R.id.chat_edit);
            inputArea = view.findViewById(R.id.chat_insert_area);
            sendButton = view.findViewById(R.id.chat_send_btn);
        }
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button follows canSendMessage on every change, so it is off for an
                // empty box unless a preview or avatar is pending.
                sendButton.setEnabled(canSendMessage());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (footerLayoutId != 0) {
            View footerView = inflater.inflate(footerLayoutId, null);
            mListView.addFooterView(footerView);
        }

        // The adapter gets this same list through setData. Later inserts here show up after
        // notifyDataSetChanged without handing the data over again.
        chatInfos = new ArrayList<>();
        if(chatAdapter == null){
            Boolean groupYn = roomInfo != null ? roomInfo.getGroupYN() : Boolean.FALSE;
            chatAdapter  = new NormalChatListAdapter(getActivity(),R.layout.chat_list_row,groupYn);
        }
        chatAdapter.setData(chatInfos);
        chatAdapter.setOnVideoClickListener(videoClickListener);
        chatAdapter.setOnPhotoClickListener(photoClickListener);
        chatAdapter.setOnAvatarClickListener(avatarClickListener);

        chatAdapter.setOnApngClickListener(apngClickListener);
        chatAdapter.setOnActiconClickListener(acticonClickListener);
        chatAdapter.setOnResendClickListener(resendClickListener);
        chatAdapter.setOnMsgLongClickListener(msgLongClickListener);
        chatAdapter.setOnOutClickListener(outClickListener);

        chatAdapter.setScrollToLastOperationListener(scrollToLastListener);

        mListView.setAdapter(chatAdapter);
        mListView.setOnScrollListener(null);

        inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputEditText.setOnEditorActionListener(editorActionListener);
        inputEditText.setOnFocusChangeListener(focusChangeListener);
        inputEditText.setOnImeBackListener(imeBackListener);
        inputEditText.setOnClickListener(editClickListener);
        sendButton.setOnClickListener(sendClickListener);

        initTouchListener();
    }				// Solo 모드일때;

	// The last dialog of each kind. Each handler dismisses the old dialog before building a new
	// one, so repeated taps do not stack dialogs.
	private CustomDialogBuilder resendDialogBuilder;
	private CustomDialogBuilder msgDialogBuilder;
	private CustomDialogBuilder replaceDialogBuilder;

	private Boolean faceChatActive = false;

	private View.OnClickListener plusAreaClickListener;

	private View.OnClickListener chatAreaClickListener;

	private View.OnClickListener faceChatHideClickListener;

	private View.OnClickListener faceChatLeaveClickListener;

	private View.OnClickListener faceViewExpandClickListener;

	private View.OnClickListener faceViewNormalClickListener;

	private View.OnClickListener faceChatReplaceClickListener;

	private View.OnClickListener faceRelayClickListener;

	private View.OnClickListener faceOtherClickListener;
	
	// Builds every click, focus and list-row listener. These must exist before initView, initViews
	// and setupFaceChatViews attach them to views.
	private void initListeners() {

		avtSelectListener = new ChatAvatar.OnAvtSelectListener() {
			@Override
			public void onAvtClick(AvatarListItem avatarListItem) {
                playAvtVideo(avatarListItem);
			}
		};

		// Focusing the edit box closes the bottom option panel and the quick menu, then reports
		// the keyboard state to the activity.
		focusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    if(getVisibleOptionArea()) visibleOptionArea(false);
                    hideTopOptionsContainer();
                }
                if( imeChangeListener != null ) imeChangeListener.onIMEChange( hasFocus );
			}
		};
		
		editorActionListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Action id 6 is EditorInfo.IME_ACTION_DONE. The done key sends only while the
				// keyboard toggle checkbox is shown and the text is not blank.
				if( actionId == 6 ){
					if( chatKeyCheckBox.getVisibility() == View.VISIBLE && !inputEditText.getText().toString().trim().equals("") ) makeSendText();
				}
				return false;
			}
		};

		checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					showKeyboard();
				} else {
					hideKeyboard();
				}
			}
		};

		plusFileClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideTopOptionsContainer();
				visiblePlusArea();
			}
		};

        avatarAreaClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTopOptionsContainer();
                visibleAvatarArea();
            }
        };

        // While the preview area is open, the send button posts the preview in this order: a
        // pending short movie, then a picked story, then the selected avatar. The typed text goes
        // with it as the message, or null when it is blank. Without a preview it sends the text,
        // unless the text is blank.
        sendClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideTopOptionsContainer();
				
				if( avatarPlayerTotalArea != null && avatarPlayerTotalArea.getVisibility() == View.VISIBLE ) {//미리보기상태일경우
					if(shortMovieInfo != null){
						ShortMovieInfo smsi = new ShortMovieInfo();
						smsi.setFilePath(shortMovieInfo.getFilePath());
						smsi.setThumbPath(shortMovieInfo.getThumbPath());
						smsi.setBitmapInfo(shortMovieInfo.getBitmapInfo());
						
						String message = ( StringUtils.isNotEmpty( inputEditText.getText().toString().trim() ) ) ? inputEditText.getText().toString().trim() : null;
						prepareShortMovie(shortMovieInfo, message);
						inputEditText.setText("");
	                    if( chatKeyCheckBox != null && chatKeyCheckBox.getVisibility() == View.VISIBLE ) hideKeyboard();
					}
					else if( storyDetailInfo != null ){
						StoryDetailResultData sdrd = new StoryDetailResultData(storyDetailInfo.getResultData());
						
						String message = ( StringUtils.isNotEmpty( inputEditText.getText().toString().trim() ) ) ? inputEditText.getText().toString().trim() : null;
						sendStoryMessage(sdrd, message);
						inputEditText.setText("");
	                    if( chatKeyCheckBox != null && chatKeyCheckBox.getVisibility() == View.VISIBLE ) hideKeyboard();
					}
					else {
						sendAvatar(selectedAvatar, inputEditText.getText().toString());
					}
				}
				else if( !inputEditText.getText().toString().trim().equals("") ) makeSendText();
			}
		};

        // 아바타 로컬 재생
		avatarClickListener = new ChatListAdapter.OnAvatarClickListener() {
            @Override
            public void onAvatarClick(ChatInfo chatInfo) {
                // Acticon rows are played from the row's own data, with content type "AVAT" and
                // the APNG, sound and thumbnail paths. Other avatars are looked up by contents
                // number.
                if(AvatarUtil.getIsActicon(chatInfo.getContentsType())) {

                    PostContent content = new PostContent();
                    content.setContentNo(chatInfo.getContentsNo());
                    content.setContentTypeCode("AVAT");
                    content.setAvtType(chatInfo.getContentsType());
                    content.setAvtType1("1");
                    content.setThumbnailUrl(chatInfo.getContentsThumbnail());

                    PlayData playData = new PlayData();
                    playData.setAnimatedImg(chatInfo.getContentsApngPath());
                    playData.setSoundPath(chatInfo.getContentsPlayPath());
                    playData.setThumbOriImage2d(chatInfo.getContentsThumbnail());

                    content.setPlayData(playData);

                    playDialog.setData(content);
                }
                else  {
                    playDialog.setData(chatInfo.getContentsNo(), 0);
                }

                playDialog.show();
            }
		};

        // 아바타 로컬 재생 중지
        apngClickListener = new ChatListAdapter.OnApngClickListener() {
            @Override
            public void onApngClickListener() {
                if(apngPlayer != null) {
                    if(apngPlayer.isPlay())apngPlayer.stop();
                }
            }
        };

        acticonClickListener = new ChatListAdapter.OnActiconClickListener() {
            @Override
            public void onActiconClickListener() {
                if(acticonPlayer != null) {
                    if(acticonPlayer.isPlay())acticonPlayer.stop(); 
                }
            }
        };

        // 영상 플레이 다이얼로그
        videoClickListener = new ChatListAdapter.OnVideoClickListener() {
			@Override
			public void onVideoClick(ChatInfo chatInfo) {
				Timber.d("getContentsPlayPath : "+chatInfo.getContentsPlayPath());
				// A video row without a play path is ignored.
				if( StringUtils.isNotEmpty(chatInfo.getContentsPlayPath()) ) {
					playDialog.setChatVodData(chatInfo.getContentsThumbnail(),chatInfo.getContentsPlayPath(),1);;
                    playDialog.show();
				}
			}
		};
		
		photoClickListener = new ChatListAdapter.OnPhotoClickListener() {
			@Override
			public void onPhotoClick(ChatInfo chatInfo) {
				Timber.d("info : "+chatInfo.getContentsPath()+", getMsgSid : "+chatInfo.getMsgSid());
				
				startPhotoViewer(chatInfo.getRoomNo(), chatInfo.getMsgSid());
			}
		};


		// Offers resend or delete for a message that failed to send. Choice 0 resends through
		// sendChatInfo; choice 1 removes the row locally and on the server.
		resendClickListener = new ChatListAdapter.OnResendClickListener(){
			@Override
			public void onResendClickListener(final ChatInfo chatInfo) {

				if (resendDialogBuilder != null) {
					resendDialogBuilder.dismiss();
				}

				String[] itemList = getActivity().getResources().getStringArray(R.array.chat_room_resend);


                final CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
                dialog.setCustomSingleChoiceItems(itemList, 0, null);

                dialog.setCustomNegativeButton(activity.getString(R.string.common_cancel), null);
                dialog.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int selected = dialog.getFirstSelectedIndex();
                        switch(selected){
                            case 0:
                                sendChatInfo(chatInfo);
                                break;
                            case 1:
                                removeChatInfo(chatInfo, true, true);
                                break;
                        }
                        dialog.getDialog().dismiss();
                    }
                });

                resendDialogBuilder = dialog;
                resendDialogBuilder.show();
			}
			
		};
		
		outClickListener = new ChatListAdapter.OnOutClickListener(){
			@Override
			public void onOutClickListener(ChatInfo chatInfo) {
				ToastManager.showCardToast(getActivity(), R.string.str_chat_out_toast);
			}
		};

		scrollToLastListener = new ChatListAdapter.ScrollToLastOperationListener() {
			@Override
			public void scrollToLast() {
				// Scrolls to the new last row only when the old last row was already visible, so a
				// user reading older messages stays in place.
				if( mListView.getLastVisiblePosition() >= chatAdapter.getCount()-1 ){
					mListView.setSelection(chatAdapter.getCount()-1);
				}
			}
		};

		msgLongClickListener = new ChatListAdapter.OnMsgLongClickListener() {
			@Override
			public void onMsgLongClickListener( final ChatInfo chatInfo) {

				if (msgDialogBuilder != null) {
					msgDialogBuilder.dismiss();
				}

                String[] itemList = getActivity().getResources().getStringArray(R.array.chat_room_msg_longclick);

                final CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
                // Choice 0 copies the message text to the clipboard, labelled with the app name.
                // Tapping the item and pressing OK both do the same copy.
                dialog.setCustomSingleChoiceItems(itemList, 0, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setPrimaryClip(ClipData.newPlainText(getActivity().getString(net.ossrs.yasea.R.string.app_name), chatInfo.getMsg()));
                        }
                        dialog.getDialog().dismiss();
                    }
                });

                dialog.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dialog.getFirstSelectedIndex() == 0) {
                            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboardManager.setPrimaryClip(ClipData.newPlainText(getActivity().getString(net.ossrs.yasea.R.string.app_name), chatInfo.getMsg()));
                        }
                        dialog.getDialog().dismiss();
                    }
                });

                dialog.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.getDialog().dismiss();
                    }
                });

                msgDialogBuilder = dialog;
                msgDialogBuilder.show();
			}
		};

		mediaButtonClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Photo and video uploads are refused while the user holds a face chat slot.
				// Photos open the gallery with request code 101, videos open the selector with
				// code 24.
				if( v.getId() == R.id.chat_bottom_photo_btn ){ // 사진올리기
					if( !isJoinFaceChat() ) {
						OnPermissionResultListener listener = (getActivity() instanceof PermissionHandleInterface) ? ((PermissionHandleInterface) getActivity()).getOnPermissionResultListener() : null;
						GalleryActivity.Companion.startActivityForChatting(activity, 101, listener);
					}
					else {
						ToastManager.showCardToast(getActivity(), R.string.str_chat_facechat_live_error);
					}
				}
				else if( v.getId() == R.id.chat_bottom_video_btn ){ // 영상올리기
					if( !isJoinFaceChat() ) {
						Intent intent = new Intent(getChocoActivity(), VideoSelectActivity.class);
						startActivityForResult(intent, 24);
					}
					else {
						ToastManager.showCardToast(getActivity(), R.string.str_chat_facechat_live_error);
					}
				}
				else if (v.getId() == R.id.chat_bottom_live_btn || v.getId() == R.id.top_group_live_btn) {

                    // Blocked rooms refuse live. Without a running face chat, an ongoing live is
                    // joined as a viewer. Otherwise a live broadcast starts: the room users are
                    // fetched in full (force true), and the address-book ids of those users are
                    // passed to LiveFActivity.
                    if (roomInfo.getBlockYN()) {
                        ToastManager.showCardToast(getActivity(), R.string.str_chat_room_out_state);
                    } else if (!roomInfo.getIsFaceChat() && !isFaceChatProcess()) {
                        if (roomInfo.getIsLive()) {
                            LiveViewFActivity.startByChatRoom(getActivity(), roomInfo);
                        } else {
                    	loadRoomUsers(new DefaultResultListener() {
							@Override
							public void onResult(Object object) {
								ConnChatRoomUserList connChatRoomUserList = (ConnChatRoomUserList) object;
								if (connChatRoomUserList != null && connChatRoomUserList.getResult() == 200) {
	                                List<RoomUser> roomUserList = MessageUtils.ConnChatUserListToRoomUserList(getActivity(), connChatRoomUserList.getList(), roomNo);
	                                if (roomUserList != null && roomUserList.size() > 0) {
	                                	HashMap<String, String> addressBook = MessageUtils.getUserTidFromAddressBook();
	                                    HashMap<String, String> userTids = new HashMap<>();
	                                    for (int inx = 0; inx < roomUserList.size(); inx++) {
	                                    	String userNo = String.valueOf(roomUserList.get(inx).getUserNo());
	                                    	if (addressBook.get(userNo) != null) {
	                                    		userTids.put(userNo, addressBook.get(userNo));
	                                    	}
										}
	                                    LiveFActivity.startFromChat(getActivity(), roomInfo, userTids);
	                                }
	                            }
							}

							@Override
							public void onFail() {
								
							}
                    	}, true);
                        }

                    } else if (!roomInfo.getIsFaceChat() && !isFaceChatProcess()) {
                        if (roomInfo.getIsLive()) {
                            ToastManager.showCardToast(getActivity(), R.string.str_live_on_going);
                        }
                    } else {
                        ToastManager.showCardToast(getActivity(), R.string.str_chat_grouplive_facechat_error);
                    }
                } 
				else if( v.getId() == R.id.chat_bottom_facechat_btn || v.getId() == R.id.top_face_chat_btn ){ // FaceChat

					// Blocked rooms refuse face chat. A live room is refused. In a running face
					// chat an open area just shows the ongoing toast, while a closed area is
					// reopened through the activity. A room with no face chat asks the activity to
					// start one.
					if (roomInfo.getBlockYN()) {
						ToastManager.showCardToast(getActivity(), R.string.str_chat_room_out_state);
					} else if (roomInfo.getIsFaceChat() || isFaceChatProcess() || roomInfo.getIsLive()) {
						if (roomInfo.getIsLive()) {
							ToastManager.showCardToast(getActivity(), R.string.str_chat_facechat_grouplive_error);
						} else if (roomInfo.getIsFaceChat()) {
							if(getFaceAreaVisible()) {
								hideTopOptionsContainer();
								ToastManager.showCardToast(getActivity(), R.string.str_facechat_on_going);
							}
							else {
								((ChatRoomFActivity)getActivity()).setFaceChat(); 
							}
						}
					}
					else {
						((ChatRoomFActivity)getActivity()).setFaceChat();
					}
				}
				// Every media button closes the bottom option panel after it acts.
				visibleOptionArea(false);
			}
		};
		
		scrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// lastVisible is the first-visible index at which the end of the list is in view.
				// With 50 rows and 10 visible it is 40, so autoScroll is true from index 40 on.
				// Older pages load once the top ten rows are reached, the first fill is done, no
				// load is running and history is not used up.
				int lastVisible = totalItemCount - visibleItemCount;
				if( firstVisibleItem <= 10 && faceChatEnded && !busyFlag && chatInputEnabled ){
					loadOlderChats();
				}
                autoScroll = (firstVisibleItem >= lastVisible && totalItemCount != 0);
			}
		};

		chatAreaClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			    // Tapping the list area reports the real keyboard state, closes the option panel
			    // and hides the quick menu.
			    if( imeChangeListener != null) {
					imeChangeListener.onIMEChange( inputMethodManager.isAcceptingText() );
				}

                if (getVisibleOptionArea()) {
                    visibleOptionArea(false);
                }
				hideTopOptionsContainer();
			}
		};
		
		imeBackListener = new ChocoBackEditText.ImeBackListener() {
			@Override
			public void onImeBackListener() {
			    if( imeChangeListener != null) {
                    imeChangeListener.onIMEChange( false );
                }
			}
		};
		
		// Hides the face area and returns to mode 0, then shows the start buttons of every slot
		// except the user's own.
		faceChatHideClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                //VCS
                visibleFaceChatArea(false);
                setFaceViewMode(0); 
				resetFaceViews();
				if( faceChatPosition != -1 ){
					for(int i=0; i<faceStartButtons.size(); i++){
						if( faceChatPosition != i ) faceStartButtons.get(i).setVisibility(View.VISIBLE);
						else faceStartButtons.get(i).setVisibility(View.INVISIBLE);
					}
				}
				visibleFaceChatArea(false);
				if( getFaceViewMode() != 2 ){
					setFaceOtherVisible(false, getFaceViewMode());
				}
			}
		};
		
		exitClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing unless the user holds a slot. A group session (type 1) hides the
				// user's overlay while leaving; other sessions show it as a waiting mark. The
				// option bar is then closed outside solo mode.
				if( faceChatPosition == -1 ) return;

                clearViews();

				for(int i=0; i<faceStartButtons.size(); i++){
                    faceStartButtons.get(i).setVisibility(View.INVISIBLE);
					faceBtnStartText.setVisibility(View.INVISIBLE);
				}
				
				if (vcsTotalInfo.getSessionType() == 1) {
					faceChatOverlays.get(faceChatPosition).setVisibility(View.GONE);
				}
				else { //OneToOne
				    faceChatOverlays.get(faceChatPosition).setVisibility(View.VISIBLE);
				}
				leaveFaceChat();

				if( getFaceViewMode() != 2 ){
					setFaceOtherVisible(false, getFaceViewMode());
				}
			}
		};

		// Expanding to mode 1 hides the keyboard first, since that mode also hides the input area.
		faceViewExpandClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                hideKeyboard();
				changeFaceView(1);
			}
		};

		faceViewNormalClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeFaceView(0);
				if( getFaceViewMode() != 2 ){
					setFaceOtherVisible(false, getFaceViewMode());
				}
			}
		};
		
		cameraClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeFaceCamera();
				if( getFaceViewMode() != 2 ){
					setFaceOtherVisible(false, getFaceViewMode());
				}
			}
		};
		
		muteClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the module's mute state and updates both mute icons, the option bar one
				// and the solo one, from the new state.
				faceChatModule.setMute(!faceChatModule.isMute());
				muteButton.setBackgroundResource((faceChatModule.isMute())?R.drawable.sel_ico_mute_off:R.drawable.sel_ico_mute);
				btnFaceMuteSolo.setBackgroundResource((faceChatModule.isMute())?R.drawable.icon_fmuteon_selector:R.drawable.icon_fmuteoff_selector);
			}
		};
		
		faceChatReplaceClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (replaceDialogBuilder != null) {
					replaceDialogBuilder.dismiss();
				}

				// In a group session, when the user holds a slot that already shows a replacement
				// (view type not 0), tapping replace goes back to the camera (setting 0) without a
				// dialog.
				if( vcsTotalInfo != null ){
					if (vcsTotalInfo.getJoinPosition() != -1 && vcsTotalInfo.getSessionType() == 1 && 
							vcsTotalInfo.getPositionDetailInfos()[faceChatPosition].getViewType() != 0) {
					    requestScreenSetting(0);
					    return;
					}
				}

                String[] items = getActivity().getResources().getStringArray(R.array.chat_room_facechat_replace);

                final CustomDialogBuilder dialog = new CustomDialogBuilder(getActivity());
                // Dialog choice 0 asks for view type 1 and choice 1 for view type 2;
                // refreshFaceReplaceViews shows type 1 as an avatar and type 2 as the profile
                // image.
                dialog.setCustomSingleChoiceItems(items, 0, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        int viewType = 0;
                        switch (position) {
                            case 0:
                                viewType = 1;
                                break;
                            case 1:
                                viewType = 2;
                                break;
                        }
                        requestScreenSetting(viewType);
                        replaceDialogBuilder.dismiss();
                        dialog.getDialog().dismiss();
                    }
                });

                dialog.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int viewType = 0;
                        switch (dialog.getFirstSelectedIndex()) {
                            case 0:
                                viewType = 1;
                                break;
                            case 1:
                                viewType = 2;
                                break;
                        }
                        requestScreenSetting(viewType);
                        replaceDialogBuilder.dismiss();
                        dialog.getDialog().dismiss();
                    }
                });

                dialog.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.getDialog().dismiss();
                    }
                });

                replaceDialogBuilder = dialog;
                replaceDialogBuilder.show();
			}
		};
		
		// Aliases used by the face views. They are assigned at the end of initListeners, before
		// setupFaceChatViews attaches them.
		bigClickListener = faceViewExpandClickListener;
		smallClickListener = faceViewNormalClickListener;
		replaceClickListener = faceChatReplaceClickListener;

		faceRelayClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestScreenSetting(0);
			}
		};
		
		faceOtherClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view's tag holds the view mode. It toggles the option bar and re-applies the
				// mode's buttons when the bar opens.
				int methodType = (Integer)v.getTag(R.integer.tag_common);
				if( faceOtherArea == null ) return;
				if( faceOtherArea.getVisibility() == View.VISIBLE ){
					setFaceOtherVisible(false, methodType);
				}
				else {
					setFaceOtherVisible(true, methodType);
					applyFaceViewMode(methodType);
				}
			}
		};
	}

    /**
     * Result listeners of the room: local room info and history, the server room, history and
     * user lists, face chat positions and read counts.
     */
    private void initResultListeners() {
        // Position reply for the face chat. It marks the session type, stores occupancy and
        // per-slot details, updates nicknames and slot views, and records from faceChatEnable
        // whether the room's face chat is still on. When it is off, the area is closed and the
        // room flag cleared. Replies after the activity starts finishing, or without face chat
        // info, are ignored.
        positionInfoListener = new DefaultResultListener<VcsPositionInfo>() {
            @Override
            public void onResult(VcsPositionInfo info) {
                if (info != null && info.getResult() == 200 && getActivity() != null
                        && !getActivity().isFinishing()) {
                    if (vcsTotalInfo != null && !TextUtils.isEmpty(info.getVcPositionStatus())) {
                        Timber.d("mConnVcsPositionInfoResult : " + info.getVcPositionStatus());
                        markGroupSession(vcsTotalInfo, info.getVclist());
                        vcsTotalInfo.setPositionInfo(info.getVcPositionStatus());
                        vcsTotalInfo.setPositionDetailInfos(MessageUtils.ConnChatVcsPositionDetailInfoListToArray(info.getVclist()));
                        setNicknames(faceChatNameLabels, vcsTotalInfo.getPositionDetailInfos());
                        if (faceBackgroundLayouts != null) {
                            applyFaceChatViews(null, null, vcsTotalInfo.getPositionInfo(),
                                    vcsTotalInfo.getJoinPosition());
                        }
                        if (vcsTotalInfo.getFaceChatEnable()) {
                            roomInfo.setIsFaceChat(true);
                            resetFaceViews();
                            applyRoomInfo(roomInfo);
                        } else {
                            visibleFaceChatArea(false);
                            roomInfo.setIsFaceChat(false);
                            applyRoomInfo(roomInfo);
                        }
                        refreshFaceViews();
                    }
                }
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }

            @Override
            public void onFail() {}
        };
        readCountListener = new DefaultResultListener<ConnChatReadCount>() {
            @Override
            public void onResult(ConnChatReadCount count) {
                if (count != null && count.getResult() == 200 && getActivity() != null
                        && !getActivity().isFinishing()) {
                    updateReadCounts(count.getReadCount(), false);
                }
            }

            @Override
            public void onFail() {}
        };
        // Stored room info is applied at once when there is any, and the server is always asked
        // for the current info. Non-public rooms also refresh their user list.
        roomInfoListener = new DefaultResultListener<RoomInfo>() {
            @Override
            public void onResult(RoomInfo info) {
                Timber.d("mDBSelectRoomInfo onResult");
                roomInfo = info;
                if (info == null) {
                    loadConnRoomInfo(roomNo, connRoomListListener);
                } else {
                    applyRoomInfo(roomInfo);
                    loadConnRoomInfo(roomNo, connRoomListListener);
                }
                if (roomInfo != null && !roomInfo.getIsPublic()) {
                    loadRoomUsers(roomUserListListener);
                }
            }

            @Override
            public void onFail() {}
        };
        // Applies and stores the server room info and keeps its vcid as roomKey. For a room with a
        // running face chat, vcsTotalInfo is rebuilt from the reply; the slot views are redrawn
        // right away only when info with an address was already present. The module takes the new
        // info only while the face chat state is 0, so a running session keeps its own info. When
        // the area is open, the overlays are set by session type and viewing starts.
        connRoomListListener = new DefaultResultListener<ConnChatRoomListInfo>() {
            @Override
            public void onResult(ConnChatRoomListInfo info) {
                Timber.d("mConnSelectRoomInfo onResult");
                if (info == null || info.getResult() != 200) {
                    return;
                }
                RoomInfo newRoomInfo = MessageUtils.ConnChatRoomListInfoToRoomInfo(info);
                if (getActivity() != null && !getActivity().isFinishing()) {
                    applyRoomInfo(newRoomInfo);
                }
                new UpsertRoomInfoCommand(null, activity, newRoomInfo).execute();
                roomKey = info.getVcid();
                if (getActivity() != null && !getActivity().isFinishing() && newRoomInfo.getIsFaceChat()) {
                    if (vcsTotalInfo != null && vcsTotalInfo.getIp() != null) {
                        vcsTotalInfo = MessageUtils.ConnChatRoomListInfoToVcsTotalInfo(activity, info);
                        if (vcsTotalInfo != null) {
                            applyFaceChatViews(null, null, vcsTotalInfo.getPositionInfo(),
                                    vcsTotalInfo.getJoinPosition());
                        }
                    } else {
                        vcsTotalInfo = MessageUtils.ConnChatRoomListInfoToVcsTotalInfo(activity, info);
                    }
                    if (vcsTotalInfo == null) {
                        return;
                    }
                    setNicknames(faceChatNameLabels, vcsTotalInfo.getPositionDetailInfos());
                    markGroupSession(vcsTotalInfo, info.getVclist());
                    if (faceChatState == 0) {
                        faceChatModule.setVcsTotalInfo(vcsTotalInfo);
                    }
                    if (getFaceAreaVisible()) {
                        refreshFaceReplaceViews();
                        for (int i = 0; i < faceChatOverlays.size(); i++) {
                            if (vcsTotalInfo.getSessionType() == 1) {
                                faceChatOverlays.get(i).setVisibility(View.GONE);
                            } else {
                                faceChatOverlays.get(i).setVisibility(View.VISIBLE);
                            }
                        }
                        faceViewStart();
                    }
                }
            }

            @Override
            public void onFail() {}
        };
        // First stored page. Read counts are requested for it and it goes into the list, then the
        // server is asked for anything newer, or for history when the page was empty. chatLoaded
        // lets onResume refresh from then on.
        chatHistoryListener = new DefaultResultListener<List<ChatInfo>>() {
            @Override
            public void onResult(List<ChatInfo> list) {
                if (list != null && list.size() > 0) {
                    requestReadCounts(list);
                    // "<" is the direction marker passed to loadChatList and handleLoadedChats for
                    // history pages.
                    loadChatList(list, "<");
                }
                requestMessages(list);
                chatLoaded = true;
            }

            @Override
            public void onFail() {}
        };
        // Server history page. Its first sid becomes the oldest known, the page is stored and
        // marked read, and it is prepended to the list. An empty page means the history is used
        // up, so scroll loading stops. busyFlag is cleared either way so a later load can run.
        chatMsgListListener = new DefaultResultListener<ConnChatMsgList>() {
            @Override
            public void onResult(ConnChatMsgList msgList) {
                if (msgList != null && msgList.getResult() == 200) {
                    Timber.d("historyResult result : " + msgList.toString());
                    setNewMsgRead(true);
                    if (msgList.getResult() == 200) {
                        List<ChatInfo> chatList = MessageUtils.ConnChatMsgListToChatList(msgList.getList(),
                                roomNo, 1);
                        if (chatList != null && chatList.size() != 0) {
                            oldestMsgSid = chatList.get(0).getMsgSid();
                            handleLoadedChats(chatList, "<");
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                loadChatList(chatList, "<");
                            }
                        } else {
                            chatInputEnabled = false;
                        }
                    }
                }
                busyFlag = false;
            }

            @Override
            public void onFail() {
                busyFlag = false;
                chatInputEnabled = true;
                afterChatScroll = -1;
            }
        };
        // Stores the users and copies their names and thumbnails into the loaded messages. The
        // response date is saved as the last update time after the insert, or at once when no
        // users came back, so the next request only asks for later changes.
        roomUserListListener = new DefaultResultListener<ConnChatRoomUserList>() {
            @Override
            public void onResult(final ConnChatRoomUserList userList) {
                if (userList != null && userList.getResult() == 200) {
                    List<RoomUser> roomUsers = MessageUtils.ConnChatUserListToRoomUserList(getActivity(),
                            userList.getList(), roomNo);
                    if (roomUsers != null && !roomUsers.isEmpty()) {
                        DefaultResultListener<Integer> insertListener = new DefaultResultListener<Integer>() {
                            @Override
                            public void onResult(Integer count) {
                                new UpsertLastUserUpdateTimeCommand(null, activity, roomNo,
                                        userList.getResponsedate()).execute();
                            }

                            @Override
                            public void onFail() {}
                        };
                        new InsertAllRoomUserCommand(insertListener, activity, roomUsers, roomNo).execute();
                        new UpdateUserDataListChatCommand(roomUsersListener, activity, roomUsers).execute();
                        return;
                    }
                    new UpsertLastUserUpdateTimeCommand(null, activity, roomNo,
                            userList.getResponsedate()).execute();
                }
            }

            @Override
            public void onFail() {}
        };
        // Copies the newest thumbnail and nickname onto every loaded message of the same user
        // number, then redraws the list.
        roomUsersListener = new DefaultResultListener<List<RoomUser>>() {
            @Override
            public void onResult(List<RoomUser> users) {
                if (users != null && !users.isEmpty()) {
                    for (int i = 0; i < chatInfos.size(); i++) {
                        for (int j = 0; j < users.size(); j++) {
                            if (chatInfos.get(i).getUserNo() == users.get(j).getUserNo()) {
                                chatInfos.get(i).setUserThumbnail(users.get(j).getUserThumbnail());
                                chatInfos.get(i).setNickname(users.get(j).getNickname());
                            }
                        }
                    }
                    chatAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail() {}
        };
        // Runs after the public live rooms are cleared; the room loads whether the delete
        // succeeded or not.
        deleteRoomListener = new DefaultResultListener<Void>() {
            @Override
            public void onResult(Void result) {
                loadChatRoom();
            }

            @Override
            public void onFail() {
                loadChatRoom();
            }
        };
    }

    /* msg sid of the oldest message loaded from history */
    private int oldestMsgSid = 0;
	boolean isLoaded = false;

    private List<RelativeLayout> cList;

    private List<View> cList2;
    private List<TextView> tList;
    private int beforeScroll = -1;
    private int afterChatScroll = -1;

	// Any scroll gesture on the list hides the quick menu. The touch listener returns false, so
	// the list still scrolls and handles taps itself.
	private void initTouchListener() {
		GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                hideTopOptionsContainer();
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
		};
		final GestureDetector gestureDetector = new GestureDetector(getActivity(), gestureListener);

		final View.OnTouchListener touchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return false;
			}
		};

		mListView.setOnTouchListener(touchListener);
 	}

    /* requests the face chat screen setting for the own slot and applies the result */
    private void requestScreenSetting(final int screenMode) {
        // On success the user's own slot detail takes the new mode together with the nickname,
        // thumbnail, avatar and size from the reply. The camera switch stays enabled only for mode
        // 0, which shows the camera.
        DefaultResultListener<ConnChatVcsScreenSettings> listener = new DefaultResultListener<ConnChatVcsScreenSettings>() {
            @Override
            public void onResult(ConnChatVcsScreenSettings settings) {
                if (settings != null && settings.getResult() == 200 && getActivity() != null
                        && !getActivity().isFinishing()) {
                    String nickName = ChocoApplication.getInstance().getLoginUser().getNickName();
                    vcsTotalInfo.getPositionDetailInfos()[faceChatPosition]
                            .setData(screenMode, nickName, settings.getThumbnailPath(), settings.getAvtNo(),
                            settings.getAvtType(), settings.getAvtThumbnailPath(), settings.getPlayPath(),
                            settings.getBgmPath(), settings.getAvtWidth(), settings.getAvtHeight());
                    setDisplayMode(screenMode);
                    setSlotGroupEnabled(screenMode == 0);
                    refreshFaceViews();
                }
            }

            @Override
            public void onFail() {}
        };
        new FaceChatScreenSettingCommand(listener, getActivity(), ConnChatVcsScreenSettings.class, Integer.toString(roomNo),
                screenMode, false).execute();
    }

	// Takes the six callbacks from the activity in a fixed order. The first cast that fails ends
	// the try block, so that callback and every one after it stay null; for example, an activity
	// that implements only the first two leaves the last four null.
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			roomInfoChangeListener = (OnRoomInfoChangeListener)activity;
            imeChangeListener = (OnIMEChangeListener)activity;
            actionBarChangeListener = (OnFaceChatActionBarChange)activity;
            liveInterface = (LiveInterface)activity;
            actionBarListener = (OnVisibleActionBarListener)activity;
            screenOnOffListener = (OnFaceChatScreenOnOff)activity;
		} catch (ClassCastException e) {
			Timber.e("onAttach(): %s", e);
		}
	}
	
	// Starts the service connection and registers two push handlers. The chat handler ignores
	// other rooms. For this room a read-count push ("R") updates own messages in non-public rooms,
	// and any other push fetches messages only when its seq is above the newest server sid in the
	// list. The control handler asks for fresh face chat positions on every message. Since
	// onResume calls this each time, onPause must unregister both handlers.
	private void initPushCallbacks() {
		Timber.d("addALServiceCallback()");
        serviceManager = application.getChocoServiceManager();
		serviceManager.startServiceLucyConnect();

		chatPushHandler = new PushCallbackHandler<ChatRoomFragment>(ChatRoomFragment.this);
		chatPushHandler.setOnReceiveMessage(new PushCallbackHandler.OnReceiveMessage() {
			
			@Override
			public void onReceive(String msg) {
				Timber.d("message receive : " + msg);
				
				try {
					PushChatMessage body = MessageUtils.stringToChatModel(msg);
					if (body.getRoom() == roomNo) {
						Timber.d("push getType() : " + body.getType());
						if ("R".equals(body.getType())) {
							if (roomInfo != null && !roomInfo.getIsPublic()) {
								updateReadCounts(body.getReadCount(), true);
							}
						} else {
							int maxSid = 0;
							for (int i = chatInfos.size() - 1; i >= 0; i--) {
								ChatInfo item = chatInfos.get(i);
								if (item.getIsTrueSid()) {
									maxSid = item.getMsgSid();
									break;
								}
							}
							
							if (maxSid < body.getSeq()) {
								requestMessages(chatInfos);
							}
						}
					} else {
						Timber.d("mRoomNo : " + roomNo + " / " + body.getRoom());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		pushHandler = new PushCallbackHandler<ChatRoomFragment>(this);
		pushHandler.setOnReceiveMessage(new PushCallbackHandler.OnReceiveMessage() {
			
			@Override
			public void onReceive(String msg) {
				Timber.d("message receive ctrl : " + msg);
				new FaceChatPositionInfoCommand(positionInfoListener, activity, VcsPositionInfo.class, Integer.toString(roomNo), false).execute();
			}
		});
		
		serviceCallback = serviceManager.registerCallbackHandler(chatPushHandler, 99999);
		altServiceCallback = serviceManager.registerCallbackHandler(pushHandler, 99998);
	}

    // Called before an update outside this class. It records the first visible row, or -1 when the
    // list is at its end so finishChatListScroll jumps to the new last row.
    public void beforeChatListScroll() {
        if(chatInfos.size() > 0) {
            int mFirstPosition = mListView.getFirstVisiblePosition();
            beforeScroll = mFirstPosition;
            if(autoScroll){
                beforeScroll = -1;
            }
        }
        Timber.d("beforeChatListScroll mBeforeScroll : " + beforeScroll);
    }

    // Restores the position saved by beforeChatListScroll, or shows the last row for -1.
    public void finishChatListScroll() {
        Timber.d("finishChatListScroll mBeforeScroll : " + beforeScroll);
        if (chatInfos.size() > 0) {
            if(beforeScroll==-1){
                mListView.setSelection(chatAdapter.getCount()- 1);
            }else{
                mListView.setSelection(beforeScroll);
            }
        }
    }


    // Reads face chat info from a "j" message body split on commas. Fields 0, 1, 2 (an integer)
    // and 4 go to setData together with the user's device key and token. An optional field 5 is
    // the slot index whose nickname becomes the sender's nickname; a body of six fields ending in
    // "1" names slot 1. Afterwards the room counts as being in a face chat.
    private void parseVcsInfo(String vcsinfo, String nickname){

        String info[] = vcsinfo.split(",");
        if(vcsTotalInfo == null) {
            vcsTotalInfo = new VcsTotalInfo();
        }
        vcsTotalInfo.setData(info[0], info[1], Integer.parseInt(info[2]), application.getLoginUser().getDeviceKey(), application.getLoginUser().getToken(), info[4], 2);
        if(info.length > 5) {
            int position = Integer.parseInt(info[5]);
            if (vcsTotalInfo.getPositionDetailInfos() == null) {
                // The detail array and the slot entry are created on demand, so a join message can
                // arrive before any position reply.
                vcsTotalInfo.setPositionDetailInfos(new VcsPositionDetailInfo[4]);
            }
            if (vcsTotalInfo.getPositionDetailInfos()[position] == null) {
                vcsTotalInfo.setPositionDetailInfo(position, new VcsPositionDetailInfo());
            }
            vcsTotalInfo.getPositionDetailInfos()[position].setNickname(nickname);
            faceChatModule.setVcsTotalInfo(vcsTotalInfo);
        } else {
            faceChatModule.setVcsTotalInfo(vcsTotalInfo);
        }

        roomInfo.setIsFaceChat(true);
        applyRoomInfo(roomInfo);
    }
    private ChatListAdapter listAdapter;
    private int scrollPosition = 0;
    private Boolean chatLoaded = false;
    private Boolean hasMoreHistory = true;
    private Boolean faceInitFlag = false;
    private UpdateIsSendChatInfoCommand updateIsSendChatInfoCommand;
    private boolean foreground = false;

    // Marks this room as the open one, clears its notification and updates the badge. It restores
    // the saved draft only into an empty edit box, registers the push handlers again, and
    // refreshes messages once the first load is done. It then settles the face chat state and
    // resumes the preview player.
    @Override
    public void onResume() {
        super.onResume();
        foreground = true;

        MessageUtils.saveRoomNo(getActivity().getApplicationContext(), roomNo);

        if(MessageUtils.getSaveNotiRoomNo() == roomNo) {
            notiManager.clearNoti(210);
        }
        if(ChocoApplication.getInstance().getMainRootActivity() != null){
            MainFragmentActivity act = (MainFragmentActivity)ChocoApplication.getInstance().getMainRootActivity();
            act.updateBadge();
        }

        DefaultResultListener<LastInputMsg> lastInputListener = new DefaultResultListener<LastInputMsg>() {

            @Override
            public void onFail() {
            }

            @Override
            public void onResult(LastInputMsg lastInputMsg) {
                showLastInputMsg(lastInputMsg);
            }

            private void showLastInputMsg(LastInputMsg lastInputMsg) {
                if(lastInputMsg != null && lastInputMsg.getMsg() != null) {

                    if(inputEditText.getText().toString().length() == 0) {
                        inputEditText.setText(lastInputMsg.getMsg());
                    }
                }
            }
        };

        new SelectLastInputMsgCommand(lastInputListener, getActivity(),roomNo).execute();

        initPushCallbacks();

        if (activity != null && roomInfo != null && roomNo !=0 && chatLoaded) {
            MessageUtils.saveRoomNo(getActivity().getApplicationContext(), roomNo);
            // force true also asks for read counts when no new messages arrive, so counts that
            // changed while the room was hidden are updated.
            requestMessages(chatInfos, true);

        }

        // A kept face chat (faceChatBusy, set before leaving for another screen) is consumed here:
        // the area closes only when no session is running. Without it the state is reset to
        // stopped.
        if (faceChatBusy == true) {
            if (faceChatState == 0) {
                visibleFaceChatArea(false);
            }
            faceChatBusy = false;
        } else {
            faceChatState = 0;
        }

        // Playback restarts only if it was playing when onPause saved the flag.
        if(playerInf != null && playerInf instanceof ChocoExoPlayer) {
            Timber.i("onResume() is called, isPlayWhenReady="+chatReady);
            playerInf.setBackgrounded(false);
            if(chatReady)
                playerInf.startPlayer();
        }
    }

    // Clears the open-room mark, then stores a non-empty draft or deletes the old one. It
    // unregisters both push handlers, closes the face area unless it is kept, and stops or
    // backgrounds all players. The exo player's playWhenReady is saved for onResume.
    @Override
    public void onPause() {
        super.onPause();
        foreground = false;

        MessageUtils.deleteSaveRoomNo();
        String message = inputEditText.getText().toString();
        if(!TextUtils.isEmpty(message)) {
            new UpsertLastInputMsgCommand(null, getActivity(), roomNo, message).execute();
        } else {
            new DeleteInputMsgRoomNoCommand(null, getActivity(), roomNo).execute();
        }

        if (serviceCallback != null) {
            serviceManager.unregisterCallback(serviceCallback);
            serviceManager.unregisterCallback(altServiceCallback);
        }

        // Closing the area while a face chat runs also leaves or stops it, so leaving the screen
        // ends the session unless faceChatBusy keeps it.
        if(faceChatArea!=null && roomInfo !=null && !faceChatBusy && getFaceAreaVisible()) {
            visibleFaceChatArea(false);
        }

        if(apngPlayer != null) {
            apngPlayer.stop();
        }

        if(chatAdapter != null) {
            chatAdapter.onPause();
        }

        if(playerInf != null && playerInf instanceof ChocoExoPlayer) {
            chatReady = playerInf.getPlayWhenReady();
            playerInf.setBackgrounded(true);
            playerInf.stopPlayer();
            Timber.i("isPlayWhenReady="+chatReady);
        }

        hideAllFaceReplaceViews();

        BadgeManager.INSTANCE.updateBadge();
    }

    // Dismisses the dialogs, releases the media engine, removes the broadcast receiver and stops
    // listening for calls. These all belong to the view, while uploads and the module live until
    // onDestroy.
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (playDialog != null) {
            playDialog.dismiss();
        }

        if(createIgnoreDialog != null) {
            createIgnoreDialog.dismiss();
        }
        faceChatModule.mediaEngineStopAndReleaseOnBack();
        getActivity().unregisterReceiver(connectivityReceiver);
        stopPhoneStateListener();

    }

    // Cancels all uploads, releases the preview players and exits the face chat module.
    // onDestroyView has already released the engine.
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAllUpload();
        if(playerInf != null && playerInf instanceof ChocoExoPlayer) {
            playerInf.releasePlayer();
            playerInf = null;
        }

        if(chocoPlayer != null) {
            chocoPlayer.removePlayer();
            chocoPlayer = null;
        }

        if (faceChatModule != null) {
            faceChatModule.exitModule();
            faceChatModule = null;
        }
    }

    // Reads the stored room info; the result goes to roomInfoListener.
    private void loadRoomInfo(int roomNo, DefaultResultListener<RoomInfo> listener) {
        new SelectRoomInfoCommand(listener, activity, roomNo).execute();
    }

    private void loadConnRoomInfo(int roomNo, DefaultResultListener<ConnChatRoomListInfo> listener) {
        Timber.d("selectConnRoomInfo");
        new RoomInfoCommand(listener, activity, ConnChatRoomListInfo.class, false, roomNo).execute();
    }

    // First marks this room's unfinished sends through UpdateRoomNoIsSendingCommand, then reads up
    // to 40 stored messages older than the topmost server message in the list. The read also runs
    // when the update fails, so the room still loads.
    private void loadPreviousChats(final int roomNo, final DefaultResultListener<List<ChatInfo>> listener) {
    	DefaultResultListener<Boolean> resultListener = new DefaultResultListener<Boolean>() {
			
			@Override
			public void onResult(Boolean model) {
				onUpdateDone(model);
			}
			
			public void onUpdateDone(Boolean result) {
				SelectRoomNoChatInfoCommand command = new SelectRoomNoChatInfoCommand(listener, activity, roomNo, 40, findChatInfo("<"), "<");
		        command.execute();
				
			}
			
			@Override
			public void onFail() {
				SelectRoomNoChatInfoCommand command = new SelectRoomNoChatInfoCommand(listener, activity, roomNo, 40, findChatInfo("<"), "<");
		        command.execute();
			}
		};
		
		UpdateRoomNoIsSendingCommand command = new UpdateRoomNoIsSendingCommand(resultListener, activity, this.roomNo);
		command.execute();
    }
    
    // Stores a page and keeps the last-read point. A ">" page (newer messages) records its last
    // sid as read. A "<" page (history) does so only when the list is still empty, and then also
    // sets bubbleCount to its first sid. Older pages that follow a loaded list leave both
    // untouched.
    void handleLoadedChats (List<ChatInfo> list, String orderby) {
        if (list != null && list.size() > 0 && StringUtils.isNotEmpty(orderby)) {
            if (">".equals(orderby)) {
                //마지막 메시지 baloon count 에 저장 처리
                insertLastReadInfo(list.get(list.size() - 1).getMsgSid());
            } else if(chatInfos == null || chatInfos.size() == 0){
                //마지막 메시지 baloon count 에 저장 처리
                bubbleCount = list.get(0).getMsgSid();
                insertLastReadInfo(list.get(list.size() - 1).getMsgSid());
            }
        }

        saveChatInfos(list);
    }

    private void saveChatInfos(List<ChatInfo> list) {
        // The insert gets its own copy because the caller goes on to remove duplicates from the
        // same list in updateListUi. The copy is cleared when the insert finishes.
        final List<ChatInfo> chatInfoCopy = new ArrayList<ChatInfo>(list);

        DefaultResultListener<Integer> dbListener = new DefaultResultListener<Integer>() {
            @Override
            public void onResult(Integer id) {
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                chatInfoCopy.clear();
            }
        };

        InsertAllChatInfoCommand insertCommand = new InsertAllChatInfoCommand(dbListener, activity, chatInfoCopy, true);
        insertCommand.execute();
    }

    private void insertLastReadInfo(int last_seq) {
        Timber.d("insertLastReadInfo last_seq : " + last_seq);

        LastReadInfo readInfo = new LastReadInfo();
        readInfo.setRoomNo(roomNo);
        readInfo.setLastReadSid(last_seq);

        UpsertLastReadInfoCommand command = new UpsertLastReadInfoCommand(null, activity, readInfo);
        command.execute();
    }

    // Makes the given info current and passes the public and group flags to the adapter. It
    // informs the activity, enables or disables input for an empty room, and shows the blocked
    // overlay.
    private void applyRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;

        Timber.d("roomInfo : " + roomNo);

        chatAdapter.setIsPublicGroup(roomInfo.getIsPublic());
        chatAdapter.setIsGroup(roomInfo.getGroupYN());

        if (roomInfoChangeListener != null) {
            roomInfoChangeListener.onChangeRoomInfo(this.roomInfo);
        }
        updateInputEnabled(roomInfo);
        setFaceChatOverlayVisible(roomInfo.getBlockYN());
    }

    private void loadRoomUsers(DefaultResultListener<ConnChatRoomUserList> listener) {
        loadRoomUsers(listener, false);
    }

    // force sends 0 as the last update time, which asks for every user. Otherwise the stored time
    // for the room is sent so only later changes come back.
    private void loadRoomUsers(DefaultResultListener<ConnChatRoomUserList> listener, boolean force) {
        long lastUpdateTime = 0;

        //최근 받은 유저리스트 db에서 가져오기
        if (!force) {
            lastUpdateTime = new DBTblLastUserUpdateTimeApi(activity).selectLastUpdateTimeFromRoomNo(roomNo);
        }

        //새로운 유저정보 입수
        roomUserListCommand = new RoomUserListCommand(listener, activity, ConnChatRoomUserList.class, false,roomNo, lastUpdateTime);
        roomUserListCommand.execute();
    }

    private void requestMessages(List<ChatInfo> list) {
        requestMessages(list, false);
    }

    // With no loaded messages this asks for server history; otherwise it asks for messages after
    // the last entry.
    private void requestMessages(List<ChatInfo> list, boolean force) {
        if (list == null || list.size() == 0) {
            requestChatMsgList(chatMsgListListener);
        } else {
            //메시지 들어온 seq 이전것부터 읽어옴
            retrieveChatMsgs(list.get(list.size() - 1), force);
        }
    }

    // History starts at the topmost server message, or at 0 for an empty list. Asking again from
    // the same start means the last page brought nothing older, so hasMoreHistory becomes false
    // and no request is sent. Inside LiveFActivity a start of 0 may repeat. For example, after a
    // request from sid 120 another request from sid 120 stops here.
    private void requestChatMsgList(DefaultResultListener<ConnChatMsgList> listener) {
        ChatInfo chatInfo = findChatInfo("<");
        int posLast;
        if (chatInfo != null) {
            posLast = chatInfo.getMsgSid();
        } else {
            posLast = 0;
        }
        if (posLast == pendingHistoryPosition && (!isInLiveFActivity() || pendingHistoryPosition != 0)) {
            hasMoreHistory = false;
            return;
        }

        pendingHistoryPosition = posLast;
        Boolean isPublic = roomInfo != null ? roomInfo.getIsPublic(): null;
        msgHistoryCommand = new MsgHistoryCommand(listener, activity, ConnChatMsgList.class, false, roomNo, chatInfo, true, isPublic);
        msgHistoryCommand.execute();
    }

    // Asks for messages between the last-read point and the last loaded message. A last-read sid
    // equal to bubbleCount counts as 0, and one above the last message is lowered to it: with last
    // read 150 and the bottom row at 140, the request starts at 140. The reply drops everything at
    // or below the bottom sid, stores the rest, applies the read counts it carries, handles
    // control messages and appends to the list.
    private void retrieveChatMsgs(ChatInfo chatInfo, boolean isChatAdd) {
        DBTblLastReadInfoApi dbTblLastReadInfoApi = new DBTblLastReadInfoApi(activity);
        int ilastReadSid = dbTblLastReadInfoApi.selectLastReadSidFromRoom(roomNo);
        if(bubbleCount == ilastReadSid) {
            ilastReadSid = 0;
        }
        if(ilastReadSid >= chatInfo.getMsgSid()) {
            ilastReadSid = chatInfo.getMsgSid();
        }

        DefaultResultListener<ConnChatMsgList> dbListener = new DefaultResultListener<ConnChatMsgList>() {

            @Override
            public void onResult(ConnChatMsgList resultModel) {
                handleMsgList(resultModel);
            }

            public void handleMsgList(ConnChatMsgList list) {
                if (list != null && list.getResult() == 200) {

                    Timber.d("retrieveResult result : " + list);
                    setNewMsgRead(true);
                    List<ChatInfo> connChatList = MessageUtils.ConnChatMsgListToChatList(list.getList(), roomNo, 1);
                    if (connChatList != null && connChatList.size() > 0) {
                        List<ConnChatReadInfo> readList = MessageUtils.ChatListToReadList(chatInfo.getMsgSid(), connChatList);
                        // The reply includes the bottom message itself and possibly older ones;
                        // they are already in the list, so they are removed before storing.
                        while (connChatList.size() > 0 && connChatList.get(0).getMsgSid() <= chatInfo.getMsgSid()) {
                            connChatList.remove(0);
                        }

                        handleLoadedChats(connChatList, ">");
                        //read 업데이트
                        if (readList != null && readList.size() > 0) {
                            updateReadCounts(readList, false);
                        } else if (isChatAdd) {
                            requestReadCounts(chatInfos);
                        }

                        handleNewChatInfos(connChatList);
                        loadChatList(connChatList, ">");
                    } else {
                        // Nothing newer: the bottom message becomes the last-read point.
                        insertLastReadInfo(chatInfo.getMsgSid());

                        if (isChatAdd) {
                            requestReadCounts(chatInfos);
                        }

                    }

                }
            }

            @Override
            public void onFail() {

            }
        };

        Boolean isPublic = roomInfo != null ? roomInfo.getIsPublic(): null;
        msgRetrieveCommand = new MsgRetrieveCommand(dbListener, activity, ConnChatMsgList.class, false, roomNo, ilastReadSid, chatInfo.getMsgSid(), true, isPublic);
        msgRetrieveCommand.execute();
    }

    // Loads the next 40 stored messages older than the topmost server message, or from an empty
    // ChatInfo when the list is empty. A page with fewer than 40 rows means the database is used
    // up, so server history is requested and busyFlag stays set until that reply. For example, a
    // page of 25 rows goes on to the server, while a full page of 40 clears busyFlag at once.
    private void loadOlderChats() {
        Timber.d("scrollLoadChat ~ ");

        if (busyFlag) return;
        busyFlag = true;


        DefaultResultListener<List<ChatInfo>> listener = new DefaultResultListener<List<ChatInfo>>() {

            @Override
            public void onResult(List<ChatInfo> list) {
                handleOlderChats(list);
            }

            public void handleOlderChats(List<ChatInfo> list) {
                if (list != null && list.size() > 0) {
                    Timber.d("scrollLoadChat result : " + list.size());
                }
                if (list != null) {
                    requestReadCounts(list);
                    loadChatList(list, "<");
                }
                if (list == null || list.size() < 40) {
                    requestChatMsgList(chatMsgListListener);
                } else {
                    busyFlag = false;
                }

                return;
            }

            @Override
            public void onFail() {
                busyFlag = false;
            }
        };

        ChatInfo chatInfo = null;
        if (chatInfos != null && chatInfos.size() >0) {
            chatInfo = findChatInfo("<");
        } else {
            chatInfo = new ChatInfo();
        }

        selectRoomNoCommand = new SelectRoomNoChatInfoCommand(listener, activity, roomNo, 40, chatInfo, "<");
        selectRoomNoCommand.execute();
    }

    // Finds a message with a server sid: ">" gives the last such message, and any other value
    // gives the first. Date rows and messages without a server sid are skipped. It returns null
    // for an empty list or when no row qualifies.
    ChatInfo findChatInfo (String orderby) {
        ChatInfo chatInfo = null;
        if (chatInfos == null || chatInfos.size() == 0) return chatInfo;

        if (orderby.equals(">")) {
            for (int i = chatInfos.size() - 1; i >= 0; i--) {
                if (chatInfos.get(i).getIsMsg() && chatInfos.get(i).getIsTrueSid() != null && chatInfos.get(i).getIsTrueSid()) {
                    chatInfo = chatInfos.get(i);
                    break;
                }
            }
        } else {
            for (int i = 0; i < chatInfos.size(); i++) {
                if (chatInfos.get(i).getIsMsg() && chatInfos.get(i).getIsTrueSid() != null && chatInfos.get(i).getIsTrueSid()) {
                    chatInfo = chatInfos.get(i);
                    break;
                }
            }
        }

        return chatInfo;
    }

    private void appendChatInfo(ChatInfo chatInfo, String orderBy) {
        List<ChatInfo> chatInfos = new ArrayList<ChatInfo>();
        chatInfos.add(chatInfo);
        loadChatList(chatInfos, orderBy);
    }

    // Scans new messages for control types and acts once after the scan. "I", "O", "C", "o" and
    // "B" reload the room info and, in non-public rooms, the users. "l" and "L" reload the room
    // info. "j", "J", "V" and "v" change the face chat, and only the last of them in the list
    // decides the final action.
    private void handleNewChatInfos(List<ChatInfo> data_list) {
        int data_size = (data_list != null) ? data_list.size() : 0;
        Timber.d("data_list.size() : " + data_size);

        if (data_size <= 0) return;

        Boolean isGoodMsgCheck = false;
        Boolean msgVCheck = false;
        Boolean roomChangeCheck = false;

        String face_last_status = null;

        for (int i = 0; i < data_size; i++) {
            ChatInfo data = data_list.get(i);

            Timber.d("data.getMsgType() : " + data.getMsgType());

            if (data.getMsgType().equals("I")
                    || data.getMsgType().equals("O")
                    || data.getMsgType().equals("C")
                    || data.getMsgType().equals("o")
                    || data.getMsgType().equals("B")) {
                isGoodMsgCheck = true;
            }

            if (data.getMsgType().equals("j")
                    || data.getMsgType().equals("J")
                    || data.getMsgType().equals("V")
                    || data.getMsgType().equals("v")) {
                face_last_status = data.getMsgType();
                if (data.getMsgType().equals("v")) {
                    msgVCheck = true;
                } else if (data.getMsgType().equals("j")) {
                    // A "j" from another user marks the face chat as changed. A "j" from this user
                    // still updates the info through parseVcsInfo but sets no flag.
                    if (data.getUserNo() != getUserNoAsInt()) {
                        msgVCheck = true;
                    }
                    parseVcsInfo(data.getMsg(), data.getNickname());
                } else if (data.getMsgType().equals("J")
                        || data.getMsgType().equals("V")) {
                    msgVCheck = true;
                    // "J" and "V" bodies hold the occupancy string and an optional slot index. "J"
                    // writes the sender's nickname into that slot and "V" clears it.
                    String[] params = data.getMsg().split(",");
                    if (vcsTotalInfo != null)
                        vcsTotalInfo.setPositionInfo(params[0]);
                    if (vcsTotalInfo != null && params.length > 1) {
                        int position = Integer.parseInt(params[1]);
                        if(vcsTotalInfo.getPositionDetailInfos() == null || vcsTotalInfo.getPositionDetailInfos()[position] == null )
                            vcsTotalInfo.setPositionDetailInfo(position, new VcsPositionDetailInfo());

                        if (data.getMsgType().equals("J")) {
                            vcsTotalInfo.getPositionDetailInfos()[position].setNickname(data.getNickname());
                        } else {
                            vcsTotalInfo.getPositionDetailInfos()[position].setNickname("");
                        }
                    }
                }
            }

            if( data.getMsgType().equals("l")
                    || data.getMsgType().equals("L") ) {
                roomChangeCheck = true;
            }


        }

        if( roomChangeCheck ) {
            loadConnRoomInfo(roomNo, connRoomListListener);
        }

        if (msgVCheck) {
            Timber.d("face_last_status : " + face_last_status);
            // "v" ends the face chat. The info is kept and the engine left running while init is
            // still in progress (faceInitFlag), so a start in progress is not torn down.
            if (face_last_status.equals("v")) {
                roomInfo.setIsFaceChat(false);
                clearViews();
                if(!faceInitFlag)
                    vcsTotalInfo = null;

                if (faceInitFlag || faceChatModule == null) {
                    Timber.w(">>>>>>> mFaceIsInitFlag : " + faceInitFlag + " / mFaceChatModule : " + faceChatModule
                            + " / leaveAll 시 현재 init 중인경우 초기화하지 않음.");


                } else {
                    faceChatModule.mediaEngineStopAndReleaseOnBack();
                }

                resetFaceChatButtons();
                visibleFaceChatArea(false);
                applyRoomInfo(roomInfo);
            } else if (face_last_status.equals("j")) {
                roomInfo.setIsFaceChat(true);
                applyRoomInfo(roomInfo);

                if(actionBarChangeListener != null) {
                    actionBarChangeListener.onFaceChatActionBarChange(!getFaceAreaVisible());
                }

                if (getFaceAreaVisible()) {
                    resetFaceViews();
                    for(int i = 0; i < faceChatOverlays.size(); i++) {
                        if(vcsTotalInfo.getSessionType() == 1) {
                            faceChatOverlays.get(i).setVisibility(View.GONE);
                        } else {
                            faceChatOverlays.get(i).setVisibility(View.VISIBLE);
                        }
                    }
                    faceViewStart();
                }
            } else if (face_last_status.equals("J") || face_last_status.equals("V")) {
                if (vcsTotalInfo != null && getFaceAreaVisible()) {
                    if(faceBackgroundLayouts != null) {
                        applyFaceChatViews( null, null, vcsTotalInfo.getPositionInfo(), vcsTotalInfo.getJoinPosition());
                        new FaceChatPositionInfoCommand(positionInfoListener, activity, VcsPositionInfo.class,Integer.toString(roomNo), false).execute();
                    }
                }
            }

            if(vcsTotalInfo != null) {
                setNicknames(faceChatNameLabels, vcsTotalInfo.getPositionDetailInfos());
            } else {
                setNicknames(faceChatNameLabels, (VcsPositionDetailInfo[])null);
            }
        }

        if (isGoodMsgCheck) {
            loadConnRoomInfo(roomNo, connRoomListListener);

            if (roomInfo != null && !roomInfo.getIsPublic()) {
                loadRoomUsers(roomUserListListener);
            }
        }
    }

    /**
     * @param orderby   "<" or ">"
     */
    private void loadChatList(List<ChatInfo> chatInfos, String orderby) {
        updateListUi(chatInfos, orderby, false);
    }

    // Merges a page into chatInfos. "<" pages go on top: duplicates are dropped, date rows are
    // added where the day changes, and the reading position is kept. Other pages go at the bottom
    // and replace a matching row. The scroll listener is removed while the list changes and put
    // back at the end, so setSelection does not trigger another load.
    void updateListUi(List<ChatInfo> list, String direction, Boolean force) {
        Timber.d("listUIUpdate : " + direction);
        mListView.setOnScrollListener(null);
        if (list != null && list.size() > 0) {
            if(direction.equals("<")){
                Boolean first = false;
                if(chatInfos.size() <= 0){
                    first = true;
                }
                int firstVisibleItem = mListView.getFirstVisiblePosition();
                // The top date row is removed and rebuilt later, so a page from the same day does
                // not leave two date rows.
                if ((chatInfos.size() > 0) && (!chatInfos.get(0).getIsMsg())) {
                    chatInfos.remove(0);
                }
                if (chatInfos.size() > 0) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        // Drops history rows at or above the current top sid. With a top sid of
                        // 100 and a page of 95 to 102, rows 100 to 102 are removed and 95 to 99
                        // are inserted.
                        if (chatInfos.get(0).getMsgSid() <= list.get(i).getMsgSid()) {
                            Timber.d(">>>>>>>>>>>>>>>>> msg history 데이터 중복 체크 " + list.get(i).getMsgSid());
                            list.remove(i);
                        }
                    }
                }
                for (int i = list.size() - 1; i >= 0; i--) {

                    // The page is inserted from its newest row to its oldest, each at position 0.
                    // A date row goes between the old top and the page when their days differ, and
                    // between neighbouring page rows on a change of day.
                    if ((i == list.size() - 1) && (chatInfos.size() > 0)) {
                        if (!TimeUtils.equalsyyyyMMdd(chatInfos.get(0).getUpdateDt(), list.get(i).getUpdateDt())) {
                            ChatInfo chatInfo = new ChatInfo();
                            chatInfo.setIsMsg(false);
                            chatInfo.setUpdateDt(chatInfos.get(0).getUpdateDt());
                            chatInfos.add(0, chatInfo);
                        }
                        chatInfos.add(0, list.get(i));
                    } else {
                        chatInfos.add(0, list.get(i));
                        if (i != 0) {
                            if (!TimeUtils.equalsyyyyMMdd(list.get(i).getUpdateDt(), list.get(i - 1).getUpdateDt())) {
                                ChatInfo chatInfo = new ChatInfo();
                                chatInfo.setIsMsg(false);
                                chatInfo.setUpdateDt(list.get(i).getUpdateDt());
                                chatInfos.add(0, chatInfo);
                            }
                        }
                    }
                }

                if ((chatInfos.size() > 0) && (chatInfos.get(0).getIsMsg())) {
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setIsMsg(false);
                    chatInfo.setUpdateDt(chatInfos.get(0).getUpdateDt());
                    chatInfos.add(0, chatInfo);
                }

                chatAdapter.notifyDataSetChanged();

                // Remembers the topmost server sid as the lower bound for read counts.
                for (int i = 0; i < chatInfos.size(); i++) {
                    if (chatInfos.get(i).getIsTrueSid() != null && chatInfos.get(i).getIsTrueSid()){
                        faceChatPrevState = chatInfos.get(i).getMsgSid();
                        break;
                    }
                }
                // Keeps the reader in place by moving down by the number of inserted messages. The
                // first fill, or a list at its end, shows the last row instead.
                if (!first && !autoScroll){
                    mListView.setSelection(firstVisibleItem + list.size());
                }else{
                    mListView.setSelection(chatAdapter.getCount() - 1);
                }
            }else{
                if (chatInfos.size() > 0) {
                    // Walks up from the bottom to the last server-numbered row. Incoming rows
                    // older than it are dropped, and an existing row with the same sid as the
                    // first incoming one is removed so the server copy replaces it.
                    for (int i = chatInfos.size() - 1; i >= 0; i--) {
                        if (chatInfos.get(i).getIsTrueSid() != null && chatInfos.get(i).getIsTrueSid()) {

                            if (chatInfos.get(i).getMsgSid() > list.get(0).getMsgSid()) {
                                for (int j = 0; j < list.size(); j++) {
                                    if (chatInfos.get(i).getMsgSid() > list.get(j).getMsgSid()) {
                                        list.remove(j);
                                        j--;
                                    }
                                }
                            }
                            if (list.size() > 0) {
                                if (chatInfos.get(i).getMsgSid() == list.get(0).getMsgSid()) {
                                    chatInfos.remove(i);
                                    i--;
                                }
                                if (i >= 0 && chatInfos.get(i).getMsgSid() < list.get(0).getMsgSid()) {
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
                if (list.size() > 0) {
                    // A date row starts an empty list, and one is added when the new rows begin on
                    // a different day from the current last row. A trailing date row is replaced
                    // rather than doubled.
                    if (chatInfos.size() == 0) {
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setIsMsg(false);
                        chatInfo.setUpdateDt(list.get(0).getUpdateDt());
                        chatInfos.add(0, chatInfo);
                    } else if (!TimeUtils.equalsyyyyMMdd(chatInfos.get(chatInfos.size() - 1).getUpdateDt(), list.get(0).getUpdateDt())) {
                        if (!chatInfos.get(chatInfos.size() - 1).getIsMsg())
                            chatInfos.remove(chatInfos.size() - 1);
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setIsMsg(false);
                        chatInfo.setUpdateDt(list.get(0).getUpdateDt());
                        chatInfos.add(chatInfo);
                    }
                    // Among the newest rows that fit on screen, the last animated avatar (APNG,
                    // acticon or MINIMI) is marked to play. With 8 rows on screen and 20 new rows,
                    // rows 12 to 19 are checked from the end.
                    int listCount = mListView.getChildCount();
                    int lastIndex = list.size() - 1;
                    int startIndex = list.size() - listCount;
                    if (startIndex <= 0)
                        startIndex = 0;
                    for (int i = lastIndex; i >= startIndex; i--) {
                        if (AvatarUtil.getIsAPNG(list.get(i).getContentsType()) || AvatarUtil.getIsActicon(list.get(i).getContentsType()) || AvatarUtil.getIsMINIMI(list.get(i).getContentsType())) {
                            chatAdapter.setPlayChatInfo(list.get(i));
                            break;
                        }
                    }

                    // Date rows go between new rows on a change of day; i is advanced past each
                    // inserted row so the new row is not compared again.
                    for (int i = 1; i < list.size(); i++) {
                        if (!TimeUtils.equalsyyyyMMdd(list.get(i).getUpdateDt(), list.get(i - 1).getUpdateDt())) {
                            ChatInfo chatInfo = new ChatInfo();
                            chatInfo.setIsMsg(false);
                            chatInfo.setUpdateDt(list.get(i).getUpdateDt());
                            list.add(i++, chatInfo);
                        }
                    }

                    chatInfos.addAll(list);
                    chatAdapter.notifyDataSetChanged();

                    if (chatListAdapter != null) {
                        chatListAdapter.notifyDataSetChanged();
                    }

                    // Appended rows scroll into view only at the list end or when the caller
                    // forces it, as after a send.
                    if (autoScroll || force) {
                        mListView.setSelection(chatAdapter.getCount() - 1);
                    }
                }
            }
        }
        mListView.setOnScrollListener(scrollListener);
        faceChatEnded = true;
    }

    // Looks for the row with the same sid and server-sid flag, searching from the bottom where new
    // sends sit. It returns -1 for null or when no row matches.
    private int findChatInfoIndex(ChatInfo chatInfo) {
        if (chatInfo == null) {
            return -1;
        }
        for (int i = chatInfos.size() - 1; i >= 0; i--) {
            if (chatInfos.get(i).getMsgSid() == chatInfo.getMsgSid() && chatInfos.get(i).getIsTrueSid() == chatInfo.getIsTrueSid()) {
                return i;
            }
        }

        return -1;
    }

    // Removes the row from the list, together with the last remaining row that has the same sid
    // and flag, and optionally redraws the list. Short movie rows ("s") are deleted only locally;
    // other rows are deleted on the server too when asked. The listener runs after the database
    // delete.
    private void deleteChatInfoInDb(DefaultResultListener<Integer> resultListener, ChatInfo chatInfo, boolean needUpdate, boolean needServerDelete) {
        boolean deleteInServer = needServerDelete;
        chatInfos.remove(chatInfo);
        for (int i = chatInfos.size() - 1; i >= 0; i--) {
            if (chatInfos.get(i).getMsgSid() == chatInfo.getMsgSid() && chatInfos.get(i).getIsTrueSid() == chatInfo.getIsTrueSid()) {
                chatInfos.remove(i);
                break;
            }
        }
        if (needUpdate) {
            chatAdapter.notifyDataSetChanged();
        }
        if (chatInfo.getMsgType().equals("s")) {
            deleteInServer = false;
        }
        deleteMsgSidCommand = new DeleteMsgSidChatInfoCommand(resultListener, activity, chatInfo, deleteInServer);
        deleteMsgSidCommand.execute();
    }

    void removeChatInfo(ChatInfo chatInfo, boolean needUpdate, boolean needServerDelete) {
        deleteChatInfoInDb(null, chatInfo, needUpdate, needServerDelete);
    }

    // Deletes the room locally and finishes the activity once that returns; the leave request to
    // the server is sent without waiting for it.
    public void exitRoom() {
        if (roomInfo != null && roomNo != 0) {
            DefaultResultListener<Integer> deletedResultListener = new DefaultResultListener<Integer>() {
                @Override
                public void onResult(Integer list) {
                    handleResult(list);
                }

                @Override
                public void onFail() {
                }

                public void handleResult(Integer deleteCount) {
                    activity.finish();
                    return;
                }
            };
            DeleteRoomCommand deleteRoomCommand = new DeleteRoomCommand(deletedResultListener, activity, roomInfo);
            deleteRoomCommand.execute();

            new RoomLeaveCommand(null, activity, ConnChatRoomLeave.class, false, roomNo).execute();
        }
    }

    /**
     * 초대
     */
    private void joinRoom(List<String> dlist, List<String> slist, List<String> flist) {
        // Invites the given friends; nothing is sent without at least one friend. The request
        // carries the last server sid, and a 200 reply with messages appends them and forces a
        // scroll. Users who could not be added are shown in the ignore dialog. Result 104 shows a
        // toast that depends on whether exactly one user and no group was refused.
        if (slist == null || slist.size() == 0) {
            return;
        }
        DefaultResultListener<ConnChatRoomJoin> listener = new DefaultResultListener<ConnChatRoomJoin>() {
            @Override
            public void onResult(ConnChatRoomJoin response) {
                handleJoinResult(response);
            }

            @Override
            public void onFail() {
            }

            public void handleJoinResult(ConnChatRoomJoin connChatRoomJoin) {
                if (connChatRoomJoin != null) {
                    if (connChatRoomJoin.getResult() == 200 && connChatRoomJoin.getList() != null
                            && connChatRoomJoin.getList().size() > 0) {
                        List<ChatInfo> chatInfoList = MessageUtils.ConnChatMsgListToChatList(connChatRoomJoin.getList(), roomNo, 1);
                        if (chatInfoList != null && chatInfoList.size() > 0) {
                            handleLoadedChats(chatInfoList, ">");
                            updateListUi(chatInfoList, ">", true);
                        }

                        RoomCreateIgnoreList ignoreList = MessageUtils.RoomCreateIgnoreGroupUserListToRoomCreateIgnoreList(connChatRoomJoin.getFlist());
                        showRoomCreateIgnoreList(ignoreList, false);
                    } else if (connChatRoomJoin.getResult() == 104) {
                        RoomCreateIgnoreList ignoreList = MessageUtils.RoomCreateIgnoreGroupUserListToRoomCreateIgnoreList(connChatRoomJoin.getFlist());
                        if (ignoreList != null && ignoreList.getGrouplist().size() == 0
                                && ignoreList.getUserlist().size() == 1) {
                            ToastManager.showCardToast(getActivity(), R.string.str_chat_room_create_facechat_fail_all_one);
                        } else {
                            ToastManager.showCardToast(getActivity(), R.string.str_chat_room_create_facechat_fail_all_n);
                        }
                    }
                }
            }
        };

        ChatInfo chatInfo = findChatInfo(">");
        int seq = 0;
        if (chatInfo != null) {
            seq = chatInfo.getMsgSid();
        }
        RoomJoinCommand roomJoinCommand = new RoomJoinCommand(listener, activity, ConnChatRoomJoin.class, false, roomNo, slist,
                null, flist, seq);
        roomJoinCommand.execute();
    }

    /**
     * readCount 업데이트
     */
    private void updateReadCounts(List<ConnChatReadInfo> stateList, Boolean isRefresh) {
        // Applies read counts to the user's own messages. Counts are sorted by seq. The batch is
        // dropped when its highest seq is below bubbleCount, and single entries below bubbleCount
        // are removed; that list is what gets stored. A second copy also drops entries below
        // faceChatPrevState and is applied to the loaded rows, which only ever raise a count. With
        // bubbleCount 100, faceChatPrevState 120 and seqs 90, 110 and 130, 110 and 130 are stored
        // and only 130 is shown.
        if (stateList == null || stateList.size() <= 0) {
            return;
        }

        List<ConnChatReadInfo> sort_readInfoList = new ArrayList<ConnChatReadInfo>();
        sort_readInfoList.addAll(stateList);
        Collections.sort(sort_readInfoList, new MessageUtils.seqAscCompare());

        // 최하단값이 현재 하단값보다 낮으면 무시.
        if (sort_readInfoList.size() <= 0
                || sort_readInfoList.get(sort_readInfoList.size() - 1).getSeq() < bubbleCount) {
            Timber.d("mFirstDBTrueSid : " + bubbleCount);
            return;
        }

        // 최상단값이 현재 하단값보다 낮으면 무시.
        while (sort_readInfoList.size() > 0 && bubbleCount > sort_readInfoList.get(0).getSeq()) {
            sort_readInfoList.remove(0);
            Timber.d("db_read_list.remove(0);");
        }

        if (sort_readInfoList.isEmpty())
            return;

        List<ConnChatReadInfo> sort_readInfoList2 = new ArrayList<ConnChatReadInfo>();
        sort_readInfoList2.addAll(sort_readInfoList);
        while (sort_readInfoList2.size() > 0 && faceChatPrevState > sort_readInfoList2.get(0).getSeq()) {
            sort_readInfoList2.remove(0);
            Timber.d("db_read_list.remove(0);");
        }

        if (sort_readInfoList2.isEmpty()) {
            return;
        }

        if (faceChatPrevState <= sort_readInfoList2.get(sort_readInfoList2.size() - 1).getSeq()) { // 최하단
            int mUserNo = getUserNoAsInt();
            // Own messages and the read infos are both in ascending order, so one pass matches
            // them in turn and stops once every read info is used.
            for (ChatInfo chatInfo : chatInfos) {
                if (chatInfo.getIsMsg() && chatInfo.getUserNo() == mUserNo && chatInfo.getIsTrueSid()) {
                    ConnChatReadInfo readInfo = sort_readInfoList2.get(0);
                    if (chatInfo.getMsgSid() == readInfo.getSeq()) {
                        if (chatInfo.getReadCount() < readInfo.getCnt()) {
                            chatInfo.setReadCount(readInfo.getCnt());
                        }
                        sort_readInfoList2.remove(0);
                    }
                    if (sort_readInfoList2.size() <= 0) {
                        break;
                    }
                }
            }

            chatAdapter.notifyDataSetChanged();
        }

        UpdateReadCountListCommand updateChatRoomReadCountCommand = new UpdateReadCountListCommand(null, getActivity(), sort_readInfoList);
        updateChatRoomReadCountCommand.execute();

        // A refresh asks again for every own message that is still not fully read.
        if (isRefresh) {
            requestReadCounts(chatInfos);
        }
    }

    /**
     * readCount 리스트 조회
     */
    void requestReadCounts(List<ChatInfo> chatList) {
        // Only the user's own server-numbered messages whose read count is below the total are
        // sent; when none qualify, no request is made.
        List<ChatInfo> aniChatInfos = new ArrayList<ChatInfo>();
        for (ChatInfo chatInfo : chatList) {
            if (chatInfo.getIsMsg() && chatInfo.getIsTrueSid() && chatInfo.getUserNo() == getUserNoAsInt() && chatInfo.getReadCount() < chatInfo.getTotalReadCount()) {
                aniChatInfos.add(chatInfo);
            }
        }

        if (!aniChatInfos.isEmpty()) {
            new MsgReadCountCommand(readCountListener, getActivity(), ConnChatReadCount.class, false, roomNo, aniChatInfos).execute();
        } else {
            Timber.d("read count를 조회할 데이터가 없음.");
        }
    }

    /**
     * 쓰레드 처리..
     */
    private synchronized void saveInBackground(ChatInfo mChatInfo) {
        // The send runs on a new thread. The Handler binds to the calling thread's Looper, so this
        // has to be called on a Looper thread such as the main thread. A null message is ignored.
        if (mChatInfo == null) {
            return;
        }
        final Handler mHandler = new Handler();
        new Thread(new ChatRoomFragmentSaveInBackgroundClosure(this, mHandler, mChatInfo)).start();
    }

    // Keyed by message sid, so cancelAllMsgSaveSend can reach every running send.
    void registerSendCommand(ChatInfo chatInfo, MsgSaveSendCommand cmd) {
        msgSaveSendCommands.put(chatInfo.getMsgSid(), cmd);
    }

    void unregisterSendCommand(ChatInfo chatInfo) {
        msgSaveSendCommands.remove(chatInfo.getMsgSid());
    }

    // The keys are copied first because entries are removed while looping; removing through the
    // live key set would break the iterator.
    private void cancelAllMsgSaveSend() {
        Timber.d("allCancelCmdMsgSaveSend()");
        Iterator<Integer> iter = msgSaveSendCommands.keySet().iterator();
        List<Integer> indexList = new ArrayList<Integer>();
        while (iter.hasNext()) {
            indexList.add(iter.next());
        }

        for (Integer index : indexList) {
            MsgSaveSendCommand cmd = msgSaveSendCommands.get(index);
            if (cmd != null) {
                Timber.d("allCancelCmdMsgSaveSend() cmd cancel !");
                cmd.cancel();
                msgSaveSendCommands.remove(index);
            }
        }
    }

    /**
     * 메세지 재전송
     */
    private void sendChatInfo(final ChatInfo chatInfo) {

        // Resends a failed message. The row is first marked as sending (0) in the database and on
        // screen, then deleted and saved again. Photo and short movie rows get a new sid at the
        // bottom and are uploaded again. A missing file leaves them marked failed (-1). Other rows
        // are saved again with the same sid and sent in the background.
        updateIsSend(null, chatInfo.getMsgSid(), chatInfo.getIsSend(), chatInfo.getMsgSid(), 0);
        chatInfo.setIsSend(0);
        chatAdapter.notifyDataSetChanged();

        // For a photo whose prepared file is gone, the original contents path is tried and rebuilt
        // into a new upload file with its size. When neither file exists, the row is re-added as
        // failed.
        if ("G".equals(chatInfo.getMsgType())) {
            File file = new File(chatInfo.getLocalPath());
            if (!file.isFile()) {
                File file2 = null;
                if (StringUtils.isNotEmpty(chatInfo.getContentsPath())) {
                    file2 = new File(chatInfo.getContentsPath());
                }

                if (file2 == null || !file2.exists() || !file2.isFile()) {
                    Timber.d("file 없음 ?!");
                    ToastManager.showToast(activity, R.string.str_chat_upload_file_not_found);
                    deleteChatInfoInDb(new DefaultResultListener<Integer>() {

                        public void handleResult(Integer integer) {
                            chatInfo.setMsgSid(nextMsgSid());
                            chatInfo.setIsSend(-1);
                            chatInfo.setUpdateDt(TimeUtils.convertLocalTimeToUTC(System.currentTimeMillis()));
                            msgDBSave(chatInfo, false);
                        }

                        @Override
                        public void onResult(Integer integer) {
                            handleResult(integer);
                        }

                        @Override
                        public void onFail() {
                        }
                    }, chatInfo, true, false);
                    return;
                }

                HttpUploadImageUtil.UploadImage uploadImage = HttpUploadImageUtil.buildUploadImage(activity, chatInfo.getContentsPath());
                ContentsInfo contentsInfo = new ContentsInfo();
                contentsInfo.setWidth(uploadImage.width);
                contentsInfo.setHeight(uploadImage.height);

                chatInfo.setLocalPath(uploadImage.path);
                chatInfo.setContentsInfo(MessageUtils.contentsInfoToString(contentsInfo));
                file = new File(uploadImage.path);
            }

            final File localFile = file;
            final ChatInfo info = chatInfo;
            deleteChatInfoInDb(new DefaultResultListener<Integer>() {

                public void handleResult(Integer integer) {
                    info.setMsgSid(nextMsgSid());
                    info.setUpdateDt(TimeUtils.convertLocalTimeToUTC(System.currentTimeMillis()));
                    if (!localFile.isFile()) {
                        ToastManager.showToast(activity, R.string.str_chat_upload_file_not_found);
                        info.setIsSend(-1);
                        msgDBSave(info, false);
                        return;
                    }

                    info.setIsSend(0);
                    msgDBSave(info, false);
                    uploadPhoto(localFile, info);
                }

                @Override
                public void onResult(Integer integer) {
                    handleResult(integer);
                }

                @Override
                public void onFail() {
                }
            }, chatInfo, true, false);

        } else if ("s".equals(chatInfo.getMsgType())) {
            File file = new File(chatInfo.getLocalPath());
            if (!file.isFile()) {
                Timber.d("file 없음 ?!");
                ToastManager.showToast(activity, R.string.str_chat_upload_file_not_found);
                deleteChatInfoInDb(new DefaultResultListener<Integer>() {

                    public void handleResult(Integer integer) {
                        chatInfo.setMsgSid(nextMsgSid());
                        chatInfo.setIsSend(-1);
                        chatInfo.setUpdateDt(TimeUtils.convertLocalTimeToUTC(System.currentTimeMillis()));
                        msgDBSave(chatInfo, false);
                    }

                    @Override
                    public void onResult(Integer integer) {
                        handleResult(integer);
                    }

                    @Override
                    public void onFail() {
                    }
                }, chatInfo, true, false);
                return;
            }
            final File shortFile = file;
            // db저장 및 서버전송 요청.
            final ChatInfo info = chatInfo;
            deleteChatInfoInDb(new DefaultResultListener<Integer>() {
                public void handleResult(Integer integer) {
                    info.setMsgSid(nextMsgSid());
                    info.setIsSend(0);
                    info.setUpdateDt(TimeUtils.convertLocalTimeToUTC(System.currentTimeMillis()));
                    msgDBSave(info, false);
                    sendShortMovieUpload(shortFile, info, info.getMsg());
                }

                @Override
                public void onResult(Integer integer) {
                    handleResult(integer);
                }

                @Override
                public void onFail() {
                }
            }, chatInfo, true, false);
        } else {
            deleteChatInfoInDb(new DefaultResultListener<Integer>() {

                public void handleResult(Integer integer) {
                    msgDBSave(chatInfo, true);
                }

                @Override
                public void onResult(Integer integer) {
                    handleResult(integer);
                }

                @Override
                public void onFail() {
                }
            }, chatInfo, true, false);
        }
    }

    /**
     * 보낸 메세지 처리하기 1. db저장 채팅창에 삽입하기 2 . 쓰레드 돌려서 서버에 전송 하고 응답 처리하기
     */
    public void makeSendText() {
        // Builds a text message ("N") with the next sid and the current time in UTC, then clears
        // the box. In a live activity the message is sent directly without a local row; elsewhere
        // it is shown, stored and then sent.
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setNotNull(nextMsgSid(), roomNo, getUserNoAsInt(), "N", -1, 0, false, 0, 0,
                TimeUtils.convertLocalTimeToUTC(System.currentTimeMillis()), inputEditText.getText().toString());
        inputEditText.setText("");

        if (chatKeyCheckBox != null && chatKeyCheckBox.getVisibility() == View.VISIBLE && !isInLiveFActivity()) {
            hideKeyboard();
        }

        if (isInLiveActivity()) {
            saveInBackground(chatInfo);
        } else {
            msgDBSave(chatInfo, true);
        }
    }

    /**
     * 메세지 보내기
     * 1. db저장 채팅창에 삽입하기
     * 2 . 쓰레드 돌려서 서버에 전송 하고 응답 처리하기
     */
    public void msgDBSave(ChatInfo chatInfo, Boolean runInBackground) {
        // Shows the message at once by appending it as a newer row, then stores it. The background
        // send starts only after the insert returns and only when asked; photo and short movie
        // callers pass false because their upload sends the message.
        Timber.d("msgDBSave ");
        appendChatInfo(chatInfo, ">");
        DefaultResultListener<Boolean> resultListener = new DefaultResultListener<Boolean>() {
            public void handleResult(Boolean result) {
                if (runInBackground) {
                    saveInBackground(chatInfo);
                }
            }

            @Override
            public void onResult(Boolean result) {
                handleResult(result);
            }

            @Override
            public void onFail() {
            }
        };
        insertChatInfoCommand = new InsertChatInfoCommand(resultListener, activity, chatInfo);
        insertChatInfoCommand.execute();
    }
	private Boolean isFaceChat = false;
	boolean isFinish = false;
	private Uri videoUri = null;

	// Sends each selected item. Avatars go out as avatar messages, other items as movie messages
	// ("M") with the movie seq, thumbnail, file size and video size. Every message is stored and
	// sent in the background.
	public void sendVideo(List<MovieSelectContent> list) {

		visibleOptionArea(false);

		for(MovieSelectContent msc : list){

			// avatar
			if (AvatarUtil.getIsAvatar(msc.getAVTTYPE1())) {
				sendAvatar(msc.getAVTTYPE(), Integer.toString(msc.getAVTNO()), msc.getTHUMBA_PATH(), msc.getANIMATEDIMG(), null);
				continue;
			}

			int movie_seq = msc.getMOVIESEQ();
			String thumb_path = msc.getTHUMBA_PATH();
			Timber.d("thumb_path : " + thumb_path);
			int sourceFileSize = msc.getSOURCEFILESIZE();
			Timber.d("movie_seq : " + movie_seq + " / thumb_path : " + thumb_path);

			ContentsInfo contentsinfo = new ContentsInfo();
			contentsinfo.setWidth(msc.getSOURCEVIDEOWIDTH());
			contentsinfo.setHeight(msc.getSOURCEVIDEOHEIGHT());

			ChatInfo chatinfo = new ChatInfo();
			chatinfo.setData(
					nextMsgSid(), roomNo,
					getUserNoAsInt(),
					null,
					"M",
					null,
					thumb_path,
					null,
					null,
					null,
					Integer.toString(movie_seq),
					sourceFileSize,
					contentsinfo,
					0L,
					1,
					0,
					false, 0, 0, System.currentTimeMillis());

			msgDBSave(chatinfo, true);
		}
	}

	// Sends one photo ("G") with its size and original path. A path that is not a file is ignored.
	// The row is shown and stored first; the message itself is sent by FileUploadListener after
	// the upload succeeds.
	public synchronized void sendPhoto(String filePath, int width, int height, String originalPath) {
		Timber.d("## sendPhoto start file_path : " + filePath + "/" + width + "/" + height + "/originalPath : " + originalPath);

		visibleOptionArea(false);

		File photo = new File(filePath);

		if (!photo.isFile()) {
			Timber.d("file 없음 ?!");
			return;
		}

		ChatInfo chatinfo = new ChatInfo();
		ContentsInfo contentsinfo = new ContentsInfo();

		contentsinfo.setWidth(width);
		contentsinfo.setHeight(height);

		chatinfo.setData(
				nextMsgSid(),
				roomNo,
				getUserNoAsInt(),
				null,
				"G",
				null,
				null,
				null,
				originalPath,
				photo.getPath(),
				null,
				photo.length(),
				contentsinfo,
				0L,
				0,
				0,
				false,
				0,
				0,
				System.currentTimeMillis()
		);

		// send photo to screen first
		msgDBSave(chatinfo, false);
		// upload photo file
		uploadPhoto(photo, chatinfo);
	}

	// Builds a short movie message ("s") with the typed text, thumbnail, file and thumbnail size,
	// shows it, closes the preview and uploads the file. The upload reply carries the server
	// message.
	private void prepareShortMovie(ShortMovieInfo shortMovieInfo, String msg) {
		File shortMovieFile = new File(shortMovieInfo.getFilePath());

		ChatInfo chatInfo = new ChatInfo();
		ContentsInfo contentsInfo = new ContentsInfo();

		contentsInfo.setWidth(shortMovieInfo.getBitmapInfo().bitmapWidth);
		contentsInfo.setHeight(shortMovieInfo.getBitmapInfo().bitmapHeight);

		chatInfo.setData(
				nextMsgSid(),
				roomNo,
				getUserNoAsInt(),
				msg,
				"s",
				null,
				null,
				shortMovieInfo.getThumbPath(),
				null,
				shortMovieFile.getPath(),
				null,
				shortMovieFile.length(),
				contentsInfo,
				0L,
				0,
				0,
				false,
				0,
				0,
				System.currentTimeMillis());

		// show the message on screen first
		msgDBSave(chatInfo, false);
		resetPlayback();
		// upload short movie file
		sendShortMovieUpload(shortMovieFile, chatInfo, chatInfo.getMsg());
	}

	// Uploads a short movie with its text. The upload names the last server sid, or this message's
	// own sid when none is loaded. A result code of 100 with a message list replaces the local row
	// with the server rows. Any other outcome marks the row failed (-1). One retry is allowed when
	// the command reports it can retry, the screen is alive and the device is online.
	public void sendShortMovieUpload(final File movieFile, final ChatInfo chatInfo, final String msg) {
		// use the msgSid of the ">" entry if there is one, else the msgSid of this message
		ChatInfo c = findChatInfo(">");
		int reqChatSid = -1;

		if (c != null)
			reqChatSid = c.getMsgSid();
		else
			reqChatSid = chatInfo.getMsgSid();

		final int requestChatSid = reqChatSid;

		ResultListener shortMovieMultiPartsUploadListenter = new ResultListener() {
			boolean mIsRetry = false;

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
			}

			@Override
			public void onResult(Object result) {
				handleSendResult((ConnChatMsgSave) result);
			}

			public void handleSendResult(ConnChatMsgSave connMsgSave) {
				Timber.d("sendShortMovie onResult");

				// Every outcome removes the command from the map, so onDestroy does not cancel a
				// finished upload.
				removeUploadCommand(chatInfo);

				if (connMsgSave != null && connMsgSave.getResultCodeInt() == 100) {
					Timber.d("short movie upload 성공");

					if (connMsgSave.getList() == null) {
						updateIsSend(null, chatInfo.getMsgSid(), chatInfo.getIsSend(), chatInfo.getMsgSid(), -1);
						chatInfo.setIsSend(-1);
						// 전송상태 refresh.
						chatAdapter.notifyDataSetChanged();

						return;
					}

					// 보내는 메시지 삭제
					removeChatInfo(chatInfo, false, true);
					List<ChatInfo> result = MessageUtils.ConnChatMsgListToChatList(connMsgSave.getList(), roomNo, 1);

					handleLoadedChats(result, ">");
					requestReadCounts(result);
					updateListUi(result, ">", true);
				} else {
					updateIsSend(null, chatInfo.getMsgSid(), chatInfo.getIsSend(), chatInfo.getMsgSid(), -1);
					chatInfo.setIsSend(-1);
					// 전송상태 refresh.
					chatAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onFail() {
			}

			@Override
			public void onFail(boolean isRetry) {
				Timber.d("sendShortMovie onFail");

				removeUploadCommand(chatInfo);

				// mIsRetry stays true after the first retry, and the retry command is built with
				// retrying disabled, so at most one retry happens.
				if (!this.mIsRetry && isRetry && activity != null && !activity.isFinishing() && NetworkUtils.isOnline(activity)) {
					this.mIsRetry = isRetry;
					ShortUploadMultiPartsCommand cmd = new ShortUploadMultiPartsCommand(
							this,
							activity,
							ConnChatMsgSave.class,
							false,
							roomNo, msg,
							requestChatSid);
					cmd.setRetryEnable(!this.mIsRetry);
					cmd.put("file", movieFile);
					cmd.execute();

					putUploadCommand(chatInfo, cmd);
				} else {
					updateIsSend(null, chatInfo.getMsgSid(), chatInfo.getIsSend(), chatInfo.getMsgSid(), -1);
					chatInfo.setIsSend(-1);
					// 전송상태 refresh.
					chatAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onProgress(final long progress, final long totalSize) {
				if (getActivity() == null || getActivity().isFinishing())
					return;

				Timber.d("Alex progress : " + progress + " / totalSize : " + totalSize);

				// Progress arrives off the main thread. The row index is looked up here and the
				// row is updated on the main thread through handler.
				final int pos = findChatInfoIndex(chatInfo);
				chatInfo.setSendProgress(progress);
				chatInfo.setSendTotal(totalSize);
				handler.post(new Runnable() {
					@Override
					public void run() {
						updateSendProgress(requestChatSid, progress, totalSize, pos, false);
					}
				});
			}

			@Override
			public void onCancel() {
				Timber.d("sendShortMovie onCancel");

				removeUploadCommand(chatInfo);

				updateIsSend(null, chatInfo.getMsgSid(), chatInfo.getIsSend(), chatInfo.getMsgSid(), -1);
				chatInfo.setIsSend(-1);
				// 전송상태 refresh.
				chatAdapter.notifyDataSetChanged();
			}

			@Override
			public void setTag(Object tag) {
			}

			@Override
			public Object getTag() {
				return null;
			}

			@Override
			public int getRequestTimeout() {
				return 0;
			}
		};

		ShortUploadMultiPartsCommand cmd = new ShortUploadMultiPartsCommand(
				shortMovieMultiPartsUploadListenter,
				this.activity,
				ConnChatMsgSave.class,
				false,
				this.roomNo, msg,
				requestChatSid);
		cmd.put("file", movieFile);
		cmd.execute();

		putUploadCommand(chatInfo, cmd);
	}

	private void uploadPhoto(File uploadFile, ChatInfo chatInfo) {
		// photo upload start
		uploadPhotoFile(uploadFile, chatInfo, true);
	}

	// Uploads a photo under its message sid with the shared uploader, created on first use.
	// isRetry tells the uploader whether a retry is still allowed. Nothing starts once the
	// activity is finishing.
	private synchronized void uploadPhotoFile(File uploadFile, ChatInfo chatInfo, boolean isRetry) {
		Timber.d("sendPhotoUpload(): uploadFile=" + uploadFile.getPath() + ", retry=" + isRetry);

		if (activity == null || activity.isFinishing())
			return;

		if (imageUploader == null) {
			imageUploader = new ImageUploader();
		}

		FileUploadListener uploadListener = new FileUploadListener(this, uploadFile, chatInfo);
		imageUploader.upload(activity, uploadFile, uploadListener, isRetry, chatInfo.getMsgSid());
	}

	// pos is the row's index in the adapter; subtracting the first visible position gives the
	// child view. Rows off screen or without a holder are skipped. The cancel button of the
	// matching side is hidden and its click listener removed.
	private void hideSendProgress(int reqChatSid, int pos, boolean isMine) {
		int first = this.mListView.getFirstVisiblePosition();
		int last = this.mListView.getLastVisiblePosition();
		View view;
		int idx = pos - first;

		if (idx > last || idx < 0 || this.mListView == null) {
			return;
		}

		view = this.mListView.getChildAt(idx);
		if (view == null) {
			return;
		}

		NormalChatListAdapter.ListViewHolder holder = (NormalChatListAdapter.ListViewHolder) view
				.getTag(R.integer.tag_common);
		if (holder == null) {
			return;
		}

		View holderContainerView = null;
		ImageView cancelView = null;
		if (isMine) {
			holderContainerView = holder.myMessage.container;
			cancelView = holder.myMessage.cancelButton;
		} else {
			holderContainerView = holder.otherMessage.container;
			cancelView = holder.otherMessage.cancelButton;
		}

		if (holderContainerView != null && cancelView != null) {
			cancelView.setVisibility(View.GONE);
			cancelView.setOnClickListener(null);
		}
	}

	// Shows upload progress in a visible row. isAvatar true uses the own-message container and
	// shows a cancel button tied to reqChatSid; false uses the other container and hides the
	// button. Both numbers use the total's divider, so they share a unit.
	private void updateSendProgress(final int reqChatSid, long progress, long totalSize, int pos, boolean isAvatar) {

		int first = this.mListView.getFirstVisiblePosition();
		int last = this.mListView.getLastVisiblePosition();

		// 나의 photo 일 경우 ListViewHolder#myMessage 에 프로그레스 표시
		// 상대편 photo 일 경우 ListViewHolder#otherMessage 에 프로그레스 표시
		View view;
		int idx = pos - first;

		if (idx > last || idx < 0 || this.mListView == null) {
			return;
		}

		view = this.mListView.getChildAt(idx);

		if (view == null) {
			return;
		}

		NormalChatListAdapter.ListViewHolder holder = (NormalChatListAdapter.ListViewHolder) view
				.getTag(R.integer.tag_common);

		if (holder == null) {
			return;
		}

		View holderContainerView = null;
		ImageView cancelView = null;
		holderContainerView = isAvatar ? holder.myMessage.container : holder.otherMessage.container;
		cancelView = isAvatar ? holder.myMessage.cancelButton : holder.otherMessage.cancelButton;

		if (holderContainerView != null && cancelView != null) {
			if (isAvatar) {
				cancelView.setVisibility(View.VISIBLE);
				cancelView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelCurrentUpload(reqChatSid);
					}
				});
			} else {
				cancelView.setVisibility(View.GONE);
			}

			TextView progressTextView = (TextView) holderContainerView
					.findViewById(R.id.chat_msg_send_progress_text);

			if (progressTextView == null) {
				return;
			}

			FileUtil.sizeInfo totalSize_info = FileUtil.getStringSizeLengthFileInMB(totalSize, true);

			String progressStr = FileUtil
					.getStringSizeLengthFileInMB2(progress,
							totalSize_info.baseDivider, false);
			progressTextView.setText(progressStr + "/" + totalSize_info.result);
		}
	}

	private synchronized void putUploadCommand(ChatInfo chatInfo, ShortUploadMultiPartsCommand command) {
		shortUploadCommands.put(chatInfo.getMsgSid(), command);
	}

	private synchronized void removeUploadCommand(ChatInfo chatInfo) {
		int key = chatInfo.getMsgSid();
		shortUploadCommands.remove(key);
	}

	// The keys are copied before cancelling, because each cancelled entry is removed from the map
	// during the loop.
	private synchronized void cancelAllShortUploads() {
		Timber.d("allCancelCmdShortUpload()");
		Iterator<Integer> allShortUploadCommands = shortUploadCommands.keySet().iterator();

		List<Integer> allShortUploadCommandsTemp = new ArrayList<Integer>();

		while (allShortUploadCommands.hasNext())
			allShortUploadCommandsTemp.add(allShortUploadCommands.next());

		for (Integer allShortUploadCommandTemp : allShortUploadCommandsTemp) {

			ShortUploadMultiPartsCommand cmd = shortUploadCommands.get(allShortUploadCommandTemp);

			if (cmd == null)
				continue;

			Timber.d("allCancelCmdShortUpload() cmd cancel !");
			cmd.cancel();
			shortUploadCommands.remove(allShortUploadCommandTemp);
		}
	}

	private synchronized void cancelShortUpload(int requestSid) {

		ShortUploadMultiPartsCommand cmd = shortUploadCommands.get(requestSid);

		if (cmd == null)
			return;

		Timber.d("cancelCmdShortUpload() cmd cancel !");
		cmd.cancel();
		shortUploadCommands.remove(requestSid);
	}

	// For avatar type "70" the animated image doubles as the thumbnail. The send is also recorded
	// in the local avatar history with its type, sound, product and title.
	public void sendAvatar(AvatarListItem item, String msg) {
		String avtType = item.getAvtType();
		String avtNo = item.getAvtNo();
		String animatedImg = item.getAnimatedImg();
		String thumbPath = avtType.equals("70") ? item.getAnimatedImg() : item.getThumb();
		sendAvatar(avtType, avtNo, thumbPath, animatedImg, msg);
		saveAvatarUseHistory(avtType, item.getAvtType1(), avtNo, thumbPath, animatedImg, item.getSoundPath(),
				item.getProduct_seq(), item.getTitle());
	}

	private void saveAvatarUseHistory(String avtType, String avtType1, String avtNo, String avtThumb,
			String animatedImg, String soundPath, String productSeq, String title) {
		Timber.d("avtType=" + avtType + ", avtType1=" + avtType1 + ", avtNo=" + avtNo + ", avtThumb=" + avtThumb
				+ ", animatedImg=" + animatedImg + ", soundPath=" + soundPath);
		DBTblAvatarUseHistoryApi historyApi = new DBTblAvatarUseHistoryApi(getActivity());
		AvatarListItem historyItem = new AvatarListItem();
		historyItem.setAvtType(avtType);
		historyItem.setAvtType1(avtType1);
		historyItem.setAvtNo(avtNo);
		historyItem.setThumb(avtThumb);
		historyItem.setAnimatedImg(animatedImg);
		historyItem.setSoundPath(soundPath);
		historyItem.setProduct_seq(productSeq);
		historyItem.setTitle(title);
		Timber.d("isInserted=" + historyApi.insert(historyItem).booleanValue());
	}

	// Sends an avatar message ("A"), first closing the preview and the option panel. Text of only
	// spaces becomes no message; a real message clears the edit box. Acticons use
	// setAvatarAsActicon, which also stores the animation path as the play path.
	public void sendAvatar(String avtType, String avtNo, String thumbPath, String animPath, String msg) {
		resetPlayback();
		visibleOptionArea(false);
		Timber.d("sendAvatar avt_no : " + avtNo + " / thumb_path : " + thumbPath);

		// a blank message is sent as no message
		String message;
		if (msg != null && msg.trim().length() == 0) {
			message = null;
		} else {
			message = msg;
		}

		if (!StringUtils.isEmpty(message)) {
			inputEditText.setText("");
		}

		ChatInfo chatinfo = new ChatInfo();
		if (AvatarUtil.getIsActicon(avtType)) {
			chatinfo.setAvatarAsActicon(nextMsgSid(), roomNo, getUserNoAsInt(), message, "A", avtType, null, thumbPath,
					null, animPath, null, animPath, avtNo, 0L, 0L, 1, 0, false, 0, 0, System.currentTimeMillis());
		} else {
			chatinfo.setAvatar(nextMsgSid(), roomNo, getUserNoAsInt(), message, "A", avtType, null, thumbPath, null,
					animPath, null, avtNo, 0L, 0L, 1, 0, false, 0, 0, System.currentTimeMillis());
		}

		msgDBSave(chatinfo, true);
	}

	void updateIsSend(DefaultResultListener<Boolean> listener, int msgSid, int isSend, int targetMsgSid,
			int newIsSend) {
		this.updateIsSendCommand = new UpdateIsSendChatInfoCommand(listener, activity, msgSid, isSend, targetMsgSid,
				newIsSend);
		this.updateIsSendCommand.execute();
	}

	// msgSid after the last message in the list, or else after the last one stored in the db
	private int nextMsgSid() {
		// The next local sid is one past the last row in the list: after 57 comes 58. With an
		// empty list it is one past the last stored row in the database, or 0 when the database is
		// empty too.
		int msgSid;
		if (chatInfos != null && chatInfos.size() > 0) {
			msgSid = chatInfos.get(chatInfos.size() - 1).getMsgSid() + 1;
		} else {
			ChatInfo lastChatInfo = new DBTblChatInfoApi(activity).selectLast();
			msgSid = lastChatInfo != null ? lastChatInfo.getMsgSid() + 1 : 0;
		}
		return msgSid;
	}

	/***********************************************************************
	 * menu area
	 **********************************************************************/
	public void visibleOptionArea(Boolean visible) {
		// chatOptionArea must exist, because this is called without a null check.
		chatOptionArea.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public Boolean getVisibleOptionArea() {
		return (chatOptionArea != null) && (chatOptionArea.getVisibility() == View.VISIBLE);
	}

	public void visiblePlusArea() {
		// Toggles the plus panel. With the plus panel already open the whole option area closes;
		// with the avatar panel open it switches to plus. Opening hides the keyboard and closes a
		// face area that has no running face chat.
		if (chatOptionArea.getVisibility() == View.VISIBLE) {
			if (bottomPlusArea.getVisibility() == View.VISIBLE) {
				chatOptionArea.setVisibility(View.GONE);
			} else {
				bottomPlusArea.setVisibility(View.VISIBLE);
				chatAvatar.setVisibility(View.GONE);
				hideKeyboard();

				if (getFaceAreaVisible() && !isFaceChatProcess() && !roomInfo.getIsFaceChat())
					visibleFaceChatArea(false);
			}
		} else {
			bottomPlusArea.setVisibility(View.VISIBLE);
			chatAvatar.setVisibility(View.GONE);
			chatOptionArea.setVisibility(View.VISIBLE);
			hideKeyboard();

			if (getFaceAreaVisible() && !isFaceChatProcess() && !roomInfo.getIsFaceChat())
				visibleFaceChatArea(false);
		}
	}

	public void visibleAvatarArea() {
		// The same toggle for the avatar panel. Opening also starts the category list; closing
		// also clears any avatar preview.
		if (chatOptionArea.getVisibility() == View.VISIBLE) {
			if (chatAvatar.getVisibility() == View.VISIBLE) {
				chatOptionArea.setVisibility(View.GONE);
				resetPlayback();
			} else {
				bottomPlusArea.setVisibility(View.GONE);
				chatAvatar.setVisibility(View.VISIBLE);
				hideKeyboard();

				if (getFaceAreaVisible() && !isFaceChatProcess() && !roomInfo.getIsFaceChat())
					visibleFaceChatArea(false);

				chatAvatar.startAvatarCategoryList();
			}
		} else {
			bottomPlusArea.setVisibility(View.GONE);
			chatAvatar.setVisibility(View.VISIBLE);
			chatOptionArea.setVisibility(View.VISIBLE);
			hideKeyboard();

			if (getFaceAreaVisible() && !isFaceChatProcess() && !roomInfo.getIsFaceChat())
				visibleFaceChatArea(false);

			chatAvatar.startAvatarCategoryList();
		}
	}

	private void startPhotoViewer(int pos, int fileType) {
		// Called with the room number and the message sid.
		ChocoPhotoViewerFActivity.start(getActivity(), pos, fileType);
	}

	// Opens the preview for a short movie. The thumbnail load ends in ImageLoadPlayerListener,
	// which builds the player for videoUri. The send button is re-checked because a pending movie
	// counts as content.
	public void playShortMovie(ShortMovieInfo movie) {

		videoUri = Uri.parse(movie.getFilePath());

		if (avatarPlayerTotalArea != null) {
			avatarPlayerTotalArea.setVisibility(View.VISIBLE);
		}
		pictureView.setVisibility(View.VISIBLE);
		playerContainer.setVisibility(View.VISIBLE);
		avatarPngView.setVisibility(View.VISIBLE);
		avatarPngView.setImageDrawable(null);

		ImageViewKt.loadScaledView(pictureView, movie.getThumbPath(), imageResultListener);
		sendButton.setEnabled(canSendMessage());
	}

    private boolean avtSelected = false;

    // ShortMovie
    private int indexDp = -1;

    // Previews an avatar before sending. It clears the old preview and stops the list's APNG, then
    // chooses a view by type: APNG and MiniMe use the APNG player, PNG and GIF use the image view,
    // acticons use the acticon player, and anything else is a video. A video uses the new player
    // through a story detail request when supported, or the older ChocoPlayer otherwise. The
    // avatar becomes the selected one, which the send button posts.
    public void playAvtVideo(AvatarListItem avatar) {

        resetPlayback();

        if (chatAdapter != null && chatAdapter.getApngPlayer() != null) {
            ChocoAPNGPlayer apngPlayer = chatAdapter.getApngPlayer();
            apngPlayer.stop();
        }

        apngContainer.removeAllViews();
        if (AvatarUtil.getIsAPNG(avatar.getAvtType(), avatar.getAvtType1())) {
            playerContainer.setVisibility(View.GONE);
            apngContainer.setVisibility(View.VISIBLE);
            avatarPngView.setVisibility(View.GONE);

            /**
             * APNG Media Thumbnail
             */
            String apng = ThumbnailUtil.getMediaThumbnail(avatar.getAnimatedImg(), ThumbnailUtil.MediaThumbnailType._640);
            String sound = ThumbnailUtil.getSoundUrl(avatar.getSoundPath());
            String thumnail = ThumbnailUtil.getMediaThumbnail(avatar.getThumb(), ThumbnailUtil.MediaThumbnailType._640);

            apngPlayer = new ChocoAPNGPlayer(activity, apngContainer, avatar.getAvtNo(), thumnail, apng, sound, true, 0, 0, false, false);
        } else if (AvatarUtil.getIsPNG(avatar.getAvtType())) {

            playerContainer.setVisibility(View.GONE);
            apngContainer.setVisibility(View.GONE);
            avatarPngView.setVisibility(View.VISIBLE);

            if (apngPlayer != null) {
                apngPlayer.stop();
            }
            String imageUrl = ThumbnailUtil.getMediaThumbnail(avatar.getThumb(), ThumbnailUtil.MediaThumbnailType._640);
            ImageViewKt.loadNoRound(avatarPngView, imageUrl);

        } else if (AvatarUtil.getIsActicon(avatar.getAvtType())) {
            playerContainer.setVisibility(View.GONE);
            apngContainer.setVisibility(View.VISIBLE);
            avatarPngView.setVisibility(View.GONE);
            String apng = ThumbnailUtil.getMediaThumbnail(StringUtils.isEmpty(avatar.getAnimatedImg()) ? avatar.getThumbOriImage2d() : avatar.getAnimatedImg(), ThumbnailUtil.MediaThumbnailType._640);
            String thumbUrl = ThumbnailUtil.getMediaThumbnail(avatar.getThumb(), ThumbnailUtil.MediaThumbnailType._640);
            Object[] args = new Object[]{null, null, apngContainer, 0, thumbUrl, apng, "", true, true, null, 0};
            // player type 11: acticon player
            acticonPlayer = (ChocoActiconPlayer) ChocoPlayerFactory.createPlayer(activity, 11, -1, null, null, "60", args);
            acticonPlayer.setOnPlayListener(new ChocoPlayerInf.OnPlayListener() {
                @Override
                public void onPlayed(ChocoPlayerInf player) {
                }

                @Override
                public void onStopped(ChocoPlayerInf player) {
                }
            });
            acticonPlayer.startPlayer();

        } else if (AvatarUtil.getIsGIF(avatar.getAvtType())) {
            playerContainer.setVisibility(View.GONE);
            apngContainer.setVisibility(View.GONE);
            avatarPngView.setVisibility(View.VISIBLE);
            if (apngPlayer != null) {
                apngPlayer.stop();
            }
            String url = ThumbnailUtil.getEventThumbnail(avatar.getAnimatedImg());
            ImageViewKt.loadGifImage(avatarPngView, url, 4);
        } else if (AvatarUtil.getIsMiniMe(avatar.getAvtType(), avatar.getAvtType1())) {
            playerContainer.setVisibility(View.GONE);
            apngContainer.setVisibility(View.VISIBLE);
            avatarPngView.setVisibility(View.GONE);

            /**
             * APNG Media Thumbnail
             */
            String apng = ThumbnailUtil.getMediaThumbnail(avatar.getAnimatedImg(), ThumbnailUtil.MediaThumbnailType._640);
            String sound = ThumbnailUtil.getSoundUrl(avatar.getSoundPath());
            String thumnail = ThumbnailUtil.getMediaThumbnail(avatar.getThumb(), ThumbnailUtil.MediaThumbnailType._640);

            apngPlayer = new ChocoAPNGPlayer(activity, apngContainer, avatar.getAvtNo(), thumnail, apng, sound, true, 0, 0, false, false);
        } else {

            playerContainer.setVisibility(View.VISIBLE);
            apngContainer.setVisibility(View.GONE);
            avatarPngView.setVisibility(View.GONE);

            if (chatAdapter.getApngPlayer() != null) {
                chatAdapter.getApngPlayer().stop();
            }

            Timber.i("dynaflex >> playAvtVideo() ");

            int liveVisible = 0;
            int no = Integer.parseInt(avatar.getAvtNo());
            // The new player path sets indexDp and waits for the story detail. Its thumbnail load
            // then creates the player.
            if (Utility.supportNewPlayer()) {
                indexDp = 0;
                requestStoryDetail("AVAT", no);
            } else {
                chocoPlayer = new ChocoPlayer(activity, (ViewGroup) playerContainer, liveVisible, false);
                chocoPlayer.setData("AVAT", no);
            }
        }

        if (avatarPlayerTotalArea != null) {
            avatarPlayerTotalArea.setVisibility(View.VISIBLE);
        }

        selectedAvatar = avatar;
        avtSelected = true;

        // 아바타 썸네일 정보 업데이트
        LiveDetailActivityL.correctionSelectedAvatarInfo(selectedAvatar);

        sendButton.setEnabled(canSendMessage());
    }

    private String avatarNo = null;
    private String avatarUrl = null;

    // Fetches the avatar's story to get its VOD address and thumbnail. The number and type are
    // kept in fields because ImageLoadPlayerListener passes them to the player it creates.
    private void requestStoryDetail(String type, int no) {

        avatarNo = String.valueOf(no);
        avatarUrl = type;

        DefaultResultListener avatarStoryResultListener = new DefaultResultListener() {
            @Override
            public void onResult(Object result) {
                onStoryDetailLoaded((StoryDetailInfo) result);
            }

            public void onStoryDetailLoaded(StoryDetailInfo result) {

                storyDetail = result;

                // Only a result code of 100 is used. The thumbnail load that follows triggers
                // ImageLoadPlayerListener.
                if (storyDetail.getResultCodeInt() == 100) {
                    String videoUrl = null;
                    String media = null;
                    // A failure to resolve the VOD URL is logged and leaves videoUrl null, which
                    // then leaves videoUri null: the picture shows without a player.
                    try {
                        videoUrl = ThumbnailUtil.getVODUrlFromStoryDetail(storyDetail.getResultData().getPlayData());
                    } catch (Exception e) {
                        Timber.w("setVideoData(): " + e.getMessage());
                    }
                    videoUri = videoUrl != null ? Uri.parse(videoUrl) : null;

                    if (storyDetail.getResultData().getThumbnailUrl() != null) {

                        media = ThumbnailUtil.getMediaThumbnail(storyDetail.getResultData().getThumbnailUrl(), ThumbnailUtil.MediaThumbnailType._400);

                        pictureView.setVisibility(View.VISIBLE);

                        ImageViewKt.loadScaledView(pictureView, media, imageResultListener);

                        Timber.i("chatroom thumbnailUrl=" + media);
                    }

                }
            }

            @Override
            public void onFail() {

            }
        };
        StoryDetailCommand storyDetailCommand = new StoryDetailCommand(avatarStoryResultListener, getActivity(), StoryDetailInfo.class, false, no, type);
        storyDetailCommand.execute();
    }

    // Clears every pending preview: short movie, story, selected avatar and video address. It
    // releases the players and hides the preview views. The send button is re-checked only for an
    // empty box; typed text keeps it enabled.
    private void resetPlayback() {
        videoUri = null;
        shortMovieInfo = null;
        storyDetailInfo = null;

        if (avatarPlayerTotalArea != null) {
            avatarPlayerTotalArea.setVisibility(View.GONE);
        }

        if (playerContainer != null) {
            if (playerInf != null && playerInf instanceof ChocoExoPlayer) {
                playerInf.releasePlayer();
                playerInf = null;
            }
            if (chocoPlayer != null) {
                chocoPlayer.removePlayer();
                chocoPlayer = null;
            }
        }
        if (apngContainer != null) {
            apngContainer.removeAllViews();
        }
        if (avatarPngView != null) {
            avatarPngView.setVisibility(View.GONE);
        }
        if (apngPlayer != null) {
            apngPlayer.stop();
        }
        selectedAvatar = null;
        avtSelected = false;
        if (inputEditText.getText().toString().trim().length() == 0) {
            sendButton.setEnabled(canSendMessage());
        }
    }

    private Boolean faceChatEnabled = false;

    private int displayMode = 0;

    private Button faceChatButton;


    private Button cameraButton;
    private Button smallButton;
    private Button replaceButton;
    private Button myScreenButton;


    // Shows what stands in for each slot's camera. View type 0 hides every replacement and
    // releases its players, type 1 shows the avatar and type 2 the profile image. With
    // Debug.CHAT_FACECHAT_REPLACE off an avatar shows only as an icon; with it on, the avatar
    // plays as APNG, PNG or video. A null slot releases its players and ends the pass, so later
    // slots keep their previous state.
    private void refreshFaceReplaceViews() {

        if (Debug.CHAT_FACECHAT_REPLACE == false) {

            if (faceReplaceAreas == null || vcsTotalInfo == null) {
                return;
            }
            VcsPositionDetailInfo[] positionInfos = vcsTotalInfo.getPositionDetailInfos();
            if (positionInfos == null) {
                return;
            }

            for (int i = 0; i < positionInfos.length; i++) {
                VcsPositionDetailInfo posInfo = positionInfos[i];
                if (posInfo == null) {
                    releaseFaceChatSlot(i);
                    return;
                }
                if (posInfo.getViewType() == 0) { /* 제거(NONE) -> off 되어야함 */
                    faceReplaceAreas.get(i).setVisibility(View.GONE);
                    if (faceSurfaceViews.size() > i && faceSurfaceViews.get(i) != null) {
                        faceSurfaceViews.get(i).setVisibility(View.INVISIBLE);
                    }
                    faceAvtPlayerAreas.get(i).setVisibility(View.INVISIBLE);
                    apngLayouts.get(i).setVisibility(View.GONE);
                    facePngViews.get(i).setVisibility(View.GONE);
                    faceReplaceProfileViews.get(i).setVisibility(View.GONE);

                    releaseExoSlot(i);
                    releaseVodSlot(i);
                    releaseApngSlot(i);

                } else if (posInfo.getViewType() == 1) { /* 아바타 */
                    faceReplaceAreas.get(i).setVisibility(View.VISIBLE);
                    faceReplaceProfileViews.get(i).setVisibility(View.GONE);

                    if (faceSurfaceViews.size() > i && faceSurfaceViews.get(i) != null) {
                        faceSurfaceViews.get(i).setVisibility(View.INVISIBLE);
                    }
                    faceAvtPlayerAreas.get(i).setVisibility(View.INVISIBLE);
                    apngLayouts.get(i).setVisibility(View.GONE);
                    facePngViews.get(i).setVisibility(View.VISIBLE);

                    // The icon's size follows the mode: small for the mode 0 strip, large for the
                    // solo and grid modes.
                    if (faceViewMode == 0) {
                        facePngViews.get(i).setImageResource(R.drawable.ico_alternative01_s);
                    } else if (faceViewMode == 2) {
                        facePngViews.get(i).setImageResource(R.drawable.ico_alternative01);
                    } else if (faceViewMode == 1) {
                        facePngViews.get(i).setImageResource(R.drawable.ico_alternative01);
                    }

                } else if (posInfo.getViewType() == 2) { /* 프로필 이미지로 대체 */
                    faceReplaceAreas.get(i).setVisibility(View.VISIBLE);
                    if (faceSurfaceViews.size() > i && faceSurfaceViews.get(i) != null) {
                        faceSurfaceViews.get(i).setVisibility(View.INVISIBLE);
                    }
                    faceAvtPlayerAreas.get(i).setVisibility(View.INVISIBLE);
                    apngLayouts.get(i).setVisibility(View.GONE);
                    facePngViews.get(i).setVisibility(View.GONE);
                    faceReplaceProfileViews.get(i).setVisibility(View.VISIBLE);

                    String imgPath = null;
                    int scaleType = R.drawable.facechat_thum_big;
                    // Profile images use a 200 size for the mode 0 strip and 600 for the larger
                    // modes.
                    if (faceViewMode == 0) {
                        imgPath = ThumbnailUtil.getProfileImgUrl(posInfo.getThumbnailPath(), ThumbnailUtil.ProfileImgType._200);
                        scaleType = R.drawable.facechat_thum_small;
                    } else if (faceViewMode == 2) {
                        imgPath = ThumbnailUtil.getProfileImgUrl(posInfo.getThumbnailPath(), ThumbnailUtil.ProfileImgType._600);
                        scaleType = R.drawable.facechat_thum_big;
                    } else if (faceViewMode == 1) {
                        imgPath = ThumbnailUtil.getProfileImgUrl(posInfo.getThumbnailPath(), ThumbnailUtil.ProfileImgType._600);
                        scaleType = R.drawable.facechat_thum_big;
                    }

                    Timber.d("mFaceReplaceProfileList.get(i).getWidth() : " + faceReplaceProfileViews.get(i).getWidth());
                    Timber.d("mFaceReplaceProfileList.get(i).getHeight() : " + faceReplaceProfileViews.get(i).getHeight());
                    Timber.d("mFaceReplaceProfileList.get(i).getLayoutParams().width : " + faceReplaceProfileViews.get(i).getLayoutParams().width);
                    Timber.d("mFaceReplaceProfileList.get(i).getLayoutParams().height : " + faceReplaceProfileViews.get(i).getLayoutParams().height);

                    /* 이미지의 경우는 캐시가 되어 있고 이미지 정보가 바뀐것이 아니기때문에 반드시 바꾸어 줘야 한다. */
                    faceReplaceProfileViews.get(i).setTag(R.integer.tag_common, null);
                    ImageViewKt.loadNoRound(faceReplaceProfileViews.get(i), imgPath, ImageView.ScaleType.CENTER_CROP, scaleType);
                }
            }
        } else {
            if (faceReplaceAreas == null || vcsTotalInfo == null) {
                return;
            }
            VcsPositionDetailInfo[] positionInfos = vcsTotalInfo.getPositionDetailInfos();
            if (positionInfos == null) {
                return;
            }

            for (int i = 0; i < positionInfos.length; i++) {
                VcsPositionDetailInfo posInfo = positionInfos[i];
                if (posInfo == null) {
                    releaseFaceChatSlot(i);
                    return;
                }
                if (posInfo.getViewType() == 0) { /* 제거(NONE) -> off 되어야함 */
                    faceReplaceAreas.get(i).setVisibility(View.INVISIBLE);
                    if (faceSurfaceViews.size() > i && faceSurfaceViews.get(i) != null) {
                        faceSurfaceViews.get(i).setVisibility(View.INVISIBLE);
                    }
                    faceAvtPlayerAreas.get(i).setVisibility(View.INVISIBLE);
                    apngLayouts.get(i).setVisibility(View.GONE);
                    facePngViews.get(i).setVisibility(View.GONE);
                    faceReplaceProfileViews.get(i).setVisibility(View.GONE);

                    releaseExoSlot(i);
                    releaseVodSlot(i);
                    releaseApngSlot(i);

                } else if (posInfo.getViewType() == 1) { /* 아바타 */
                    faceReplaceAreas.get(i).setVisibility(View.VISIBLE);
                    faceReplaceProfileViews.get(i).setVisibility(View.GONE);

                    if (AvatarUtil.getIsAPNG(posInfo.getAvtType())) {
                        if (faceSurfaceViews.size() > i && faceSurfaceViews.get(i) != null) {
                            faceSurfaceViews.get(i).setVisibility(View.INVISIBLE);
                        }
                        faceAvtPlayerAreas.get(i).setVisibility(View.INVISIBLE);
                        apngLayouts.get(i).setVisibility(View.VISIBLE);
                        facePngViews.get(i).setVisibility(View.GONE);

                        String attrPng = null;
                        String attrThumb = null;
                        // APNG size follows the mode: 167 for the strip, 640 for solo and 400 for
                        // the grid. The old player is removed before a new one is created, and the
                        // new player restarts itself whenever it stops, so it loops.
                        if (faceViewMode == 0) {
                            attrPng = ThumbnailUtil.getMediaThumbnail(posInfo.getPlayPath(), ThumbnailUtil.MediaThumbnailType._167);
                            attrThumb = ThumbnailUtil.getMediaThumbnail(posInfo.getAvtThumbnailPath(), ThumbnailUtil.MediaThumbnailType._167);

                        } else if (faceViewMode == 2) {
                            attrPng = ThumbnailUtil.getMediaThumbnail(posInfo.getPlayPath(), ThumbnailUtil.MediaThumbnailType._640);
                            attrThumb = ThumbnailUtil.getMediaThumbnail(posInfo.getAvtThumbnailPath(), ThumbnailUtil.MediaThumbnailType._640);

                        } else if (faceViewMode == 1) {
                            attrPng = ThumbnailUtil.getMediaThumbnail(posInfo.getPlayPath(), ThumbnailUtil.MediaThumbnailType._400);
                            attrThumb = ThumbnailUtil.getMediaThumbnail(posInfo.getAvtThumbnailPath(), ThumbnailUtil.MediaThumbnailType._400);
                        }

                        apngLayouts.get(i).removeAllViews();
                        apngLayouts.get(i).removeAllViewsInLayout();
                        releaseApngSlot(i);

                        apngPlayers[i] = new ChocoAPNGPlayer(getActivity(), apngLayouts.get(i), posInfo.getAvtNo(), attrThumb, attrPng, null, true, 0, 0, false, false, new ChocoPlayerInf.OnPlayListener() {

                            @Override
                            public void onPlayed(ChocoPlayerInf chocoPlayerInf) {
                            }

                            @Override
                            public void onStopped(ChocoPlayerInf chocoPlayerInf) {
                                ((ChocoAPNGPlayer) chocoPlayerInf).play();
                            }
                        });

                    } else if (AvatarUtil.getIsPNG(posInfo.getAvtType())) { /* PNG */
                        if (faceSurfaceViews.size() > i && faceSurfaceViews.get(i) != null) {
                            faceSurfaceViews.get(i).setVisibility(View.INVISIBLE);
                        }
                        faceAvtPlayerAreas.get(i).setVisibility(View.INVISIBLE);
                        apngLayouts.get(i).setVisibility(View.GONE);
                        facePngViews.get(i).setVisibility(View.VISIBLE);

                        String imgPath = null;
                        int scaleType = R.drawable.facechat_thum;
                        if (faceViewMode == 0) {
                            imgPath = ThumbnailUtil.getMediaThumbnail(posInfo.getAvtThumbnailPath(), ThumbnailUtil.MediaThumbnailType._167);

                        } else if (faceViewMode == 2) {
                            imgPath = ThumbnailUtil.getMediaThumbnail(posInfo.getAvtThumbnailPath(), ThumbnailUtil.MediaThumbnailType._640);
                            scaleType = R.drawable.facechat_thum_big;

                        } else if (faceViewMode == 1) {
                            imgPath = ThumbnailUtil.getMediaThumbnail(posInfo.getAvtThumbnailPath(), ThumbnailUtil.MediaThumbnailType._400);
                        } else {
                            scaleType = R.drawable.facechat_thum_big;
                        }

                        if (imgPath != null) {
                            ImageViewKt.loadNoRound(facePngViews.get(i), imgPath, ImageView.ScaleType.FIT_CENTER, scaleType);
                        }
                    } else {
                        if (faceSurfaceViews.size() > i && faceSurfaceViews.get(i) != null) {
                            faceSurfaceViews.get(i).setVisibility(View.VISIBLE);
                        }
                        faceAvtPlayerAreas.get(i).setVisibility(View.VISIBLE);
                        apngLayouts.get(i).setVisibility(View.GONE);
                        facePngViews.get(i).setVisibility(View.GONE);

                        // With the new player, the old exo player is released and the thumbnail is
                        // loaded first. The player is created once the picture has loaded, so it
                        // is sized from the image, and it plays muted.
                        if (Utility.supportNewPlayer()) {
                            releaseExoSlot(i);

                            Uri videoUri = Uri.parse(ThumbnailUtil.getVODUrl(posInfo.getPlayPath()));
                            Timber.d("ThumbnailUtil.getVODUrl(info.getPlayPath()) : " + ThumbnailUtil.getVODUrl(posInfo.getPlayPath()));
                            String thumnailPath = ThumbnailUtil.getMediaThumbnail(posInfo.getAvtThumbnailPath(), null);

                            exoImageViews.get(i).setVisibility(View.VISIBLE);

                            final int slot = i;
                            exoListeners[i] = new ChocoExoPlayer.Listener() {
                                @Override
                                public void onStateChanged(boolean playWhenReady, int playbackState) {
                                    Timber.d("playWhenReady : " + playWhenReady + ", playbackState : " + playbackState);
                                    // restart from the beginning once playback has ended (state 5)
                                    if (playbackState == 5 && !getActivity().isFinishing()) {
                                        ((ChocoExoPlayer) exoPlayers[slot]).seekTo(0);
                                        exoPlayers[slot].startPlayer();
                                    }
                                }

                                @Override
                                public void onError(Exception e) {
                                }

                                @Override
                                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                                }
                            };

                            ImageViewKt.loadScaledView(exoImageViews.get(i), thumnailPath, new ImageResultListener() {
                                @Override
                                public void onLoaded(@NotNull ImageView imageView, @NotNull Object o, @NotNull LoadedImage loadedImage) {
                                    String uri = o.toString();
                                    BitmapInfo bitmapInfo = new BitmapInfo(uri, loadedImage.getWidth(), loadedImage.getHeight());
                                    Object[] options = {faceAvtPlayerAreas.get(slot), new int[]{-1, -1}, false, bitmapInfo, 9, null, null};

                                    exoPlayers[slot] = ChocoPlayerFactory.createPlayer(getActivity(), 9, 3, videoUri, null, null, null);
                                    exoPlayers[slot].preparePlayer(getActivity(), options);
                                    exoPlayers[slot].setMuteSound(true);
                                    ((ChocoExoPlayer) exoPlayers[slot]).addListener(exoListeners[slot]);

                                    exoPlayers[slot].startPlayer();
                                }

                                @Override
                                public void onFailed(@NotNull ImageView imageView, @NotNull Object o, @NotNull Exception e) {
                                }
                            });
                        } else {
                            // With the older player, the slot's ChocoPlayer is reused or created.
                            // It plays muted, without controls and above other surfaces, and
                            // restarts on completion until the activity finishes.
                            releaseVodSlot(i);

                            String videoUri = ThumbnailUtil.getVODUrl(posInfo.getPlayPath());
                            String thumnailPath = null;
                            if (faceViewMode == 0) {
                                thumnailPath = ThumbnailUtil.getMediaThumbnail(posInfo.getAvtThumbnailPath(), ThumbnailUtil.MediaThumbnailType._167);
                            } else if (faceViewMode == 2) {
                                thumnailPath = ThumbnailUtil.getMediaThumbnail(posInfo.getAvtThumbnailPath(), ThumbnailUtil.MediaThumbnailType._640);
                            } else if (faceViewMode == 1) {
                                thumnailPath = ThumbnailUtil.getMediaThumbnail(posInfo.getAvtThumbnailPath(), ThumbnailUtil.MediaThumbnailType._400);
                            }

                            if (facePlayers[i] == null) {
                                facePlayers[i] = new ChocoPlayer(getActivity(), (ViewGroup) faceAvtPlayerAreas.get(i), 9, false);
                            }

                            final int slot = i;

                            facePlayers[i].setZOrderOnTop(true);
                            facePlayers[i].setVisibleMediaController(false);
                            facePlayers[i].setMuteSound(true);
                            facePlayers[i].setData(thumnailPath, videoUri);
                            facePlayers[i].setReturnCompletionListener(new IMediaPlayer.OnCompletionListener() {

                                @Override
                                public void onCompletion(IMediaPlayer mp) {
                                    if (!getActivity().isFinishing()) {
                                        facePlayers[slot].startPlayer();
                                    }
                                }
                            });

                            facePlayers[i].startPlayer();
                        }
                    }

                } else if (posInfo.getViewType() == 2) { /* 프로필 이미지로 대체 */
                    faceReplaceAreas.get(i).setVisibility(View.VISIBLE);
                    if (faceSurfaceViews.size() > i && faceSurfaceViews.get(i) != null) {
                        faceSurfaceViews.get(i).setVisibility(View.INVISIBLE);
                    }
                    faceAvtPlayerAreas.get(i).setVisibility(View.INVISIBLE);
                    apngLayouts.get(i).setVisibility(View.GONE);
                    facePngViews.get(i).setVisibility(View.GONE);
                    faceReplaceProfileViews.get(i).setVisibility(View.VISIBLE);

                    String imgPath = null;
                    int scaleType = R.drawable.facechat_thum;
                    if (faceViewMode == 0) {
                        imgPath = ThumbnailUtil.getProfileImgUrl(posInfo.getThumbnailPath(), ThumbnailUtil.ProfileImgType._200);

                    } else if (faceViewMode == 2) {
                        imgPath = ThumbnailUtil.getProfileImgUrl(posInfo.getThumbnailPath(), ThumbnailUtil.ProfileImgType._600);
                        scaleType = R.drawable.facechat_thum_big;

                    } else if (faceViewMode == 1) {
                        imgPath = ThumbnailUtil.getProfileImgUrl(posInfo.getThumbnailPath(), ThumbnailUtil.ProfileImgType._600);
                    } else {
                        scaleType = R.drawable.facechat_thum_big;
                    }

                    Timber.d("mFaceReplaceProfileList.get(i).getWidth() : " + faceReplaceProfileViews.get(i).getWidth());
                    Timber.d("mFaceReplaceProfileList.get(i).getHeight() : " + faceReplaceProfileViews.get(i).getHeight());
                    Timber.d("mFaceReplaceProfileList.get(i).getLayoutParams().width : " + faceReplaceProfileViews.get(i).getLayoutParams().width);
                    Timber.d("mFaceReplaceProfileList.get(i).getLayoutParams().height : " + faceReplaceProfileViews.get(i).getLayoutParams().height);

                    /* 이미지의 경우는 캐시가 되어 있고 이미지 정보가 바뀐것이 아니기때문에 반드시 바꾸어 줘야 한다. */
                    faceReplaceProfileViews.get(i).setTag(R.integer.tag_common, null);
                    ImageViewKt.loadNoRound(faceReplaceProfileViews.get(i), imgPath, ImageView.ScaleType.CENTER_CROP, scaleType);
                }
            }
        }
    }

    // Releases every slot's players and hides the replacement areas and surfaces; used on pause
    // and when the area closes.
    private void hideAllFaceReplaceViews() {
        if (faceReplaceAreas == null)
            return;

        for (int i = 0; i < faceReplaceAreas.size(); i++) {
            releaseFaceChatSlot(i);
            faceReplaceAreas.get(i).setVisibility(View.INVISIBLE);
            if (faceSurfaceViews.size() > i && faceSurfaceViews.get(i) != null) {
                faceSurfaceViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void releaseFaceChatSlot(int slot) {
        releaseExoSlot(slot);
        releaseVodSlot(slot);
        releaseApngSlot(slot);
    }

    // The play listener is removed before stopping, because the listener restarts the player
    // whenever it stops.
    private void releaseApngSlot(int slot) {
        if (apngPlayers[slot] != null) {
            apngPlayers[slot].setOnPlayListener(null);
            apngPlayers[slot].stop();
            apngPlayers[slot] = null;
        }
    }

    // The listener is removed first so the ended-state restart cannot fire during release.
    private void releaseExoSlot(int slot) {
        if (exoPlayers[slot] != null) {
            if (exoListeners[slot] != null) {
                ((ChocoExoPlayer) exoPlayers[slot]).removeListener(exoListeners[slot]);
            }
            exoPlayers[slot].stopPlayer();
            exoPlayers[slot].releasePlayer();
        }
    }

    private void releaseVodSlot(int slot) {
        if (facePlayers[slot] != null) {
            facePlayers[slot].setReturnCompletionListener(null);
            facePlayers[slot].stopPlayer();
            facePlayers[slot].visiblePlayer(false);
        }
    }

    // Records the user's display mode and shows the option container only when the user holds a
    // slot.
    private void setDisplayMode(int state) {
        displayMode = state;
        setFaceChatAreaVisible(faceChatPosition != -1);
    }

    // Display modes 1 and 2 (a replacement is showing) offer the my-screen button. Mode 0 offers
    // the replace button instead.
    private void setFaceChatAreaVisible(boolean enabled) {
        if (enabled) {
            faceChatContainer.setVisibility(View.VISIBLE);
            switch (displayMode) {
                case 1:
                case 2:
                    faceOptionBtnReplace.setVisibility(View.GONE);
                    faceChatSlotView1.setVisibility(View.VISIBLE);
                    break;
                default:
                    faceOptionBtnReplace.setVisibility(View.VISIBLE);
                    faceChatSlotView1.setVisibility(View.GONE);
                    break;
            }
        } else {
            faceChatContainer.setVisibility(View.GONE);
            faceOptionBtnReplace.setVisibility(View.GONE);
            faceChatSlotView1.setVisibility(View.GONE);
        }
    }

    private void setThirdGroupEnabled(Boolean enabled) {
        if (enabled) {
            faceChatSlotView1.setEnabled(true);
            myScreenButton.setEnabled(true);
            faceOptionBtnMyscreenText.setEnabled(true);
        } else {
            faceChatSlotView1.setEnabled(false);
            myScreenButton.setEnabled(false);
            faceOptionBtnMyscreenText.setEnabled(false);
        }
    }

    private void setSecondGroupEnabled(boolean enabled) {
        if (enabled) {
            faceOptionBtnReplace.setEnabled(true);
            replaceButton.setEnabled(true);
            faceOptionBtnReplaceText.setEnabled(true);
        } else {
            faceOptionBtnReplace.setEnabled(false);
            replaceButton.setEnabled(false);
            faceOptionBtnReplaceText.setEnabled(false);
        }
    }

    // enabled only while no slot is selected or the selected slot has view type 0
    private void setSlotGroupEnabled(boolean enabled) {
        // The camera switch also needs the user's own slot to show the camera, with view type 0. A
        // slot showing an avatar or profile image keeps it disabled even when enabled is true.
        boolean isNoneType = true;
        if (faceChatPosition != -1 && vcsTotalInfo != null && vcsTotalInfo.getPositionDetailInfos() != null) {
            if (vcsTotalInfo.getPositionDetailInfos()[faceChatPosition] != null) {
                if (vcsTotalInfo.getPositionDetailInfos()[faceChatPosition].getViewType() != 0) {
                    isNoneType = false;
                }
            }
        }

        if (enabled && isNoneType) {
            faceChatBottomView.setEnabled(true);
            cameraButton.setEnabled(true);
            faceOptionBtnCameraText.setEnabled(true);
            btnFaceSwitchSolo.setEnabled(true);

        } else {
            faceChatBottomView.setEnabled(false);
            cameraButton.setEnabled(false);
            faceOptionBtnCameraText.setEnabled(false);
            btnFaceSwitchSolo.setEnabled(false);
        }
    }

    private void setFourthGroupEnabled(boolean enabled) {
        if (enabled) {
            faceChatActiveView.setEnabled(true);
            smallButton.setEnabled(true);
            faceOptionBtnSmallText.setEnabled(true);
        } else {
            faceChatActiveView.setEnabled(false);
            smallButton.setEnabled(false);
            faceOptionBtnSmallText.setEnabled(false);
        }
    }


    private void setFirstGroupEnabled(boolean enabled) {
        if (enabled) {
            faceChatIdleView.setEnabled(true);
            faceChatButton.setEnabled(true);
            faceChatSubtitle.setEnabled(true);
        } else {
            faceChatIdleView.setEnabled(false);
            faceChatButton.setEnabled(false);
            faceChatSubtitle.setEnabled(false);
        }
    }
	private DeleteMsgSidChatInfoCommand deleteMsgSidChatInfoCommand;
	private List<ImageButton> buttonListBT;
	private int mScreenWidth;

	/**
	 * 화면 모드에 따라 페이스챗 뷰의 표시 상태를 설정한다.
	 *
	 * @param mode
	 *            : 0:세로화면(full사이즈), 1:가로화면, 2:세로화면(resize사이즈)
	 */
	private void applyFaceViewMode(int mode) {
		// Sets the option buttons for a view mode. Mode 0 and mode 1 show the option bar, and show
		// the stop and camera buttons only while the user holds a slot. Mode 0 offers expand and
		// mode 1 offers shrink. Mode 2 hides the bar, header and footer and shows the solo button
		// bar. The mute icons are refreshed from the module first.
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

				if (faceChatPosition != -1) {
					faceChatSecondaryTop.setVisibility(View.VISIBLE);
					faceChatBottomView.setVisibility(View.VISIBLE);

					setFaceChatAreaVisible(true);
				} else {
					faceChatSecondaryTop.setVisibility(View.INVISIBLE);
					faceChatBottomView.setVisibility(View.INVISIBLE);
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
		// Sizes the area view for the mode: 1080 px wide gives 1080x330 in mode 0 and 1080x1320 in
		// mode 1. Mode 2 fills the parent.
		if (view != null) {
			if (mode == 0) {
				int height = screenWidth / 4 * 110 / 90;
				view.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, height));
			} else if (mode == 2) {
				view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT));
			} else if (mode == 1) {
				int height = screenWidth * 220 / 180;
				view.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, height));
			}
		}
	}

	// Places slot idx in the given list for a view mode. Mode 0 puts slots 0 to 3 in one row. Mode
	// 1 makes a 2x2 grid, each slot screenWidth/2 wide and screenWidth*220/2/180 high (540x660 on
	// a 1080 px screen). Mode 2 stacks slots 0 and 1 at full size and hides slots 2 and 3. The
	// rules refer to other slots by view id, so the slot list must hold all four views.
	private void layoutFaceSlot(List<RelativeLayout> list, int idx, int viewMode) {
		int layoutWidth = 0;
		int layoutHeight = 0;

		if (viewMode == 0) {
			layoutWidth = screenWidth / 4;
			layoutHeight = screenWidth / 4 * 110 / 90;
		} else if (viewMode == 2) {
			layoutWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
			layoutHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
		} else if (viewMode == 1) {
			layoutWidth = screenWidth / 2;
			layoutHeight = screenWidth * 220 / 2 / 180;
		}
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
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
			rlp.addRule(RelativeLayout.RIGHT_OF, list.get(2).getId());
		}
		list.get(idx).setLayoutParams(rlp);
	}

	public int getFaceViewMode() {

		return this.faceViewMode;
	}

	/**
	 * 슬롯의 닉네임을 표시한다.
	 * 
	 * @param nicknames
	 *            : slot순서와 닉네임이 순차적으로 설정되어 있다.
	 */
	private void setNicknames(List<TextView> faceChatNameViews, VcsPositionDetailInfo[] nicknames) {
		// Names are applied only when the array has one entry per label. A null array clears every
		// label; an array of another length changes nothing.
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
		// An empty name also hides the label. Showing it again is left to setFaceViewMode and
		// applyFaceChatViews.
		if (StringUtils.isNotEmpty(nickname)) {
			view.setText(nickname);
		} else {
			view.setText("");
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
		if (faceChatNameLabels != null && faceChatNameLabels.size() > idx) {
			setNicknameText(faceChatNameLabels.get(idx), text);
		}
	}

	// Opens or closes the face option bar. In solo mode it always stays open. Opening cancels a
	// running close animation, shows the mode's tip only the first time, and schedules a close
	// animation 1500 ms later on a new Handler, removing the previous task first. The animation's
	// end hides the bar and both tips.
	private void setFaceOtherVisible(boolean visible, int viewMode) {
		Timber.d("visibleFaceOtherArea visible : " + visible + " / view_mode : " + viewMode);
		if (viewMode == 2) {
			if (faceOtherArea.getVisibility() != View.VISIBLE) {
				faceOtherArea.setVisibility(View.VISIBLE);
			}
			return;
		}
		if (!visible) {
			faceOtherArea.setVisibility(View.GONE);
			Timber.d("visibleFaceOtherArea GONE");

		} else {
			if (animation != null) {
				animation.cancel();
			}
			faceOtherArea.setVisibility(View.VISIBLE);
			Timber.d("visibleFaceOtherArea visible");
			if (viewMode == 0) {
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
				delayHandler.removeCallbacks(hideAnimationTask);
			}
			hideAnimationTask = new Runnable() {
				@Override
				public void run() {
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
			delayHandler = new Handler();
			delayHandler.postDelayed(hideAnimationTask, 1500);
		}
	}

	/** 페이스 챗 솔로 화면 제목 텍스트의 visible 을 설정한다. */
	private void setSoloStatusVisible(boolean visible, int status_message) {
		// Shows the solo status title with a blinking animation. The animation restarts itself at
		// its end as long as the view mode is solo and the header is visible. A status of 0 or
		// less falls back to the create message.
		if (faceHeaderBar != null && faceStatusTitle != null) {
			if (visible) {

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
		// Opens or closes the face chat area. Opening is refused in a live room and skipped while
		// faceChatBusy; otherwise it resets the slots and loads server room info for a running
		// face chat, which starts viewing. Closing hides the area, restores the input and list
		// layout, releases the replacement players, and ends the user's part: state 1 leaves the
		// session and state 2 stops viewing.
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
				// The action bar and screen-on requests below run even when a live room refused
				// the area.
				if (!roomInfo.getIsLive()) {
					resetFaceViews();
					if (!faceChatBusy) {
						faceChatArea.setVisibility(View.VISIBLE);
						if (roomInfo.getIsFaceChat()) {
							loadConnRoomInfo(roomNo, connRoomListListener);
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

			// The stored flag marks that no face chat is open.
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
			if (faceChatModule == null || faceChatModule.getVcsTotalInfo() != null) {
				if (actionBarChangeListener != null) {
					actionBarChangeListener
							.onFaceChatActionBarChange(roomInfo.getIsFaceChat() && !getFaceAreaVisible());
				}

				Timber.d(">> visibleFaceChatArea.mFaceArea > visible==false > if (mFaceChatModule.getVcsTotalInfo() != null) ");
				// In state 1 the start buttons are hidden and the session is left, unless
				// faceChatBusy keeps it. Without face chat info the engine is released and the
				// state set to stopped.
				if (faceChatState == 1) {
					clearViews();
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
							// In state 2 the overlays follow the session type, and viewing is
							// stopped when the info has a room number.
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
		// Flips the area: open becomes closed and closed becomes open.
		visibleFaceChatArea(!getFaceAreaVisible());
	}

	/**
	 * 4개의 화면의 표시를 초기화 한다.
	 */
	private void resetFaceViews() {
		// Shows every slot background and hides start buttons, overlays and the nickname bar. It
		// needs the slot lists from setupFaceChatViews.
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
		// Creates a new face chat once. faceInitFlag stays set after this and makes startFaceView
		// and the "v" handling skip their work.
		if (!faceInitFlag && !Debug.CHAT_DEBUG4EMULATOR) {
			// Background music is paused so the engine can use the audio.
			try {
				// BGM 플레이 서비스 중이면 멈춤
				if (CyBGMMediaPlayerWrapper.getPlayService() != null
						&& CyBGMMediaPlayerWrapper.getPlayService().isPlaying()) {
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
			// On success, an area that is still open moves to state 1, marks the room as in a face
			// chat and asks for positions through setPostCommand. An area closed during the start
			// releases the engine. Either failure resets the slot and display mode, shows a toast
			// (with the error code for onFail) only while the area is open, and closes the area.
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
							if (getActivity() == null || getActivity().isFinishing()) {
								return;
							}
							if (getFaceAreaVisible()) { // 시작중모드에서 창을 닫았을 경우 대비
								faceChatState = 1;
								roomInfo.setIsFaceChat(true);
								applyRoomInfo(roomInfo);

								// 위치 정보 요청
								FaceChatPositionInfoCommand positionCommand = new FaceChatPositionInfoCommand(
										positionInfoListener, activity, VcsPositionInfo.class,
										Integer.toString(roomNo), false);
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

    // Joins the running face chat at a slot, ignoring taps while a join runs. All option groups
    // are disabled until the module answers. Success moves to state 1 and asks for positions, or
    // releases the engine when the area closed meanwhile. onFailAndView keeps the user watching
    // (state 2) without a slot. onFail returns to stopped and closes an open area.
    private void joinFaceChat(int position){
        Timber.d("faceJoinStart ~ mFaceIsJoinFlag : " + faceChatConnecting);

        if(faceChatConnecting){
            return;
        }
        faceChatConnecting = true;
        setSlotGroupEnabled(!faceChatConnecting);
        setFirstGroupEnabled(!faceChatConnecting);
        setFourthGroupEnabled(!faceChatConnecting);
        setSecondGroupEnabled(!faceChatConnecting);
        setThirdGroupEnabled(!faceChatConnecting);
        DBTblSettingsApi tblSettingsApi = new DBTblSettingsApi();
        tblSettingsApi.putBoolean("KEY_IS_FACECHAT", true);

        faceChatModule.faceJoin(vcsTotalInfo, position, getFaceModuleViewType(faceViewMode), new FaceChatResultListener() {

            @Override
            public void onFailAndView(Object data) {
                Boolean[] result = (Boolean[]) data;
                if(result != null){ Timber.d("faceJoin onFailAndView : " + result.toString()); }
                else{ Timber.d("faceJoin onFailAndView : result null"); }
                resetFaceChatFlags();
                faceChatState = 2;
                faceChatPosition = -1;
                setDisplayMode(0);

                if(getActivity() != null && !getActivity().isFinishing()){
                    if(getFaceAreaVisible()){
                        ToastManager.showCardToast(getActivity() ,R.string.str_chat_facechat_fail_join);
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                Boolean[] result = (Boolean[]) data;
                if(result != null){ Timber.d("faceJoin onSuccess : " + result.toString()); }
                else{ Timber.d("faceJoin onSuccess : result null"); }
                resetFaceChatFlags();
                if(getActivity() != null && !getActivity().isFinishing()){
                    if(getFaceAreaVisible()){
                        faceChatState = 1;
                        FaceChatPositionInfoCommand positionInfoCmd = new FaceChatPositionInfoCommand(positionInfoListener, activity, VcsPositionInfo.class, Integer.toString(roomNo), false);
                        setPostCommand(positionInfoCmd);
                        positionInfoCmd.execute();
                    }
                    else{
                        faceChatModule.mediaEngineStopAndReleaseOnBack();
                    }
                }
            }

            @Override
            public void onFail(int faceErrorCode, String errorMsg) {
                Timber.d("FaceChatModule onFail:" + faceErrorCode + (StringUtils.isEmpty(errorMsg) ? "" : "/" +errorMsg));
                Timber.d("faceJoin onFail : ");
                resetFaceChatFlags();
                faceChatState = 0;
                faceChatPosition = -1;
                setDisplayMode(0);
                if(getActivity() != null && !getActivity().isFinishing()){
                    if(getFaceAreaVisible()){
                        ToastManager.showCardToast(getActivity(),getString(R.string.str_chat_facechat_fail_join) + faceErrorCode);
                        visibleFaceChatArea(false);
                    }
                }
            }
        });
    }


    // Leaves the user's slot. The own nickname and slot are cleared at once, and a second call is
    // ignored while a leave runs. On success a face chat that is still enabled goes back to
    // viewing. Otherwise the face chat info is dropped and the area is reopened so it shows the
    // start buttons. Both failures return to viewing when the face chat is still enabled.
    private void leaveFaceChat(){
        Timber.d("faceLeaveStart ~ mFaceIsLeaveFlag : " + faceChatClosed);
        if(faceChatClosed){
            return;
        }
        if(faceChatPosition != -1){
            setSlotNickname(faceChatPosition, "");
        }
        faceChatPosition = -1;
        setDisplayMode(0);
        faceChatClosed = true;
        setSlotGroupEnabled(!faceChatClosed);
        setFirstGroupEnabled(!faceChatClosed);
        setFourthGroupEnabled(!faceChatClosed);
        setSecondGroupEnabled(!faceChatClosed);
        setThirdGroupEnabled(!faceChatClosed);
        faceChatModule.faceLeave(vcsTotalInfo, new FaceChatResultListener() {

            @Override
            public void onFailAndView(Object data) {
                Timber.d("faceLeave fail and view");
                faceChatState = 0;
                resetFaceChatFlags();
                if(getActivity() != null && !getActivity().isFinishing()){
                    if(vcsTotalInfo != null && vcsTotalInfo.getFaceChatEnable()){
                        faceViewStart();
                    }
                }
            }

            @Override
            public void onSuccess(Object data) {
                Timber.d("faceLeave success");
                faceChatState = 0;
                resetFaceChatFlags();
                if(getActivity() != null && !getActivity().isFinishing()){
                    if(getFaceAreaVisible()){
                        if(vcsTotalInfo != null && vcsTotalInfo.getFaceChatEnable()){
                            faceViewStart();
                        }else{
                            clearViews();
                            roomInfo.setIsFaceChat(false);
                            vcsTotalInfo = null;
                            faceChatModule.setVcsTotalInfo(null);
                            updateInputEnabled(roomInfo);
                            visibleFaceChatArea(true);
                        }
                    }
                }
            }

            @Override
            public void onFail(int faceErrorCode, String errorMsg) {
                Timber.d("FaceChatModule onFail:" + faceErrorCode + (StringUtils.isEmpty(errorMsg) ? "" : "/" +errorMsg));
                Timber.d("faceLeave fail");
                faceChatState = 0;
                resetFaceChatFlags();
                if(getActivity() != null && !getActivity().isFinishing()){
                    if(vcsTotalInfo != null && vcsTotalInfo.getFaceChatEnable()){
                        faceViewStart();
                    }
                }
            }
        });
    }



    // Starts watching without a slot: the own slot is cleared first.
    public void faceViewStart(){
        Timber.d("faceViewStart ~ mFaceIsViewFlag : " + faceChatJoining + " / mFaceIsInitFlag : " + faceInitFlag);
        faceChatPosition = -1;
        startFaceView();
    }

    // Viewing starts only when no init and no other view request is running. On success, a group
    // session with a free place among its two slots and no slot for the user joins a free slot at
    // once through startFromEmptySlot; other sessions ask for positions. A closed area releases
    // the engine. Failures return to stopped and close an open area with a toast.
    private void startFaceView(){
        setDisplayMode(0);
        if(!faceInitFlag && !faceChatJoining && !Debug.CHAT_DEBUG4EMULATOR){
            faceChatJoining = true;
            setSlotGroupEnabled(!faceChatJoining);
            setFirstGroupEnabled(!faceChatJoining);
            setFourthGroupEnabled(!faceChatJoining);
            setSecondGroupEnabled(!faceChatJoining);
            setThirdGroupEnabled(!faceChatJoining);
            DBTblSettingsApi tblSettingsApi = new DBTblSettingsApi();
            tblSettingsApi.putBoolean("KEY_IS_FACECHAT", true);
            faceChatModule.faceView(vcsTotalInfo, getFaceModuleViewType(faceViewMode), new FaceChatResultListener() {

                @Override
                public void onFailAndView(Object data) {
                    Timber.d("faceView onFailAndView !!");
                    resetFaceChatFlags();
                    faceChatState = 0;
                    if(getActivity() != null && !getActivity().isFinishing()){
                        if(getFaceAreaVisible()){
                            ToastManager.showCardToast(getActivity(),
                                    R.string.str_chat_facechat_fail_view);

                            visibleFaceChatArea(false);
                        }
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    Timber.d("faceView onSuccess !!");
                    Boolean[] result = (Boolean[]) data;
                    resetFaceChatFlags();
                    if(getActivity() != null && !getActivity().isFinishing()){
                        if(getFaceAreaVisible()){
                            faceChatState = 2;
                            if (vcsTotalInfo.getSessionType() == 1 && result != null && (!result[0] || !result[1]) && vcsTotalInfo.getJoinPosition() == -1) {
                                startFromEmptySlot();
                            }else{
                                FaceChatPositionInfoCommand positionInfoCmd = new FaceChatPositionInfoCommand(positionInfoListener, activity, VcsPositionInfo.class, Integer.toString(roomNo), false);
                                setPostCommand(positionInfoCmd);
                                positionInfoCmd.execute();
                            }
                        }
                        else{
                            faceChatModule.mediaEngineStopAndReleaseOnBack();
                        }
                    }
                }

                @Override
                public void onFail(int faceErrorCode, String errorMsg) {
                    Timber.d("FaceChatModule onFail:" + faceErrorCode + (StringUtils.isEmpty(errorMsg) ? "" : "/" +errorMsg));
                    Timber.d("faceView onFail !!");
                    resetFaceChatFlags();
                    faceChatState = 0;
                    if(getActivity() != null && !getActivity().isFinishing()){
                        if(getFaceAreaVisible()){
                            ToastManager.showCardToast(getActivity(),
                                    R.string.str_chat_facechat_fail_view);
                            visibleFaceChatArea(false);
                        }
                    }
                }
            });
        }
    }

    // Changes the view mode through the module, ignoring calls while a change runs or without face
    // chat info. Mode 1 hides the input area and keyboard; other modes show it. The layout changes
    // only after the module succeeds, and every outcome re-enables the option groups.
    private void changeFaceView(final int mode){
        Timber.d("faceChangeViewStart ~ mFaceIsChangeViewFlag : " + changeViewFlag);
        if(changeViewFlag){
            return;
        }
        if (vcsTotalInfo == null) {
            Timber.d("faceChangeViewStart ~ mVcsTotalInfo null ");
            return;
        }

        if(mode == 1){
            inputArea.setVisibility(View.GONE);
            Utility.hideKeyboard(activity, inputEditText);
        }
        else if(mode == 0){
            inputArea.setVisibility(View.VISIBLE);
        }
        else{
            inputArea.setVisibility(View.VISIBLE);
        }
        int changeMode = getFaceModuleViewType(mode);

        changeViewFlag = true;
        setSlotGroupEnabled(!changeViewFlag);
        setFirstGroupEnabled(!changeViewFlag);
        setFourthGroupEnabled(!changeViewFlag);
        setSecondGroupEnabled(!changeViewFlag);
        setThirdGroupEnabled(!changeViewFlag);
        faceChatModule.faceChangeView(vcsTotalInfo, changeMode, new FaceChatResultListener() {

            @Override
            public void onFailAndView(Object data) {
                Timber.d("faceChangeView onFailAndView");
                changeViewFlag = false;
                setSlotGroupEnabled(!changeViewFlag);
                setFirstGroupEnabled(!changeViewFlag);
                setFourthGroupEnabled(!changeViewFlag);
                setSecondGroupEnabled(!changeViewFlag);
                setThirdGroupEnabled(!changeViewFlag);
            }

            @Override
            public void onSuccess(Object data) {
                Timber.d("Yuna faceChangeView success");
                setFaceViewMode(mode);
                if(actionBarListener != null){
                    if(mode != 0){
                        actionBarListener.onVisibleActionBar(false);
                    }else{
                        actionBarListener.onVisibleActionBar(true);
                    }
                }
                changeViewFlag = false;
                setSlotGroupEnabled(!changeViewFlag);
                setFirstGroupEnabled(!changeViewFlag);
                setFourthGroupEnabled(!changeViewFlag);
                setSecondGroupEnabled(!changeViewFlag);
                setThirdGroupEnabled(!changeViewFlag);
            }

            @Override
            public void onFail(int faceErrorCode, String errorMsg) {
                Timber.d("FaceChatModule onFail:" + faceErrorCode + (StringUtils.isEmpty(errorMsg) ? "" : "/" +errorMsg));
                changeViewFlag = false;
                setSlotGroupEnabled(!changeViewFlag);
                setFirstGroupEnabled(!changeViewFlag);
                setFourthGroupEnabled(!changeViewFlag);
                setSecondGroupEnabled(!changeViewFlag);
                setThirdGroupEnabled(!changeViewFlag);
            }
        });
    }

    // Stops watching; the own slot is cleared first.
    private void requestFaceStop() {
        Timber.d("faceStopStart ~ mFaceIsStopFlag : " + faceChatLeaving);
        faceChatPosition = -1;
        stopFaceChat();
    }

    // The edit box is enabled again at once. A second call while a stop runs only repeats that
    // part. Every reply returns the state to stopped and clears the busy flags.
    private void stopFaceChat(){
        setDisplayMode(0);
        inputEditText.setEnabled(true);
        if(faceChatLeaving){
            return;
        }
        faceChatLeaving = true;
        setSlotGroupEnabled(!faceChatLeaving);
        setFirstGroupEnabled(!faceChatLeaving);
        setFourthGroupEnabled(!faceChatLeaving);
        setSecondGroupEnabled(!faceChatLeaving);
        setThirdGroupEnabled(!faceChatLeaving);
        faceChatModule.faceStop(vcsTotalInfo, new FaceChatResultListener() {

            @Override
            public void onFailAndView(Object data) {
                Timber.d("faceStop onFailAndView");
                resetFaceChatFlags();
                faceChatState = 0;
            }

            @Override
            public void onSuccess(Object data) {
                Timber.d("faceStop success");
                resetFaceChatFlags();
                faceChatState = 0;
            }

            @Override
            public void onFail(int faceErrorCode, String errorMsg) {
                Timber.d("FaceChatModule onFail:" + faceErrorCode + (StringUtils.isEmpty(errorMsg) ? "" : "/" +errorMsg));
                Timber.d("faceStop onFail");
                resetFaceChatFlags();
                faceChatState = 0;
            }
        });
    }

    // Switches between cameras for the user's own slot; it needs a slot and ignores taps while a
    // switch runs.
    private void changeFaceCamera(){
        Timber.d("faceChangeViewStart ~ mFaceIsChangeViewFlag : " + changeViewFlag);
        if(faceChatPosition == -1 || cameraFlag){ return; }
        cameraFlag = true;
        setSlotGroupEnabled(!cameraFlag);
        setFirstGroupEnabled(!cameraFlag);
        setFourthGroupEnabled(!cameraFlag);
        setSecondGroupEnabled(!cameraFlag);
        setThirdGroupEnabled(!cameraFlag);
        faceChatModule.faceChangeCamera(faceViews.get(faceChatPosition), new FaceChatResultListener() {

            @Override
            public void onFailAndView(Object data) {
                cameraFlag = false;
                setSlotGroupEnabled(!cameraFlag);
                setFirstGroupEnabled(!cameraFlag);
                setFourthGroupEnabled(!cameraFlag);
                setSecondGroupEnabled(!cameraFlag);
                setThirdGroupEnabled(!cameraFlag);
            }

            @Override
            public void onSuccess(Object data) {
                cameraFlag = false;
                setSlotGroupEnabled(!cameraFlag);
                setFirstGroupEnabled(!cameraFlag);
                setFourthGroupEnabled(!cameraFlag);
                setSecondGroupEnabled(!cameraFlag);
                setThirdGroupEnabled(!cameraFlag);
            }

            @Override
            public void onFail(int faceErrorCode, String errorMsg) {
                Timber.d("FaceChatModule onFail:" + faceErrorCode + (StringUtils.isEmpty(errorMsg) ? "" : "/" +errorMsg));
                cameraFlag = false;
                setSlotGroupEnabled(!cameraFlag);
                setFirstGroupEnabled(!cameraFlag);
                setFourthGroupEnabled(!cameraFlag);
                setSecondGroupEnabled(!cameraFlag);
                setThirdGroupEnabled(!cameraFlag);
            }
        });
    }
    private OnVisibleActionBarListener visibleActionBarListener;
    private final String logTag = getClass().getSimpleName();
    boolean actionPending = false;
    int currentIndex;

    private int pendingFaceChatIndex = -1;

    // Puts the engine's surfaces and the occupancy flags on screen, and stores myPosition as the
    // user's slot. The opponent surface goes into the user's face view and the self surface into
    // the base view. Group sessions (type 1) use two slots, one of them a small draggable window.
    // Other sessions use four slots with start buttons on free ones. Nickname labels follow the
    // flags.
    private void applyFaceChatViews(SurfaceView selfView, SurfaceView avatorView, Boolean[] visibleFlags, int myPosition) {
        faceChatPosition = myPosition;
        if (avatorView != null && myPosition != -1 && faceViews.size() > myPosition) {
            faceViews.get(myPosition).removeAllViews();
            faceViews.get(myPosition).setVisibility(View.VISIBLE);
            faceViews.get(myPosition).addView(avatorView);
        }

        if (selfView != null && faceBaseView != null) {
            faceBaseView.removeAllViews();
            faceBaseView.addView(selfView);
        }

        if (visibleFlags != null) {
            if (vcsTotalInfo != null && vcsTotalInfo.getSessionType() == 1) {
                int selectedIndex = 0;

                // Chooses the small window. With slot 0 taken, a user in slot 0 floats slot 0, and
                // any other case floats slot 1. With slot 0 free, a user in slot 1 floats their
                // own slot, otherwise slot 0. For example, slot 0 taken and the user in slot 1
                // floats slot 1.
                if (visibleFlags[0] != null && visibleFlags[0]) {
                    /**
                     * 자기 자신 처리
                     */
                    if (myPosition != -1) {
                        selectedIndex = (myPosition == 0) ? 0 : 1;
                    }else {
                        selectedIndex = 1;
                    }
                } else {
                    if (visibleFlags[1] != null && visibleFlags[1] && myPosition != -1) {
                        selectedIndex = myPosition;
                    } else {
                        selectedIndex = 0;
                    }
                }

                for (int i = 0; i < 2; i++) {
                    final View roundView = faceChatViews.get(i);
                    final View faceView = faceViews.get(i);
                    final View backLayout = faceBackgroundLayouts.get(i);
                    backLayout.setLayoutParams(createFaceChatLayoutParams(i == selectedIndex));
                    roundView.setLayoutParams(createFaceChatLayoutParams(i == selectedIndex));

                    // 기존 touch 이벤트 제거
                    faceView.setOnTouchListener(null);
                    faceView.setOnLongClickListener(null);

                    if (i == selectedIndex)
                        enableDragging(backLayout, roundView, faceView);
                    else {
                        backLayout.setX(0f);
                        backLayout.setY(0f);
                        roundView.setX(0f);
                        roundView.setY(0f);
                    }
                    final Boolean isVisible = visibleFlags[i];
                    faceBackgroundLayouts.get(i).setVisibility(View.GONE);
                    faceChatOverlays.get(i).setVisibility(View.GONE);
                    if (isVisible != null && isVisible) {
                        setBackgroundColorRes(roundView, android.R.color.transparent);
                    } else {
                        setBackgroundColorRes(roundView, R.color.chat_face_bg);
                    }
                }

            } else {
                // Taken slots hide their background so the video shows. Free slots keep it, and
                // show a start button only while the user has no slot. A null flag shows the
                // button.
                for (int i = 0; i < faceBackgroundLayouts.size(); i++) {
                    if (visibleFlags[i] != null && visibleFlags[i]) {
                        faceBackgroundLayouts.get(i).setVisibility(View.INVISIBLE);
                    } else {
                        faceBackgroundLayouts.get(i).setVisibility(View.VISIBLE);
                    }
                }

                for (int i = 0; i < buttonListBT.size(); i++) {
                    if (visibleFlags[i] != null) {
                        Timber.d("setViews visible_position : [" + i + "] " + visibleFlags[i]);
                        if (visibleFlags[i]) {
                            buttonListBT.get(i).setVisibility(View.INVISIBLE);
                            faceBtnStartText.setVisibility(View.INVISIBLE);
                        } else {
                            if (myPosition == -1) {
                                buttonListBT.get(i).setVisibility(View.VISIBLE);
                            } else {
                                buttonListBT.get(i).setVisibility(View.INVISIBLE);
                                faceBtnStartText.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else {
                        buttonListBT.get(i).setVisibility(View.VISIBLE);
                    }

                    faceChatOverlays.get(i).setVisibility(View.GONE);
                }
            }
        }

        if (faceChatNameLabels != null) {
            for (int i = 0; i < faceChatNameLabels.size(); i++) {
                if (visibleFlags != null) {
                    if (visibleFlags[i] != null && visibleFlags[i]) {
                        // The user's own slot shows the login nickname; other taken slots use the
                        // nickname from the slot detail.
                        if (myPosition == i) {
                            /**
                             * 자기자신 처리
                             */
                            faceChatNameLabels.get(myPosition).setText(ChocoApplication.getInstance().getLoginUser().getNickName());
                            faceChatNameShadows.get(myPosition).setText(ChocoApplication.getInstance().getLoginUser().getNickName());

                        } else {
                            faceChatNameLabels.get(i).setText(vcsTotalInfo.getPositionDetailInfos()[i].getNickname());
                            faceChatNameShadows.get(i).setText(vcsTotalInfo.getPositionDetailInfos()[i].getNickname());
                        }
                    } else {
                        faceChatNameLabels.get(i).setText("");
                        faceChatNameShadows.get(i).setText("");
                    }
                }

                if (getFaceViewMode() == 1) {
                    if (StringUtils.isNotEmpty(faceChatNameLabels.get(i).getText().toString())) {
                        faceChatNameLabels.get(i).setVisibility(View.VISIBLE);
                    } else {
                        faceChatNameLabels.get(i).setVisibility(View.GONE);
                    }
                } else {
                    faceChatNameLabels.get(i).setVisibility(View.GONE);
                }
            }
        }
    }

    // Removes every engine surface from the slots and the base view and hides the face views. It
    // then resets the slot views; without a base view it does nothing.
    private void clearViews() {
        Timber.d("clearViews ~~~~~~~~~~~~~~~~ ");
        if (faceBaseView != null) {
            faceBaseView.removeAllViews();
            for (int i = 0; i < faceViews.size(); i++) {
                faceViews.get(i).removeAllViews();
                faceViews.get(i).setVisibility(View.GONE);
            }

            resetFaceViews();
        }

        Timber.d("clearViews");
    }

    private void resetFaceChatButtons() {
        // Only for rooms without a running face chat: shows just the first start button with its
        // text, and marks the face chat as closed in the settings.
        if(roomInfo != null && roomInfo.getIsFaceChat()) return;
        if (buttonListBT != null && buttonListBT.size() > 0) {

            for (int j = 0; j < buttonListBT.size(); j++) {
                buttonListBT.get(j).setVisibility(View.INVISIBLE);
            }
            buttonListBT.get(0).setVisibility(View.VISIBLE);
            faceBtnStartText.setVisibility(View.VISIBLE);
        }

        new DBTblSettingsApi().putBoolean("KEY_IS_FACECHAT", false);
    }

    // Clears every busy flag and enables all option groups again. Each module reply calls this, so
    // a failed call leaves no disabled buttons behind.
    private void resetFaceChatFlags() {
        faceChatCreating = false;
        faceChatConnecting = false;
        faceChatJoining = false;
        faceChatLeaving = false;
        faceChatClosed = false;

        setSlotGroupEnabled(true);
        setFourthGroupEnabled(true);
        setFirstGroupEnabled(true);
        setSecondGroupEnabled(true);
        setThirdGroupEnabled(Boolean.valueOf(true));
    }

    private Boolean faceChatCreating = false;

    // True while any face chat request is waiting for the module. The live and face chat buttons
    // refuse to start during it.
    public Boolean isFaceChatProcess() {
        return faceChatCreating
                || faceChatConnecting
                || faceChatJoining
                || faceChatLeaving
                || faceChatClosed;
    }

    // True when the user holds a face chat slot. Photo and video uploads are refused then.
    public boolean isJoinFaceChat() {
        return vcsTotalInfo != null && vcsTotalInfo.getJoinPosition() != -1;
    }

    // Handles results by request code: 100 invites users, 201 sends selected videos, 103 sends the
    // cropped camera photo, 101 sends a gallery photo or opens a gallery video preview, 1 opens a
    // recorded short movie preview, and 24 loads a picked story. Code 301 refreshes the avatar
    // list after the shop even without data. A crop result without data deletes the temporary
    // camera file.
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        Timber.d("onActivityResult / " + requestCode + " / " + resultCode);
        if (data != null) {
            if (requestCode == 100) {
                joinRoom(data.getStringArrayListExtra("groupNo"),
                        data.getStringArrayListExtra("friendNo"),
                        data.getStringArrayListExtra("cyId"));

            } else if (requestCode == 201) {
                Timber.d("201");
                if (data.hasExtra("data")) {
                    Timber.d("" + data.getSerializableExtra("data").toString());
                    sendVideo((List) data.getSerializableExtra("data"));
                }

            } else if (requestCode == 103) {
                new DBTblSettingsApi().putBoolean("KEY_IS_CAMERA", false);

                if (cameraImageUri != null) {
                    int width = data.getIntExtra("ImageWidth", 0);
                    int height = data.getIntExtra("ImageLength", 0);
                    Timber.d("onActivityResult width : " + width + " / height : " + height);
                    String filepath = cameraImageUri.getPath();
                    // A media store path gets the content scheme prepended before copying. The
                    // picture is copied to a new temporary file named from the current time, and
                    // that copy is sent.
                    if (filepath.startsWith("/external")) {
                        filepath = "content://media" + cameraImageUri.getPath();
                    }

                    String temp = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                    String fullPath = InternalPath.getFullPath(getActivity(), temp, InternalPath.PathType.PATH_TYPE_IMAGE);

                    FileUtil.copyFile(filepath, fullPath);
                    sendPhoto(fullPath, width, height, null);
                }

            } else if (requestCode == 101) {
                boolean isVideo = data.getBooleanExtra("isVideo", false);
                if (isVideo) {
                    handleShortMovieIntent(data);
                } else {
                    uploadPhotoReady2();
                }

            } else if (requestCode == 1) {
                String thumbnailPath = data.getStringExtra(VideoNew10AvatarRegisterActivity.AVATAR_BITMAP_VIDEO_THUMB);
                int width = data.getIntExtra(VideoNew10AvatarRegisterActivity.AVATAR_BITMAP_VIDEO_THUMB_WIDTH, 0);
                int height = data.getIntExtra(VideoNew10AvatarRegisterActivity.AVATAR_BITMAP_VIDEO_THUMB_HEIGHT, 0);
                String filePath = data.getStringExtra(VideoNew10AvatarRegisterActivity.AVATAR_URL_VIDEO_PLAY);
                AndroidUtil.scanMedia(getActivity(), filePath);

                BitmapInfo info = new BitmapInfo();
                info.bitmapWidth = width;
                info.bitmapHeight = height;

                shortMovieInfo = new ShortMovieInfo();
                shortMovieInfo.setThumbPath(thumbnailPath);
                shortMovieInfo.setFilePath(filePath);
                shortMovieInfo.setBitmapInfo(info);

                sendButton.setEnabled(canSendMessage());
                playShortMovie(shortMovieInfo);

            } else if (requestCode == 24) {
                handleStoryDetailIntent(data);
            }
        }

        if (requestCode == 301) {
            if (getVisibleOptionArea()) {
                //애니QQ 상점에서 구매 후 돌아올경우 애니QQ list 새로고침.
                Timber.d("onActivityResult REQ_CODE_AVATAR_SHOP");
                chatAvatar.refreshAvatarCategoryList();
            }
        }

        /**
         * 카메라 선택에서 취소하면 data 가 넘어오지 않으므로 임시 파일을 여기서 지웁니다.
         */
        if ((requestCode == 103) && data == null) {
            if (cameraImageUri != null) {
                String filepath = cameraImageUri.getPath();
                File file = new File(filepath);
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    public void setLiveViewCount(String viewCount) {
        if (liveViewCountText != null) {
            liveViewCountText.setText(viewCount);
        }
    }

    // An empty room, or no room info at all, disables the edit box, the plus button and the avatar
    // button and shows the empty-room hint. Otherwise all three are enabled.
    private void updateInputEnabled(final RoomInfo roomInfo) {
        if (roomInfo != null) {
            if (MessageUtils.isEmptyRoom(roomInfo)) {
                if (inputEditText != null) {
                    inputEditText.setHint(getString(R.string.str_chat_room_empty_room_edittext_hint));
                    inputEditText.setEnabled(false);
                }
                if (faceButton != null) {
                    faceButton.setEnabled(false);
                }
                if (attachButton != null) {
                    attachButton.setEnabled(false);
                }

            } else {
                if (inputEditText != null) {
                    inputEditText.setEnabled(true);
                }
                if (faceButton != null) {
                    faceButton.setEnabled(true);
                }
                if (attachButton != null) {
                    attachButton.setEnabled(true);
                }

            }

        } else {
            if (inputEditText != null) {
                inputEditText.setHint(getString(R.string.str_chat_room_empty_room_edittext_hint));
                inputEditText.setEnabled(false);
            }
            if (faceButton != null) {
                faceButton.setEnabled(false);
            }
            if (attachButton != null) {
                attachButton.setEnabled(false);
            }
        }
    }

    public boolean isShownChatKeyButton() {
        return chatKeyCheckBox != null && chatKeyCheckBox.isShown();
    }

    public void setInputButtonChecked(boolean checked) {
        if (chatKeyCheckBox != null) {
            chatKeyCheckBox.setChecked(checked);
        }
    }


    private boolean isInLiveFActivity() {
        return getActivity() instanceof LiveFActivity;
    }

    final boolean isInLiveActivity() {
        return activity instanceof LiveFActivity || activity instanceof LiveViewFActivity;
    }

    public void setListViewTopPadding(int px) {
        mListView.setPadding(0, px, 0, 0);
    }

    // Hides the keyboard and, outside LiveFActivity, the input area. The checkbox listener is
    // removed while the box is unchecked, so that unchecking does not call hideKeyboard again
    // through the listener.
    public void hideKeyboard() {
        if (chatKeyCheckBox != null && chatKeyCheckBox.getVisibility() != View.GONE) {
            if (!isInLiveFActivity()) {
                inputArea2.setVisibility(View.GONE);
            }

            chatKeyCheckBox.setOnCheckedChangeListener(null);
            chatKeyCheckBox.setChecked(false);
            chatKeyCheckBox.setOnCheckedChangeListener(checkedChangeListener);
        }
        inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        if (inputBottomLayout != null) {
            inputBottomLayout.setVisibility(View.VISIBLE);
        }
        Utility.hideKeyboard(getActivity(), inputEditText);

    }

    // Shows the input area outside LiveFActivity and forces the keyboard open on the edit box.
    private void showKeyboard() {
        if (chatKeyCheckBox != null && chatKeyCheckBox.getVisibility() != View.GONE && !isInLiveFActivity()) {
            inputArea2.setVisibility(View.VISIBLE);
        }

        inputEditText.requestFocus();
        inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
        if (inputBottomLayout != null) {
            inputBottomLayout.setVisibility(View.GONE);
        }
    }

    // A blocked room can never send. Otherwise sending needs a preview video, a short movie, a
    // selected avatar or any typed text. Missing room info or a missing block flag counts as not
    // blocked.
    private boolean canSendMessage() {
        return ((roomInfo == null || roomInfo.getBlockYN() == null) ? true : !roomInfo.getBlockYN().booleanValue())
                && (videoUri != null || shortMovieInfo != null || avtSelected || inputEditText.getText().length() > 0);
    }

    // Continues after a permission request. Codes 11 and 12 open the gallery for photos; 12 also
    // sets faceChatBusy from the launch result, so leaving for the gallery keeps the face chat.
    // Code 62 opens the face area and starts the slot stored when the start button was tapped.
    public void permissionResult(int callbackCode) {
        if (callbackCode == 11) {
            if (PermissionUtils.checkPermission(getActivity(), DefinePermission.Permission.GALLERY)) {
                GalleryActivity.Companion.startActivityForChatting(activity, 101, null);
            } else {
                ToastManager.showCardToast(getActivity(),
                        PermissionUtils.getPermissionFailString(getActivity(), DefinePermission.Permission.LIST_CONTENTS_UPLOAD));
            }

        } else if (callbackCode == 12) {
            if (PermissionUtils.checkPermission(getActivity(), DefinePermission.Permission.GALLERY)) {
                faceChatBusy = GalleryActivity.Companion.startActivityForChatting(activity, 101, null);
            } else {
                ToastManager.showCardToast(getActivity(),
                        PermissionUtils.getPermissionFailString(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE));
            }

        } else if (callbackCode == 62) {
            if (PermissionUtils.checkPermission(getActivity(), DefinePermission.Permission.LIST_FACECHAT)) {
                visibleFaceChatArea(true);
                faceChatStartOrJoin(pendingFaceIndex);
                pendingFaceIndex = -1;
            } else {
                ToastManager.showCardToast(getActivity(),
                        PermissionUtils.getPermissionFailString(getActivity(), DefinePermission.Permission.LIST_FACECHAT));
            }
        }
    }

    // The user number as an int, or 0 when it is missing or not a number.
    private int getUserNoAsInt() {
        int result = 0;
        try {
            result = Integer.valueOf(user.getUserNo());
        } catch (Exception e) {
            Timber.w("getUserNo(): " + e.getMessage());
        }
        return result;
    }

    // Registers for call state changes. The listener and the TelephonyManager are created once and
    // reused.
    private void startPhoneStateListener() {
        if (phoneStateListener == null) {
            phoneStateListener = new CallStateListener();
        }

        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        }

        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void stopPhoneStateListener() {
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
        phoneStateListener = null;
    }

    public void setRoomCreateIgnoreList(RoomCreateIgnoreList list) {
        createIgnoreList = list;
    }

    // Shows users or groups that could not be added, replacing any open dialog. A null list or two
    // empty lists show nothing. isGroupLive picks the group-live message instead of the face chat
    // one.
    public void showRoomCreateIgnoreList(RoomCreateIgnoreList list, boolean isGroupLive) {
        if (list == null)
            return;

        if ((list.getGrouplist() == null || list.getGrouplist().isEmpty())
                && (list.getUserlist() == null || list.getUserlist().isEmpty())) {
            return;
        }


        if (createIgnoreDialog != null) {
            createIgnoreDialog.dismiss();
        }

        RoomCreateIgnoreListAdapter adapter = new RoomCreateIgnoreListAdapter(getActivity(), list);
        createIgnoreDialog = new CustomStickyListDialog(getActivity(),
                R.layout.chat_room_create_ignore_list_dialog,
                CustomDialog.Type.POSITIVE_BUTTON, adapter);

        createIgnoreDialog.setTitle(getString(R.string.str_chat_room_create_facechat_fail_dialog_title));
        createIgnoreDialog.setVisibleTitleText(true);
        createIgnoreDialog.setMessage(isGroupLive ? getString(R.string.str_chat_room_create_grouplive_fail_dialog_message) : getString(R.string.str_chat_room_create_facechat_fail_dialog_message));
        createIgnoreDialog.setVisibleMessage(true);

        // 승인 버튼 초기화
        CustomDialog.OnButtonClickListener listener = new CustomDialog.OnButtonClickListener() {
            @Override
            public void onPositiveButtonClick(View view) {
                if (createIgnoreDialog != null) {
                    createIgnoreDialog.dismiss();
                }
            }

            @Override
            public void onNegativeButtonClick(View view) {
            }

            @Override
            public void onDismiss() {

            }
        };

        createIgnoreDialog.setOnButtonClickListener(listener);
        createIgnoreDialog.show();

    }

    public Boolean getNewMsgRead() {
        return faceChatVisible;
    }

    public void setNewMsgRead(Boolean flag) {
        faceChatVisible = flag;
    }

    // Slides the quick menu up over 250 ms and hides it at the end. The animation check keeps a
    // second call from starting a new slide while one runs, and fill-after holds the menu out of
    // sight until it is hidden.
    public void hideTopOptionsContainer() {
        if (faceChatContainer2 == null) {
            Timber.w("hideTopOptionsContainer() : nullpointerException");
            return;
        }
        if (faceChatContainer2.getVisibility() == View.VISIBLE && faceChatContainer2.getAnimation() == null) {
            faceChatContainer2.clearAnimation();

            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);

            animation.setDuration(250);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setTopQuickMenu(false);
                    faceChatContainer2.setAnimation(null);
                }
            });
            faceChatContainer2.startAnimation(animation);
        }
    }

    // Slides the quick menu down, unless an open face chat area is running, which keeps it hidden.
    // When the slide ends the same check runs again, since the face chat may have started
    // meanwhile.
    public void showTopOptionsContainer() {
        if (faceChatContainer2 == null) {
            Timber.w("showTopOptionsContainer() : nullpointerException");
            return;
        }
        if (roomInfo.getIsFaceChat() && getFaceAreaVisible()) {
            setTopQuickMenu(false);
        } else if (faceChatContainer2.getVisibility() != View.VISIBLE && faceChatContainer2.getAnimation() == null) {
            faceChatContainer2.clearAnimation();

            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);

            animation.setDuration(250);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    faceChatContainer2.setAnimation(null);
                    if (roomInfo.getIsFaceChat() && getFaceAreaVisible()) {
                        setTopQuickMenu(false);
                    } else {
                        setTopQuickMenu(true);
                    }
                }
            });
            faceChatContainer2.startAnimation(animation);
        }
    }

    public boolean isVisibleTopQuickMenu() {
        return faceChatContainer2 != null && faceChatContainer2.getVisibility() == View.VISIBLE;
    }

    public void setKeepFaceChat(boolean keep) {
        faceChatBusy = keep;
    }

    public void setQuickMenuShowHideCallback(QuickMenuStatusListener listener) {
        quickMenuStatusListener = listener;
    }

    public void performClickLiveButton() {
        liveButton.performClick();
    }

    // Sends every photo picked in the gallery, then clears the shared list so a later result
    // cannot send them again. It also ends the gallery trip's faceChatBusy.
    private void uploadPhotoReady2() {
        ArrayList<ThumbImageItem> uploadList = WriteEditDataManager.getInstance().getCommentPhotoData();
        WriteEditDataManager.clearCommentInfo();
        if (uploadList == null) {
            Timber.d("uploadPhotoReady(): uploadList is empty");
            return;
        }
        HttpUploadImageUtil.UploadImage uploadImage;
        for (ThumbImageItem uploadItem : uploadList) {
            uploadImage = HttpUploadImageUtil.buildUploadImage(activity, uploadItem.getPath());
            if (uploadImage != null) {
                sendPhoto(uploadImage.path, uploadImage.width, uploadImage.height, uploadImage.originalPath);
            }
        }
        faceChatBusy = false;
    }
    private View.OnClickListener faceViewClickListener;
    private ChatListAdapter messageAdapter;
    private int faceChangeFlag = 0;
    private Boolean isLoadingMore = false;
    private Boolean isFirstLoad = true;
    private Boolean isKeyboardShown = false;
    private Boolean isFaceChatStarted = false;

    // Opens the preview for a gallery video: thumbnail path and size, and the file added to the
    // media scanner.
    private void handleShortMovieIntent(Intent intent) {
        String filePath = intent.getStringExtra(VideoNew10AvatarRegisterActivity.AVATAR_BITMAP_VIDEO_THUMB);
        int thumbnailWidth = intent.getIntExtra(VideoNew10AvatarRegisterActivity.AVATAR_BITMAP_VIDEO_THUMB_WIDTH, 0);
        int thumbnailHeight = intent.getIntExtra(VideoNew10AvatarRegisterActivity.AVATAR_BITMAP_VIDEO_THUMB_HEIGHT, 0);
        String videoPath = intent.getStringExtra(VideoNew10AvatarRegisterActivity.AVATAR_URL_VIDEO_PLAY);
        AndroidUtil.scanMedia(getActivity(), videoPath);

        BitmapInfo bitmapInfo = new BitmapInfo();
        bitmapInfo.bitmapWidth = thumbnailWidth;
        bitmapInfo.bitmapHeight = thumbnailHeight;

        shortMovieInfo = new ShortMovieInfo();
        shortMovieInfo.setThumbPath(filePath);
        shortMovieInfo.setFilePath(videoPath);
        shortMovieInfo.setBitmapInfo(bitmapInfo);

        sendButton.setEnabled(canSendMessage());
        playShortMovie(shortMovieInfo);
    }

    // Loads the picked story by movie seq and opens a preview with its 640 thumbnail and VOD
    // address. The ShortMovieInfo built here is local, so the field stays null and the send button
    // takes the story branch. Non-100 results show the server message; a story without a thumbnail
    // shows nothing.
    private void handleStoryDetailIntent(Intent intent) {
        String movieSeq = intent.getStringExtra("movieSeq");
        String vodType = intent.getStringExtra("vodType");

        if(!TextUtils.isEmpty(movieSeq)) {
            DefaultResultListener mListener = new DefaultResultListener() {
                @Override
                public void onResult(Object obj) {
                    handleStoryDetail((StoryDetailInfo) obj);
                }

                public void handleStoryDetail(StoryDetailInfo info) {
                    if (info.getResultCodeInt().intValue() != 100) {
                        ToastManager.showToast(activity, info.getResultMessage());
                        return;
                    }
                    storyDetailInfo = info;
                    StoryDetailResultData sddata = storyDetailInfo.getResultData();
                    if(TextUtils.isEmpty(sddata.getThumbnailUrl())) {
                        return;
                    }
                    int thumbnailWidth = sddata.getWidth();
                    int thumbnailHeight = sddata.getHeight();
                    String filePath = ThumbnailUtil.getMediaThumbnail(sddata.getThumbnailUrl(), ThumbnailUtil.MediaThumbnailType._640);
                    String videoPath = ThumbnailUtil.getVODUrlFromStoryDetail(sddata.getPlayData());
                    AndroidUtil.scanMedia(getActivity(), videoPath);
                    BitmapInfo bitmapInfo = new BitmapInfo();
                    bitmapInfo.bitmapWidth = thumbnailWidth;
                    bitmapInfo.bitmapHeight = thumbnailHeight;
                    ShortMovieInfo shortMovieInfo = new ShortMovieInfo();
                    shortMovieInfo.setThumbPath(filePath);
                    shortMovieInfo.setFilePath(videoPath);
                    shortMovieInfo.setBitmapInfo(bitmapInfo);
                    playShortMovie(shortMovieInfo);
                }

                @Override
                public void onFail() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onCancel() {
                }
            };

            int iMovieSeq = Integer.parseInt(movieSeq);
            StoryDetailCommand command = new StoryDetailCommand(mListener, activity, StoryDetailInfo.class, false,  iMovieSeq, vodType);
            command.execute();
        }
    }

    // The second argument is the typed text, which becomes the message. The story goes out as a
    // movie message ("M") with its content number, thumbnail and size, and it is stored and sent
    // in the background.
    private void sendStoryMessage(StoryDetailResultData sddata, String videoPath) {
        resetPlayback();
        visibleOptionArea(false);
        String contentInfo = sddata.getContentNo();
        String thumbnailInfo = sddata.getThumbnailUrl();

        ContentsInfo contentsInfo = new ContentsInfo();
        contentsInfo.setWidth(sddata.getWidth());
        contentsInfo.setHeight(sddata.getHeight());

        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setData(nextMsgSid(), roomNo, getUserNoAsInt(), videoPath, "M", null,
                thumbnailInfo, null, null, null, contentInfo, 0, contentsInfo,
                0L, 1, 0, false, 0, 0, System.currentTimeMillis());

        msgDBSave(chatInfo, true);
    }

    // false이면 화상채팅창 GONE, true이면 VISIBLE
    void setFaceChatOverlayVisible(boolean opaque) {
        // In a blocked room (opaque true) the out overlay covers the list and every input is
        // disabled. Otherwise the overlay hides, the inputs come back and the send button follows
        // canSendMessage. Layouts without the overlay change nothing.
        if (opaque) {
            if (chatOutArea != null) {
                chatOutArea.setVisibility(View.VISIBLE);
                faceButton.setEnabled(false);
                attachButton.setEnabled(false);
                sendButton.setEnabled(false);
                inputEditText.setEnabled(false);
            }
        } else {
            if (chatOutArea != null) {
                chatOutArea.setVisibility(View.GONE);
                faceButton.setEnabled(true);
                attachButton.setEnabled(true);
                sendButton.setEnabled(canSendMessage());
                inputEditText.setEnabled(true);
            }
        }
    }

    // 화상 채팅창 LayoutParams 설정
    private RelativeLayout.LayoutParams createFaceChatLayoutParams(boolean floating) {
        // The floating window is screenWidth/3.5 wide with a 3:4 shape, pinned bottom-right. On a
        // 1080 px screen: 1080/3.5 = 308.57 gives 308 wide, and 308/3*4 = 102*4 = 408 high.
        // Non-floating slots fill the parent.
        RelativeLayout.LayoutParams layoutParams = null;
        if (floating) {
            float ratio = (float) screenWidth / 3.5f;
            float percent = (float) ratio / (float) screenWidth;
            int viewWidth = (int) ((float) screenWidth * percent);
            int viewHeight = viewWidth / 3 * 4;
            layoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }
        return layoutParams;
    }

    // 화상채팅태널 선택 정보 설정
    private void refreshFaceViews() {
        // Sets each slot's click handling and background. Group sessions skip this, since
        // applyFaceChatViews styles their two slots. The user's slot keeps a click handler. Taken
        // slots show transparent while the user has no slot; all other slots hide.
        if (vcsTotalInfo != null && vcsTotalInfo.getSessionType() == 1) {
            return;
        }
        if (faceViews == null) {
            return;
        }
        for (int i = 0; i < faceViews.size(); i++) {
            View faceChatView = faceViews.get(i);
            if (faceChatView != null) {
                int bgColor = R.color.chat_btn_face_01_normal;
                if (vcsTotalInfo != null) {
                    // 현재 사용자가 참여중이면
                    if (vcsTotalInfo.getJoinPosition() == i) {
                        faceChatView.setOnClickListener(faceViewClickListener);
                    }
                    // 현재사용자가 참여중이 아니고 현재 채널(position)이 사용중일 경우
                    else if (vcsTotalInfo.getJoinPosition() == -1
                            && vcsTotalInfo.getPositionInfo() != null && vcsTotalInfo.getPositionInfo().length > i
                            && vcsTotalInfo.getPositionInfo()[i] != null && vcsTotalInfo.getPositionInfo()[i]) {
                        faceChatView.setOnClickListener(faceViewClickListener);
                        faceChatView.setVisibility(View.VISIBLE);
                        bgColor = R.color.transparent;
                    } else {
                        faceChatView.setOnClickListener(null);
                        faceChatView.setVisibility(View.GONE);
                    }
                } else {
                    faceChatView.setOnClickListener(null);
                    faceChatView.setVisibility(View.GONE);
                }

                setBackgroundColorRes(faceChatView, bgColor);
            }
        }
    }

    // Asks for positions when the face chat was already running on entry. The reply goes to
    // applyFaceChatState. A second call is ignored until this request finishes.
    public void initFaceChatAlreadyOpened() {
        if (faceChatInitializing)
            return;

        // 전송 중복 방지
        faceChatInitializing = true;
        DefaultResultListener listener = new DefaultResultListener() {
            @Override
            public void onResult(Object obj) {
                handlePositionInfo((VcsPositionInfo) obj);
            }

            public void handlePositionInfo(VcsPositionInfo obj) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                if (obj != null && obj.getResult() == 200) {
                    String posinfo = obj.getVcPositionStatus();
                    if (vcsTotalInfo == null || TextUtils.isEmpty(posinfo))
                        return;

                    Timber.d("mConnVcsPositionInfoResult : " + posinfo);
                    markGroupSession(vcsTotalInfo, obj.getVclist());
                    vcsTotalInfo.setPositionInfo(posinfo);
                    vcsTotalInfo.setPositionDetailInfos(MessageUtils.ConnChatVcsPositionDetailInfoListToArray(obj.getVclist()));
                    applyFaceChatState(vcsTotalInfo);
                } else {
                    ToastManager.showCardToast(getActivity(), R.string.str_chat_facechat_fail_init);
                }
            }

            @Override
            public void onFail() {
                ToastManager.showCardToast(getActivity(), R.string.str_chat_facechat_fail_view);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                faceChatInitializing = false;
            }

            @Override
            public void onCancel() {
                super.onCancel();
            }
        };

        FaceChatPositionInfoCommand command = new FaceChatPositionInfoCommand(listener, activity, VcsPositionInfo.class, Integer.toString(roomNo), false);
        setPostCommand(command);
        command.execute();
    }

    // 화상 채팅 발동 관련
    private void applyFaceChatState(VcsTotalInfo totalInfo) {
        // A full face chat only shows the limit toast. An enabled one toggles the area: group
        // sessions toggle before switching to solo mode, other sessions switch to mode 0 first.
        if (isFaceChatFull(totalInfo)) {
            ToastManager.showCardToast(getActivity(), R.string.str_chat_facechat_fail_max_limit);
            return;
        }
        else if(totalInfo.getFaceChatEnable()) {
            roomInfo.setIsFaceChat(true);
            if(totalInfo.getSessionType() == 1) {
                visibleFaceChatArea();
                setFaceViewMode(2);
            } else {
                setFaceViewMode(0);
                visibleFaceChatArea();
            }
        } else {
            // A disabled face chat is written back to the local room table, so the off state is saved.
            // The enabled branches only change roomInfo in memory.
            visibleFaceChatArea(false);
            roomInfo.setIsFaceChat(false);
            new UpsertRoomInfoCommand(null, activity, roomInfo).execute();
        }
    }

    // Without occupancy info the face chat counts as full. Group sessions check only their first
    // two slots. Any free or unknown slot makes it not full, so [true, false, true, true] is not
    // full.
    private boolean isFaceChatFull(VcsTotalInfo totalInfo) {
        boolean bret = true;
        if (totalInfo != null && totalInfo.getPositionInfo() != null) {
            int len = totalInfo.getPositionInfo().length;
            if (len > 2 && totalInfo.getSessionType() == 1)
                len = 2;

            bret = true;
            for (int i = 0; i < len; i++) {
                Boolean boo = totalInfo.getPositionInfo()[i];
                if (boo == null || !boo) {
                    bret = false;
                    break;
                }
            }
        }
        return bret;
    }

    // Sets the session type to 2, so the group (type 1) branches elsewhere are not taken.
    private void markGroupSession(VcsTotalInfo vcsTotalInfo, List<ConnChatVcsPositionDetailInfo> infos) {
        vcsTotalInfo.setSessionType(2);
    }

    // Reads the platform's status bar height resource, or 0 when the platform has none.
    private int getStatusBarHeight() {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    // API 23 and above need the theme argument to getColor; older versions use the single-argument
    // form.
    private void setBackgroundColorRes(View view, int colorId) {
        int nSDKVersion = android.os.Build.VERSION.SDK_INT;
        if (nSDKVersion >= android.os.Build.VERSION_CODES.M)
            view.setBackgroundColor(getResources().getColor(colorId, null));
        else
            view.setBackgroundColor(getResources().getColor(colorId));
    }

    // Starts the small window at the bottom-right of the content area, 113 dp above its bottom,
    // and lets the handle drag it. Moves follow the raw touch point minus the status bar and the
    // grab offset, kept within 0 to max on both axes. For a 1080x1320 area with a 308x408 window,
    // max is 772 across and 912 minus 113 dp down. The release event clamps once more and consumes
    // the touch.
    private void enableDragging(View draggingSource, View beDragged, View handle) {
        int titleBarHeight = getStatusBarHeight();
        int individualTitleBarHeight = DensityUtil.getDpToPix(activity, 113.0);

        final int parentWidth = contentLayout.getRight() - contentLayout.getLeft();
        final int parentHeight = contentLayout.getBottom() - contentLayout.getTop();
        final int childWidth = beDragged.getRight() - beDragged.getLeft();
        final int childHeight = beDragged.getBottom() - beDragged.getTop();
        final float maxX = parentWidth - childWidth;
        final float maxY = parentHeight - childHeight - individualTitleBarHeight;

        beDragged.setX(maxX);
        beDragged.setY(maxY);
        draggingSource.setX(maxX);
        draggingSource.setY(maxY);
        draggingSource.bringToFront();
        beDragged.bringToFront();

        handle.setOnTouchListener(new View.OnTouchListener() {
            private float downX = 0;
            private float downY = 0;

            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = event.getX();
                    downY = event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A move whose point leaves the handle's left or top edge is ignored.
                    if ((event.getX() < 0) || (event.getY() < 0)) {
                        return false;
                    }
                    float newPosX = Math.min(maxX, event.getRawX() - downX);
                    float newPosY = Math.min(maxY, event.getRawY() - titleBarHeight - downY);
                    newPosX = Math.max(0, newPosX);
                    newPosY = Math.max(0, newPosY);
                    beDragged.setX(newPosX);
                    beDragged.setY(newPosY);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float fposX = beDragged.getX();
                    float fposY = beDragged.getY();

                    if (fposX < 0) {
                        beDragged.setX(0);
                    } else if (fposX > maxX) {
                        beDragged.setX(maxX);
                    }
                    if (fposY < 0) {
                        beDragged.setY(0);
                    } else if (fposY > maxY) {
                        beDragged.setY(maxY);
                    }
                    downX = 0;
                    downY = 0;
                    return true;
                }
                return false;
            }
        });
    }

    // The module has two view types: mode 0 maps to 0, while grid and solo (1 and 2) both map to
    // 1. Unknown modes map to 0.
    public int getFaceModuleViewType(int view_mode) {
        int viewmode;
        switch (view_mode) {
            case 0:
                viewmode = 0;
                break;
            case 1:
                viewmode = 1;
                break;
            case 2:
                viewmode = 1;
                break;
            default:
                viewmode = 0;
                break;
        }
        return viewmode;
    }

    // The mode used when the view is first built; subclasses can override it.
    protected int getInitFacechatViewMode() {
        return 0;
    }

    // Builds the preview player once the thumbnail has loaded, using the loaded size. Any earlier
    // player is released first. The new player is screen-wide and 9/16 as high (1080x607), and
    // without a video address only the picture shows. The older player plays videoUri when set, or
    // else the avatar number from requestStoryDetail.
    class ImageLoadPlayerListener implements ImageResultListener {
        private ImageLoadPlayerListener() {
        }

        @Override
        public void onLoaded(@NotNull ImageView imageView, @NotNull Object o, @NotNull LoadedImage loadedImage) {

            if (playerInf != null) {
                playerInf.releasePlayer();
                playerInf = null;
            }
            if (chocoPlayer != null) {
                chocoPlayer.removePlayer();
                chocoPlayer = null;
            }
            if(Utility.supportNewPlayer()) {
                // With no video address (the VOD URL did not resolve) only the picture shows.
                if (videoUri == null) {
                    return;
                }
                playerInf = ChocoPlayerFactory.createPlayer(mActivity, 1, 3, videoUri, null, null, null);
                Object[] objList = new Object[] { playerContainer, new int[] {DensityUtil.getScreenWidth(getActivity()),
                        DensityUtil.getScreenWidth(getActivity()) * 9 / 16},
                        false, new BitmapInfo(o.toString(), loadedImage.getWidth(), loadedImage.getHeight()), indexDp,
                        avatarNo, avatarUrl };

                playerInf.preparePlayer(mActivity, objList);
            } else {
                chocoPlayer = new ChocoPlayer(getActivity(), (ViewGroup) playerContainer,
                        0, false);
                if (videoUri != null) {
                    chocoPlayer.setData(o.toString(), videoUri.toString());
                } else {
                    chocoPlayer.setData("AVAT", Integer.parseInt(avatarNo));
                }
                playerInf = chocoPlayer;
            }
        }

        @Override
        public void onFailed(@NotNull ImageView imageView, @NotNull Object o, @NotNull Exception e) {

        }
    }

    // Receives one photo upload's events and keeps the fragment, file and message explicitly. A
    // 200 result stores the server path, deletes the uploaded temporary file, hides the cancel
    // button and sends the message. Any other result, or a cancel, marks the row failed. A failure
    // the uploader allows to retry uploads again with retrying turned off when the device is
    // online.
    static class FileUploadListener implements ResultListener {
        private final static String TAG = "ChatRoomFragment$a";
        private ChatRoomFragment fragment;
        private File mFile;
        private ChatInfo mChatInfo;

        @Override
        public void onResult(Object result) {
            onUploadResult((ConnChatFileUpload) result);
        }

        FileUploadListener(final ChatRoomFragment chatFragment, final File file, final ChatInfo chatInfo) {
            fragment = chatFragment;
            mFile = file;
            mChatInfo = chatInfo;
        }

        public void onUploadResult(ConnChatFileUpload fileUpload) {
            String name = mFile.getAbsolutePath();
            if (fileUpload == null) {
                Timber.d("onResult(): file=" + name + ", result is null" );
            } else {
                Timber.d("onResult(): file=" + name + ", resultCode=" + fileUpload.getResult() );
            }
            // The command is removed from the uploader first, so a later cancel-all does not reach
            // a finished upload.
            fragment.imageUploader.removeCommand(mChatInfo.getMsgSid());
            if (fileUpload != null && fileUpload.getResult() == 200) {

                ChatInfo newChatInfo = MessageUtils.ConnChatFileUploadToChatInfo(fileUpload, mChatInfo);

                fragment.chatAdapter.notifyDataSetChanged();

                UpdateContentsPathChatInfoCommand command = new UpdateContentsPathChatInfoCommand(null, fragment.activity, mChatInfo, newChatInfo.getContentsPath());
                command.execute();

                FileUtil.fileDelete(name);

                int Idx = fragment.findChatInfoIndex(mChatInfo);
                fragment.hideSendProgress(mChatInfo.getMsgSid(), Idx, true);

                fragment.saveInBackground(newChatInfo);
            } else {
                fragment.updateIsSend(null, mChatInfo.getMsgSid(), mChatInfo.getIsSend(), mChatInfo.getMsgSid(), -1);
                mChatInfo.setIsSend(-1);
                fragment.chatAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFail() {
            Timber.d("onFail(): file=" + mFile.getAbsolutePath());
        }

        @Override
        public void onFail(boolean exceptionInWhiteList) {
            Timber.d("onFail(): file=" + mFile.getAbsolutePath() + ", exceptionInWhiteList" + exceptionInWhiteList);
            fragment.imageUploader.removeCommand(mChatInfo.getMsgSid());

            if(exceptionInWhiteList && fragment.activity != null && !fragment.activity.isFinishing()
                    && NetworkUtils.isOnline(fragment.activity)) {
                fragment.uploadPhotoFile(mFile, mChatInfo, false);
            } else {
                fragment.updateIsSend(null, mChatInfo.getMsgSid(), mChatInfo.getIsSend(), mChatInfo.getMsgSid(), -1);
                mChatInfo.setIsSend(-1);
                fragment.chatAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onStart() {
            Timber.d("onStart(): file=" + mFile.getAbsolutePath());
            // Lowers the priority of whichever thread runs the upload callbacks.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        }

        @Override
        public void onFinish() {
            Timber.d("onFinish(): file=" + mFile.getAbsolutePath());
        }

        @Override
        public void onCancel() {
            Timber.d("onCancel(): file=" + mFile.getAbsolutePath());
            fragment.imageUploader.removeCommand(mChatInfo.getMsgSid());
            fragment.updateIsSend(null, mChatInfo.getMsgSid(), mChatInfo.getIsSend(), mChatInfo.getMsgSid(), -1);
            mChatInfo.setIsSend(-1);
            fragment.chatAdapter.notifyDataSetChanged();
        }

        @Override
        public void onProgress(long uploaded, long total) {
            if(fragment.getActivity() == null || fragment.getActivity().isFinishing() ) {
                return;
            }
            // Each progress event pauses the calling thread for 40 ms, which limits how often the
            // row redraws.
            SystemClock.sleep(40);
            int Idx = fragment.findChatInfoIndex(mChatInfo);
            Timber.v("onProgress(): " + uploaded + "/" + total);
            mChatInfo.setSendProgress(uploaded);
            mChatInfo.setSendTotal(total);
            fragment.updateSendProgress(mChatInfo.getMsgSid(), uploaded, total, Idx, true);
        }

        @Override
        public void setTag(Object tag) {
        }

        @Override
        public Object getTag() {
            return null;
        }

		@Override
		public int getRequestTimeout() {
			return 0;
		}
    }
}
