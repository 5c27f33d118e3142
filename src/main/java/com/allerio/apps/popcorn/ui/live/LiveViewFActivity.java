/*
 * Plays one live broadcast for a viewer, with a chat panel under the video in portrait and over it
 * in full-screen landscape. Static entry points ask the server for the broadcast status through
 * command objects and only then launch the activity; onCreate reads the intent extras and binds
 * views, then requestLiveStatus fills the broadcast fields and calls permissionHelper, which
 * creates the player and adds ChatRoomFragment. The fields fullScreenMode, keyboardReopen and the
 * saved heights are shared by onConfigurationChanged, the keyboard watcher and onIMEChange, so the
 * order in which those run decides how the chat area is sized. Player errors, completion, a room
 * that stops being live and the close buttons lead to closeLiveViewer or to a LIVE_END status
 * request, which release the player and finish. A Timer ticks the on-air duration every second,
 * and a Handler loop refreshes the like count every minute.
 */
package com.allerio.apps.popcorn.ui.live;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.Splash;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.live.LiveLikeCountCommand;
import com.allerio.apps.popcorn.command.live.LiveLikeCountContents;
import com.allerio.apps.popcorn.command.live.LiveLikeUpdateCommand;
import com.allerio.apps.popcorn.command.live.LiveWatchinOnAirStatusACommand;
import com.allerio.apps.popcorn.command.live.LiveWatchinOnAirStatusDCommand;
import com.allerio.apps.popcorn.command.live.LiveWatchingOnAirFromNewsCommand;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.common.Debug;
import com.allerio.apps.popcorn.db.message.command.roomInfo.DeleteRoomCommand;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.model.live.LiveWatchingOnAirDataOnStatusA;
import com.allerio.apps.popcorn.model.live.LiveWatchingOnAirDataOnStatusD;
import com.allerio.apps.popcorn.model.live.LiveWatchingOnAirFromNewsData;
import com.allerio.apps.popcorn.model.live.LiveWatchingOnAirParam;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.service.notification.NotiManager;
import com.allerio.apps.popcorn.service.notification.SavePushInfo;
import com.allerio.apps.popcorn.ui.LikeAnimation;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.chat.chatroom.ChatRoomFragment;
import com.allerio.apps.popcorn.ui.chat.chatroom.LiveChatListAdapter;
import com.allerio.apps.popcorn.utils.DataUtils;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.Utility;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.allerio.apps.popcorn.widget.player.ChocoPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.allerio.apps.popcorn.widget.player.exo.ChocoExoPlayer;
import com.allerio.apps.popcorn.widget.player.factory.ChocoPlayerFactory;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.bgm.service.CyBGMMediaPlayerWrapper;
import com.weldedex.minihompy.detail.ShareDialogAlleRioNew;
import com.weldedex.minihompy.detail.data.ContentModel;
import com.weldedex.minihompy.detail.data.PostData;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.minihompy9.ui.detail.DetailAireActivity;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.MediaControllerFull;
import tv.danmaku.ijk.media.widget.MediaControllerFullExo;

/**
 * Implements the ChatRoomFragment callbacks so the fragment can report keyboard, room-info and
 * action-bar changes. It also takes audio capability changes from ExoPlayer and like taps from the
 * full-screen exo controller.
 */
public class LiveViewFActivity extends BaseChocoFragmentActivity
        implements View.OnClickListener, ChatRoomFragment.LiveInterface, ChatRoomFragment.OnFaceChatActionBarChange, ChatRoomFragment.OnFaceChatScreenOnOff, ChatRoomFragment.OnIMEChangeListener,
        ChatRoomFragment.OnRoomInfoChangeListener, ChatRoomFragment.OnVisibleActionBarListener, AudioCapabilitiesReceiver.Listener, MediaControllerFullExo.LikeCounterInf {

    // 소프트 키보드 등장을 감지하기 위한 감시인
    public class SoftKeyboardStateWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * While this is null, onGlobalLayout returns at once; clearListener sets it back to null
         * when the screen returns to portrait.
         */
        private SoftKeyboardStateListener listener;
        private final View watchedView;
        /**
         * Holds the value passed to the constructor; isSoftKeyboardOpened returns it.
         */
        private boolean keyboardOpened;

        public SoftKeyboardStateWatcher(View view) {
            this(view, false);
        }

        /**
         * Registers itself with the view tree observer at once, so every layout pass of the
         * watched view's tree calls onGlobalLayout until clearListener unhooks it.
         */
        public SoftKeyboardStateWatcher(View view, boolean opened) {
            watchedView = view;
            keyboardOpened = opened;
            watchedView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        /**
         * Measures the keyboard as the part of the root view below the visible display frame.
         * Example: root height 1080 and frame bottom 540 give keypadHeight 540, above 0.4 × 1080 =
         * 432, so it counts as a keyboard; a frame bottom of 900 gives 180 and is ignored.
         */
        @Override
        public void onGlobalLayout() {
            if (listener == null) return;
            Rect rect = new Rect();
            watchedView.getWindowVisibleDisplayFrame(rect);

            // get screen height and calculate the difference with the usable area
            // from the rect
            int height = watchedView.getRootView().getHeight();
            int keypadHeight = height - rect.bottom;
            Timber.d("keypadHeight = " + keypadHeight);

            // fullScreenMode is the activity field that onConfigurationChanged sets to true for
            // landscape, so in portrait nothing is reported to the listener.
            if( fullScreenMode ) {
                // 화면 높이의 40%이상일 때.
                if( keypadHeight > height*0.4 && keypadHeight < height ) {
                    // 키패드 높이가 이전과 다를 때
                    if( keyboardHeight != keypadHeight ) {
                        // keyboardHeight is the activity field that the landscape listener
                        // updates. A height that differs from the last one reports a fresh opening
                        // with keyboardReopen false, and the next layout pass at the same height
                        // counts as a reopen.
                        listener.onSoftKeyboardOpened(keypadHeight);
                        keyboardReopen = false;
                    }
                    // 키패드 높이가 이전과 같으면 키패드의 재오픈으로 판단한다
                    else if(keyboardHeight == keypadHeight && keypadHeight != 0) {
                        // keyboardReopen must be set before the listener runs, because the
                        // listener and onIMEChange read it to decide whether to save the keyboard
                        // height and shrink the chat area.
                        keyboardReopen = true;
                        listener.onSoftKeyboardOpened(keypadHeight);
                    }
                    // 그 외에는 키패드 재오픈이 아니다
                    else {
                        keyboardReopen = false;
                    }
                }
            }
        }

        public boolean isSoftKeyboardOpened() {
            return keyboardOpened;
        }

        /**
         * Drops the listener and unhooks from the view tree observer. Below Jelly Bean the older
         * method name is used, because removeOnGlobalLayoutListener only exists from API 16.
         */
        public void clearListener() {
            listener = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                watchedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                watchedView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }

        public void setSoftKeyboardStateListener(SoftKeyboardStateListener newListener) {
            listener = newListener;
        }
    }

    /**
     * Registered by onResume while the keyguard is locked. On the first ACTION_USER_PRESENT
     * broadcast it hands liveUrl to the legacy player, then unregisters itself.
     */
    class UserPresentReceiver extends BroadcastReceiver {

        private UserPresentReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                String url = liveUrl;

                // Only a legacy ChocoPlayer is reloaded here; an ExoPlayer-based player is
                // restarted by onResume or rebuilt by restorePlayer.
                if (url != null && player != null && player instanceof ChocoPlayer) {
                    ((ChocoPlayer) player).setData(url, errorListener, completionListener, prepareCallback);
                }
                // Nulling the field lets onPause skip a second unregisterReceiver, which would
                // throw IllegalArgumentException for a receiver that is no longer registered.
                if (userPresentReceiver != null) {
                    unregisterReceiver(userPresentReceiver);
                    userPresentReceiver = null;
                }
            }
        }
    }

    // 소프트 키보드 상태 변화를 받는 리스너
    public interface SoftKeyboardStateListener {

        void onSoftKeyboardOpened(int keyboardHeightInPx);
        void onSoftKeyboardClosed();
    }

    public static final String TAG = "LiveViewFActivity";

    /**
     * Int extra naming the broadcast; when it is absent, broadcastNo keeps its default of -1.
     */
    public static final String KEY_BROADCASTNO = "KEY_BROADCASTNO";
    /**
     * Boolean extra; true keeps the like and share controls and starts the like-count refresh,
     * while false (watch mode) hides them in onCreate.
     */
    public static final String KEY_OPEN_LIVE_TYPE = "KEY_OPEN_LIVE_TYPE";
    /**
     * Top padding in dp for the chat list in landscape, applied by setChatTopPadding through
     * dpToPx: this value while the keyboard is up, the next one while it is down.
     */
    public static final int KEYBOARD_TOP_MARGIN_SHOW_LANDSCAPE = 39;
    public static final int KEYBOARD_TOP_MARGIN_HIDE_LANDSCAPE = 73;

    private int broadcastNo = -1;
    private int roomNo = -1;
    /**
     * Written into the preview layout's height when rotating back to portrait; -1 equals
     * LayoutParams.MATCH_PARENT, so the preview then fills its parent.
     */
    private int savedPreviewHeight = -1;

    private boolean openLiveType = false; // default = false(시청)
    /**
     * Drives the once-a-minute like-count loop; it is created in onCreate and paused in onPause.
     */
    private LikeRefreshHandler likeRefreshHandler = null;
    private LinearLayout likeLayout = null;
    private View closeButton = null;
    private DelayedEndHandler delayedEndHandler = null;
    /**
     * The message code and delay for DelayedEndHandler: a later room-info update saying the room
     * is not live waits 10 000 ms before onLiveFinished checks again.
     */
    private static int MSG_DELAYED_END = 0;
    private static int DELAYED_END_MS = 10000;
    /**
     * Added to an ExoPlayer-based player when playback starts, and removed in onDestroy before the
     * player is released.
     */
    private ChocoExoPlayer.Listener exoPlayerListener = null;

    /**
     * Set to true at the start of onConfigurationChanged and back to false at its end.
     */
    private boolean configChanging = false;
    /**
     * Set by permissionHelper when the keyguard blocked player creation; onResume clears it and
     * calls restorePlayer.
     */
    private boolean pendingPlayerRestore = false;
    private LiveLikeTipDialog likeTipDialog = null;

    /* Live 상태 코드 */
    public static final String LIVE_READY = "R";
    /**
     * Status codes are compared with getStatus() in the server replies; LIVE_ON and LIVE_END are
     * also sent as the request status and pick which command requestLiveStatus runs.
     */
    public static final String LIVE_ON = "A";
    public static final String LIVE_END = "D";
    /**
     * In the news flow, a result code of 617 with this status leads to a toast or to the popup
     * that offers the finished broadcast's post.
     */
    public static final String LIVE_END_MOVE_VODE = "V";
    /**
     * Intent extra for a room number read in onCreate; the status reply later overwrites roomNo
     * before the chat fragment is built.
     */
    public static final String KEY_ROOMNO = "KYE_ROOMNO";
    /**
     * Intent extra carrying a serialized status reply; when it is present, onCreate does not send
     * its own LIVE_ON status request.
     */
    public static final String KEY_RESULT = "KEY_RESULT";

    /* Layout */
    private RelativeLayout livePlayerLayout;
    /**
     * Hosts ChatRoomFragment; onConfigurationChanged, onIMEChange and the landscape chat button
     * each replace its layout params.
     */
    RelativeLayout chatArea;
    private RelativeLayout previewArea;
    private RelativeLayout previewLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout previewLayout2;
    private RelativeLayout previewLayout4Full;
    private RelativeLayout liveInfoArea;
    private RelativeLayout liveInfoAreaFullscreen;
    private RelativeLayout.LayoutParams previewLayoutParams;
    private View liveInfoBackground;
    private View liveInfoFullscreenBackground;
    private View titleContentLayout;
    private View viewersLayout;

    /* Live area widgets */
    private TextView liveDurationText;
    private TextView liveDurationLandscapeText;
    private TextView liveTitleText;
    private TextView likeCountText;
    private TextView viewersCountText;
    private TextView viewersCountLandscapeText;
    private ImageView fullScreenButton;
    private ImageView fullScreenLandscapeButton;
    private ImageView thumbnailView;
    private ImageView likeButton;
    private ImageView likeLandscapeButton;
    private ImageView shareButton;
    private ImageView shareLandscapeButton;
    private ImageView chatLandscapeButton;
    private View landscapeCloseButton;
    private View landscapeChatBackground;

    /**
     * Either a legacy ChocoPlayer, created in onCreate when Utility.supportNewPlayer() is false,
     * or a ChocoExoPlayer from ChocoPlayerFactory. Many methods branch on instanceof, and
     * resultHelper sets it to null once it is released.
     */
    private ChocoPlayerInf player;
    private String broadcasterUserNo;
    private String broadcasterNickName;
    /**
     * Filled from the status reply with an RTMP, m3u8 or viewer URL; stays null until then, and
     * onResume, the unlock receiver and restorePlayer check for null before using it.
     */
    private String liveUrl;
    private RoomInfo roomInfo;
    private String thumbnailUrl;
    private ImageView currentImageView;
    private String liveTitle;

    private LiveChatListAdapter chatAdapter;

    private ChatRoomFragment chatRoomFragment;
    private ChocoApplication chocoApp;
    private String gateId;
    /**
     * Copied from the preview area's layout params in onCreate; portrait rotation writes it back
     * as the area's height.
     */
    private int previewHeight;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private int screenWidth;
    private int screenHeight;
    private LiveWatchingOnAirDataOnStatusA liveStatusData;
    /**
     * A new watcher is created each time the screen turns to landscape; the portrait branch clears
     * the current one's listener so it stops reporting.
     */
    private SoftKeyboardStateWatcher keyboardWatcher;
    /**
     * True when the keyboard reappears at its previously measured height, or after the keyboard
     * closes in full screen; in full screen onIMEChange only resizes the chat when this is set.
     */
    private boolean keyboardReopen = false;
    /**
     * The y value from the player controller's chat-view callback.
     */
    private int chatViewY;
    /**
     * Keyboard height captured on the first reopen in landscape; onIMEChange uses it as the chat
     * area's bottom margin in full screen.
     */
    private int keyboardHeightSaved = 0;
    /**
     * Chat height recorded when the portrait full-screen button is tapped; it stays 0 until then
     * and is restored as the chat height on return to portrait.
     */
    private int chatHeightSaved;
    private int keyboardHeight;
    /**
     * Ensures keyboardHeightSaved is captured only once per activity, so later rotations keep the
     * first measured height.
     */
    private boolean firstKeyboardOpen = true;
    private boolean imeShown = false;
    private UserPresentReceiver userPresentReceiver;
    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;
    /**
     * The chat input row, found by id in this activity once ChatRoomFragment is attached; it is
     * looked up lazily because the fragment only exists after a successful status reply.
     */
    View chatInsertArea;

    /**
     * Opens the viewer straight from a chat room, without a status check, always in watch mode;
     * roomInfo.getBroadcastNo() must be a numeric string for Integer.parseInt.
     */
    public static void startByChatRoom(Context context, RoomInfo roomInfo) {
        Intent lintent = new Intent(context, LiveViewFActivity.class);
        lintent.putExtra("ROOM_INFO", roomInfo);
        lintent.putExtra(KEY_BROADCASTNO, Integer.parseInt(roomInfo.getBroadcastNo()));
        lintent.putExtra(KEY_OPEN_LIVE_TYPE, false); //시청
        context.startActivity(lintent);
    }

    /**
     * Launches without any status check; set newTask when the context is not an Activity, since
     * starting an activity from such a context needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context, int broadcastNo, boolean openLiveType, boolean newTask) {
        Intent lintent = new Intent(context, LiveViewFActivity.class);
        lintent.putExtra(KEY_BROADCASTNO, broadcastNo);
        lintent.putExtra(KEY_OPEN_LIVE_TYPE, openLiveType);
        if (newTask){
            lintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(lintent);
    }

    /**
     * Builds the intent for a notification; CLEAR_TOP brings an existing instance of this activity
     * forward and removes the activities above it in the task.
     */
    public static Intent getStartByNotiIntent(Context context, int broadcastNo, boolean openLiveType) {
        Intent lintent = new Intent(context, LiveViewFActivity.class);
        lintent.putExtra(KEY_BROADCASTNO, broadcastNo);
        lintent.putExtra(KEY_OPEN_LIVE_TYPE, openLiveType);
        lintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return lintent;
    }


    /**
     * Each public variant delegates to startIfBroadcastStatusAInternal, differing only in whether
     * a start callback or a hompy id is passed.
     */
    public static void startIfBroadcastStatusA(final Context context, final int broadcastNo, boolean newTask) {
        startIfBroadcastStatusAInternal(context, broadcastNo,null, newTask,null);
    }

    public static void startIfBroadcastStatusAByNoti(final Context context, final int broadcastNo, boolean newTask, String hompyId) {
        startIfBroadcastStatusAInternal(context, broadcastNo,null, newTask,hompyId);
    }

    public static void startIfBroadcastStatusA(final Context context, final int broadcastNo, Splash.LiveWatchStartCallback liveWatchStartCallback, boolean newTask) {
        startIfBroadcastStatusAInternal(context, broadcastNo, liveWatchStartCallback,newTask,null);
    }

    /**
     * Shows a loading layout on the caller, asks for the broadcast status with request status "I",
     * and opens the viewer only if the reply says the broadcast is on air; otherwise it reports
     * false through the callback and shows a toast or opens a hompy page.
     */
    public static void startIfBroadcastStatusAInternal(final Context context, final int broadcastNo, final Splash.LiveWatchStartCallback liveWatchStartCallback, final boolean newTask, final String hompyId) {
        if (context instanceof BaseChocoFragmentActivity) {
            ((BaseChocoFragmentActivity)context).createLoadingLayout();
        }
        DefaultResultListener listener = new DefaultResultListener() {
            @Override public void onResult(Object result){
                handleStatusA((LiveWatchingOnAirDataOnStatusA) result);
            }
            // The toast is always shown, but the loading layout is hidden only while the calling
            // activity is not finishing.
            @Override public void onFail() {
                ToastManager.showCardToast(context,R.string.str_live_end);
                if (context != null  && context instanceof Activity && !((Activity) context).isFinishing()) {
                    if (context instanceof BaseChocoFragmentActivity) {
                        ((BaseChocoFragmentActivity)context).hideLoadingLayout();
                    }
                }
            }

            public void handleStatusA(LiveWatchingOnAirDataOnStatusA data) {
                // Skips all handling once the calling Activity is finishing; a non-Activity
                // context always passes this check.
                if(!(context instanceof Activity) || !((Activity)context).isFinishing()) {
                    if (context instanceof BaseChocoFragmentActivity) {
                        ((BaseChocoFragmentActivity)context).hideLoadingLayout();
                    }
                    if(data != null) {
                        // Opens the viewer only for a result code of 100 together with status
                        // LIVE_ON; any other reply goes to the else branch below.
                        if (data.getResultCodeInt() == 100 && LiveViewFActivity.LIVE_ON.equals(data.getResultData().getStatus())) {
                            if (liveWatchStartCallback != null) {
                                liveWatchStartCallback.liveStartResult(true);
                            }

                            // Group type "N" becomes openLiveType, which keeps the like and share
                            // controls in the viewer.
                            final boolean openType = "N".equals(data.getResultData().getGroupType());

                            // startDT is parsed as epoch milliseconds; Long.valueOf throws
                            // NumberFormatException for a non-numeric value.
                            long t1 = Long.valueOf(data.getResultData().getStartDT());
                            //방장이 방송을 시작했을 때보다 5초 지연 시작
                            final int diff = 5 - (int) (((System.currentTimeMillis() - t1)) / 1000);
                            // Integer division truncates. A broadcast that started 2 900 ms ago
                            // gives 5 − 2 = 3, so the start waits 3 000 ms; one that started 7 s
                            // ago gives −2 and opens at once.
                            if (diff > 0) {
                                ToastManager.showToast(context,context.getResources().getString(R.string.str_live_waiting_msg));
                                // A no-argument Handler binds to the calling thread's Looper, so
                                // this must run on a thread that has one.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        start(context, broadcastNo, openType, newTask);
                                    }
                                }, diff * 1000);
                            } else {
                                start(context, broadcastNo, openType, newTask);
                            }

                        } else {
                            if (liveWatchStartCallback != null) {
                                liveWatchStartCallback.liveStartResult(false);
                            }
                            if (ChocoApplication.getInstance() != null) {
                                boolean isPlay = false;
                                // When no main root activity exists and a hompy id came with the
                                // request (the notification path), the hompy page opens instead of
                                // the end toast.
                                if (ChocoApplication.getInstance().getMainRootActivity() == null && StringUtils.isNotEmpty(hompyId)) {
                                    HompyActivityKT.start(context,hompyId);
                                    isPlay = true;
                                }
                                if (!isPlay) {
                                    ToastManager.showCardToast(context, R.string.str_live_end);
                                }
                            }
                        }
                    } else {
                        ToastManager.showCardToast(context,R.string.str_common_loading_fail);
                    }
                }
            }
        };
        // The viewer's user number is sent with the broadcast number so the server can answer for
        // this viewer.
        LiveWatchingOnAirParam param = new LiveWatchingOnAirParam();
        param.setBroadcastNo(String.valueOf(broadcastNo));
        param.setViewerUserNo(ChocoApplication.getInstance().getUserNo());
        param.setStatus("I");
        LiveWatchinOnAirStatusACommand command = new LiveWatchinOnAirStatusACommand(listener, context, LiveWatchingOnAirDataOnStatusA.class, false, param);
        command.execute();

    }

    /**
     * Same status check for entry from news, but without a loading layout, without the five-second
     * start delay and without a start callback.
     */
    public static void startIfBroadcastStatusAByNews(final Context context, final int broadcastNo, final boolean newTask) {
        DefaultResultListener liveListener = new DefaultResultListener() {
            @Override public void onResult(Object result){
                handleNewsStatus((LiveWatchingOnAirFromNewsData) result);
            }
            @Override public void onFail() {
                ToastManager.showCardToast(context,R.string.str_live_end);

            }

            public void handleNewsStatus(LiveWatchingOnAirFromNewsData data) {
                if(data != null) {
                    // With a result code of 100, the viewer opens only when the status is LIVE_ON;
                    // any other status does nothing.
                    if(data.getResultCodeInt() == 100) {
                        if (LiveViewFActivity.LIVE_ON.equals(data.getResultData().getStatus())) {
                            boolean openType = "N".equals(data.getResultData().getGroupType());
                            LiveViewFActivity.start(context, broadcastNo, openType, newTask);
                        }

                    } else if (data.getResultCodeInt() == 617) {
                        // For a result code of 617 with status V: broadcast number 0 shows an
                        // uploading toast, group type "G" shows the server message, and otherwise
                        // an Activity context gets the popup offering the post.
                        if(LIVE_END_MOVE_VODE.equals(data.getResultData().getStatus())) {
                            if(data.getResultData().getBroadcastNo() == 0){
                                ToastManager.showCardToast(context,R.string.str_news_live_end_uploading);
                            }else{
                                String strRoomNoCntGroup = data.getResultData().getGroupType();
                                if(strRoomNoCntGroup.equalsIgnoreCase("G")){
                                    ToastManager.showCardToast(context,data.getResultMessage());
                                } else{
                                    if(null != context && context instanceof Activity) { // 게시물 이동 팝업
                                        showAlreadyLiveEndPopup(context, data.getResultData().getBroadcastNo());
                                    } else { // toast
                                        ToastManager.showCardToast(context,R.string.str_live_end);
                                    }
                                }
                            }
                        }
                    } else {
                        // Any other result code shows the server's message as is.
                        ToastManager.showCardToast(context,data.getResultMessage());
                    }

                } else {
                    ToastManager.showCardToast(context,R.string.str_live_end);
                }
            }

        };
        LiveWatchingOnAirParam param = new LiveWatchingOnAirParam();
        param.setBroadcastNo(String.valueOf(broadcastNo));
        param.setViewerUserNo(ChocoApplication.getInstance().getUserNo());
        // Unlike the internal variant, which sends "I", this request sends LIVE_ON as its status.
        param.setStatus(LIVE_ON);

        LiveWatchingOnAirFromNewsCommand command = new LiveWatchingOnAirFromNewsCommand(liveListener, context, LiveWatchingOnAirFromNewsData.class, false, param);
        command.execute();
    }

    /**
     * The order matters: views are bound before the extras hide some of them, the preview size is
     * fixed before the player is created, and the status request comes last because its reply
     * fills the fields that permissionHelper reads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_fragment_activity_h);
        livePlayerLayout = (RelativeLayout) findViewById(R.id.livelayout);
        previewArea = (RelativeLayout) findViewById(R.id.preview_area);
        previewLayout = (RelativeLayout) findViewById(R.id.preview_layout);
        titleLayout = (RelativeLayout)findViewById(R.id.title_layout);
        previewLayout2 = (RelativeLayout) findViewById(R.id.preview_layout2);
        previewLayout4Full = (RelativeLayout) findViewById(R.id.preview_layout_4full);
        liveInfoArea = (RelativeLayout)findViewById(R.id.live_info_area);
        liveInfoAreaFullscreen = (RelativeLayout)findViewById(R.id.live_info_area_for_fullscreen);
        liveInfoBackground = findViewById(R.id.live_info_area_background);
        liveInfoFullscreenBackground = findViewById(R.id.live_info_area_for_fullscreen_background);
        titleContentLayout = findViewById(R.id.title_content_layout);
        viewersLayout = findViewById(R.id.viewers_layout);
        liveDurationText = (TextView)findViewById(R.id.live_duration);
        liveDurationLandscapeText = (TextView)findViewById(R.id.live_duration_landscape);
        liveTitleText = (TextView)findViewById(R.id.live_title_text);
        likeCountText = (TextView)findViewById(R.id.like_cnt);
        viewersCountText = (TextView)findViewById(R.id.viewers_count_text);
        viewersCountLandscapeText = (TextView)findViewById(R.id.viewers_count_text_landscape);
        fullScreenButton = (ImageView)findViewById(R.id.live_full_screen);
        fullScreenButton.setOnClickListener(this);
        fullScreenLandscapeButton = (ImageView)findViewById(R.id.live_full_screen_landscape);
        fullScreenLandscapeButton.setOnClickListener(this);
        thumbnailView = (ImageView)findViewById(R.id.live_thumbnail_view);
        likeButton = (ImageView)findViewById(R.id.live_like);
        likeButton.setOnClickListener(this);
        likeLandscapeButton = (ImageView)findViewById(R.id.live_like_landscape);
        likeLandscapeButton.setOnClickListener(this);
        shareButton = (ImageView)findViewById(R.id.live_share);
        shareButton.setOnClickListener(this);
        shareLandscapeButton = (ImageView)findViewById(R.id.live_share_landscape);
        shareLandscapeButton.setOnClickListener(this);
        chatLandscapeButton = (ImageView)findViewById(R.id.live_chatting_landscape);
        chatLandscapeButton.setOnClickListener(this);
        likeLayout = (LinearLayout)previewArea.findViewById(R.id.like_layout);
        closeButton = previewArea.findViewById(R.id.closeBtn);
        closeButton.setOnClickListener(this);
        landscapeCloseButton = findViewById(R.id.closeBtnForLand);
        landscapeCloseButton.setOnClickListener(this);
        landscapeChatBackground = findViewById(R.id.landscape_chat_bg);

        Intent intent = getIntent();
        if( intent.hasExtra(KEY_BROADCASTNO) ) {
            broadcastNo = intent.getIntExtra(KEY_BROADCASTNO, -1);
            // If the stored push record's broadcast number matches the one being opened, the
            // notification is cleared.
            SavePushInfo savePushInfo = new DBTblSettingsApi().getPushInfo(403);
            if (savePushInfo != null && StringUtils.isNotEmpty(savePushInfo.getBroadcastNo())) {
                int notiBroadcastNo = Integer.parseInt(savePushInfo.getBroadcastNo());
                //Noti에서 시청으로 들어온 경우 Noti제거.
                if(savePushInfo != null && notiBroadcastNo== broadcastNo) {
                    new NotiManager(this.getBaseContext()).clearNoti(400);
                }
            }
        }
        if( intent.hasExtra(KEY_ROOMNO) ) {
            // Here the fallback is 0, while the field's default is -1; either way the status reply
            // replaces roomNo.
            roomNo = intent.getIntExtra(KEY_ROOMNO, 0);
        }
        if( intent.hasExtra(KEY_RESULT)){
            // A non-null reply here makes onCreate skip the LIVE_ON status request below; group
            // type "N" also shows the share button.
            liveStatusData = (LiveWatchingOnAirDataOnStatusA) intent.getSerializableExtra(KEY_RESULT);

            if (liveStatusData != null && "N".equals(liveStatusData.getResultData().getGroupType())){
                shareButton.setVisibility(View.VISIBLE);
            }
        }
        if (intent.hasExtra("ROOM_INFO")) {
            roomInfo = (RoomInfo) intent.getSerializableExtra("ROOM_INFO");
        }
        if( intent.hasExtra(KEY_OPEN_LIVE_TYPE) ) {
            openLiveType = intent.getBooleanExtra(KEY_OPEN_LIVE_TYPE, false);
            // Watch mode hides the whole like layout plus the like and share buttons in both
            // orientations.
            if (!openLiveType) {
                likeLayout.setVisibility(View.GONE);
                likeButton.setVisibility(View.GONE);
                likeLandscapeButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
                shareLandscapeButton.setVisibility(View.GONE);
            }
        }

        // 화면 크기를 구한다
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Reread on every rotation; onConfigurationChanged and onIMEChange size the preview and
        // chat from these values.
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        // 미리보기 뷰의 기본 크기를 지정
        previewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The dimension is already in pixels.
        previewLayoutParams.width = (int)getResources().getDimension(R.dimen.openlive_portrait_screen_width);
        // getDimension returns pixels already scaled for the display; the cast to int truncates
        // any fraction.
        previewLayoutParams.height = (int)getResources().getDimension(R.dimen.openlive_portrait_screen_height);
        previewLayout.setLayoutParams(previewLayoutParams);

        // The legacy player is built immediately inside previewLayout2 and gets its URL later
        // through setData, once the status reply has arrived.
        if (!Utility.supportNewPlayer()) {
            player = new ChocoPlayer(this, this.previewLayout2, 2, true);
            setPreviewTouchListener(true);
        }

        // With the new player, previewLayout2 is hidden and the audio receiver is registered; its
        // callback rebuilds the exo player when the audio output changes.
        if (Utility.supportNewPlayer()){
            if (previewLayout2 != null) {
                previewLayout2.setVisibility(View.GONE);
            }
            audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(this, this);
            audioCapabilitiesReceiver.register();
        }

        // Shows 0 until ChatRoomFragment reports room info through onChangeRoomInfo.
        showViewerCount(0);

        chocoApp = (ChocoApplication) getBaseContext().getApplicationContext();
        if(liveStatusData == null) {
            requestLiveStatus(LIVE_ON, true);
        }

        chatArea = (RelativeLayout) findViewById(R.id.chat_area);

        // Copies the layout-param height, which may be a MATCH_PARENT or WRAP_CONTENT constant
        // rather than a measured size, so portrait rotation can put it back.
        previewHeight = previewArea.getLayoutParams().height;

        // Only the legacy controller is wired here; the exo controller's chat callback is set in
        // permissionHelper and restorePlayer.
        if( !Utility.supportNewPlayer() ) {
            ((ChocoPlayer) player).mMediaControllerFull.setOnChatViewListener(new MediaControllerFull.OnChatViewListener() {
                @Override
                public void onChatView(int y) {
                    chatViewY = y;
                    Boolean chatClick = ((ChocoPlayer) player).mMediaControllerFull.isChatView;
                    if (chatClick == true) {
                        onIMEChange(true);
                    } else {
                        onIMEChange(false);
                    }
                }
            });
        }

        likeRefreshHandler = new LikeRefreshHandler();
        delayedEndHandler = new DelayedEndHandler();

        exoPlayerListener = new ChocoExoPlayer.Listener() {
            @Override public void onStateChanged(boolean playWhenReady, int playbackState) {
                // When the reported playback state is 3 and the last room info says the room is
                // not live, viewing is closed through onLiveFinished.
                if( playbackState == 3 ) {
                    if( roomInfo != null && !roomInfo.getIsLive() ) {
                        onLiveFinished();
                    }
                }
            }
            @Override
            public void onError(Exception e) {
            }
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            }
        };

        //하단 플레이어의 음악 중지
        try {
            // Pauses the app's background-music service while a broadcast plays; the
            // RemoteException comes from the call across processes and is only printed.
            if (CyBGMMediaPlayerWrapper.getPlayService() != null && CyBGMMediaPlayerWrapper.getPlayService().isPlaying()){
                CyBGMMediaPlayerWrapper.getPlayService().pause();
            }

        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Applies only to the legacy player: true makes previewLayout2 consume every touch and turn
     * each ACTION_UP into a click, false removes the listener.
     */
    private void setPreviewTouchListener(boolean value) {
        if (!Utility.supportNewPlayer()) {
            if (value) {
                previewLayout2.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Every event is consumed by returning true; only ACTION_UP calls
                        // performClick.
                        if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() == MotionEvent.ACTION_UP) {
                            v.performClick();
                        }
                        return true;
                    }
                });
            } else {
                previewLayout2.setOnTouchListener(null);
            }
        }
    }

    /**
     * In exo full screen with the chat showing, the first back press hides the chat and brings
     * back the full-screen info overlay instead of leaving.
     */
    @Override public void onBackPressed() {
        if( isFullScreenMode2() && chatArea.isShown() ) {
            chatArea.setVisibility(View.GONE);
            liveInfoArea.setVisibility(View.GONE);
            liveInfoAreaFullscreen.setVisibility(View.VISIBLE);
            liveInfoBackground.setVisibility(View.GONE);
            liveInfoFullscreenBackground.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            return;
        }

        // After super.onBackPressed starts finishing, LIVE_END is sent with finishOnEnd true, so
        // the reply may still open the close popup or call finish.
        super.onBackPressed();
        Timber.d("onBackPressed() setOnWatch(D)");
        requestLiveStatus(LIVE_END,true);
    }

    @Override public void onDestroy() {
        super.onDestroy();

        // A room marked public is deleted through DeleteRoomCommand; getIsPublic() is a Boolean
        // and is checked for null first.
        if (roomInfo != null && roomInfo.getIsPublic() != null && roomInfo.getIsPublic()){
            new DeleteRoomCommand(null, getBaseContext(),roomInfo).execute();
        }

        if (audioCapabilitiesReceiver != null){
            audioCapabilitiesReceiver.unregister();
        }
        // The exo listener is removed before release so no state callback reaches this activity
        // afterwards.
        if(player != null){
            if (player instanceof ChocoExoPlayer){
                ((ChocoExoPlayer)player).removeListener(exoPlayerListener);
            }
            player.releasePlayer();
        }
        // Removes any pending delayed-end check so onLiveFinished cannot run after destruction;
        // scopeHelper then stops the duration timer.
        delayedEndHandler.removeMessages(MSG_DELAYED_END);
        scopeHelper();
    }

    /**
     * The player may handle the back key first; when backEvent returns false the key is swallowed
     * and onBackPressed is not reached.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if( keyCode == KeyEvent.KEYCODE_BACK ) {
            if( player != null ) {
                if(player.backEvent()) {
                    return super.onKeyDown(keyCode, event);
                }else{
                    return false;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds the layout for the new orientation: portrait restores the saved sizes and the chat
     * below the video, while landscape stretches the preview to the full screen, hides the chat,
     * and starts watching for the keyboard.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        configChanging = true;

        ViewGroup.LayoutParams areaLayoutParam = previewArea.getLayoutParams();
        ViewGroup.LayoutParams playLayoutParam = previewLayout.getLayoutParams();
        ViewGroup.LayoutParams chatParam = chatArea.getLayoutParams();

        // wasPlaying is stored by onPause; the exo player is restarted here only if it was playing
        // then.
        if(wasPlaying){  //exoplayer
            player.startPlayer();
        }
        if( newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE ) {
            // 세로보기 시 키보드 등장 검지 기능을 중단한다
            if (keyboardWatcher != null) {
                keyboardWatcher.clearListener();
            }

            fullScreenMode = false;
            // In portrait the window resizes for the keyboard; landscape switches to ADJUST_PAN
            // and relies on the keyboard watcher instead.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // 미리보기 영역에 대한 재 설정
            areaLayoutParam.width = screenWidth;
            // Restores the sizes captured in onCreate and by the full-screen button;
            // savedPreviewHeight gives the play layout the MATCH_PARENT height.
            areaLayoutParam.height = previewHeight;
            playLayoutParam.height = savedPreviewHeight;
            playLayoutParam.width = screenWidth;

            chatParam.height = chatHeightSaved;

            previewArea.setLayoutParams(areaLayoutParam);
            previewLayout.setLayoutParams(playLayoutParam);
            chatArea.setLayoutParams(chatParam);

            chatArea.setVisibility(View.VISIBLE);
            liveInfoArea.setVisibility(View.VISIBLE);
            liveInfoAreaFullscreen.setVisibility(View.GONE);
            liveInfoBackground.setVisibility(View.VISIBLE);
            liveInfoFullscreenBackground.setVisibility(View.GONE);

            if( chatInsertArea == null && chatRoomFragment != null && chatRoomFragment.getActivity() != null ) {
                // chatRoomFragment is created only after a successful status reply. Rotating
                // before then leaves the insert area unset.
                chatInsertArea = chatRoomFragment.getActivity().findViewById(R.id.chat_insert_area);
            }
            if( chatInsertArea != null ) {
                chatInsertArea.setVisibility(View.VISIBLE);
            }
            // Only open mode gets the like layout back in portrait, matching what onCreate hid.
            if (openLiveType) {
                likeLayout.setVisibility(View.VISIBLE);
            } else {
                likeLayout.setVisibility(View.GONE);
            }

            setPreviewTouchListener(true);
        } else {
            // 가로보기 시 키보드 등장 검지 기능을 활성화한다
            keyboardWatcher = new SoftKeyboardStateWatcher(livePlayerLayout);
            // Each landscape entry gets a new watcher and listener; the listener records the
            // keyboard height and forwards openings to onIMEChange.
            keyboardWatcher.setSoftKeyboardStateListener(new SoftKeyboardStateListener() {
                @Override public void onSoftKeyboardOpened(int keyboardHeightInPx) {

                    // Only the first reopen in this activity saves keyboardHeightSaved, which
                    // onIMEChange then uses as the chat's bottom margin.
                    if (keyboardReopen && firstKeyboardOpen) {
                        firstKeyboardOpen = false;
                        keyboardHeightSaved = keyboardHeightInPx;
                    }

                    keyboardHeight = keyboardHeightInPx;
                    onIMEChange(true);
                }
                @Override public void onSoftKeyboardClosed() {
                    onIMEChange(false);
                }
            });

            // ADJUST_PAN keeps the full-screen video from resizing when the keyboard appears.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            fullScreenMode = true;

            if (!liveInfoAreaFullscreen.isShown()) {
                liveInfoAreaFullscreen.setVisibility(View.VISIBLE);
                liveInfoFullscreenBackground.setVisibility(View.VISIBLE);
            }
            liveInfoArea.setVisibility(View.GONE);
            liveInfoBackground.setVisibility(View.GONE);

            // 미리보기 영역에 대한 재 설정
            int tempscrWidth = screenWidth;
            int tempscrHeight = screenHeight;
            areaLayoutParam.width = screenWidth;
            areaLayoutParam.height = screenHeight;
            playLayoutParam.width = screenWidth;
            playLayoutParam.height = screenHeight;
            previewArea.setLayoutParams(areaLayoutParam);
            previewLayout.setLayoutParams(playLayoutParam);
            // The chat is sized to the whole screen but hidden; the landscape chat button makes it
            // visible again.
            RelativeLayout.LayoutParams chatParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            chatParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            chatParams.width = tempscrWidth;
            chatParams.height = tempscrHeight;
            chatArea.setLayoutParams(chatParams);

            chatArea.setVisibility(View.GONE);

            // getHeight returns the height from the last layout pass, so this reads the chat's
            // size before the new params take effect.
            chatHeightFullscreen = chatArea.getHeight();

            if( chatInsertArea == null && chatRoomFragment != null && chatRoomFragment.getActivity() != null ) {
                chatInsertArea = chatRoomFragment.getActivity().findViewById(R.id.chat_insert_area);
            }
            if( chatInsertArea != null ) {
                chatInsertArea.setVisibility(View.GONE);
            }

            setPreviewTouchListener(false);
        }

        // An exo player re-lays itself out for the new orientation; the legacy player recomputes
        // its layout params instead.
        if (player != null){
            if (player instanceof ChocoExoPlayer){
                ((ChocoExoPlayer)player).changeOrientation(newConfig.orientation);
            } else {
                player.setLayoutParams();
            }
        }

        configChanging = false;
    }

    /**
     * Converts dp to pixels with the display density; for example 39 dp at density 2.0 gives 78
     * px, and the cast truncates any fraction.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * 현재 공개/시청 중인 방송의 시청자 수를 화면에 표시한다
     */
    private void showViewerCount(int countUser) {
        // A negative count is shown as 0; both the portrait and landscape labels always show the
        // same value.
        if( countUser < 0 ) {
            countUser = 0;
        }
        viewersCountText.setText(DataUtils.numToCommaString(countUser));
        viewersCountLandscapeText.setText(DataUtils.numToCommaString(countUser));
    }

    /**
     *  Live start/end 체크
     */
    private void requestLiveStatus(String status, final boolean finishOnEnd) {
        // LIVE_ON loads the broadcast and builds the player; LIVE_END reports that the viewer
        // left. finishOnEnd only affects the LIVE_END branch.
        final LiveWatchingOnAirParam param = new LiveWatchingOnAirParam();
        param.setBroadcastNo(String.valueOf(broadcastNo));
        param.setStatus(status);

        if(status.equals(LiveViewFActivity.LIVE_ON)) {
            DefaultResultListener listener = new DefaultResultListener() {
                @Override public void onResult(Object result){
                    handleStatusA((LiveWatchingOnAirDataOnStatusA) result);
                }
                // On a failed LIVE_ON request, the same command is retried once after a 300 ms
                // pause; a second failure finishes the activity.
                @Override public void onFail() {
                    if (!isFinishing()) {
                        ToastManager.showToast(LiveViewFActivity.this, R.string.str_live_broken);
                        if (retryCount > 0) {
                            --retryCount;
                            // SystemClock.sleep blocks whichever thread runs onFail for 300 ms.
                            SystemClock.sleep(300);
                            new LiveWatchinOnAirStatusACommand(this, LiveViewFActivity.this, LiveWatchingOnAirDataOnStatusA.class, false, param).execute();
                        } else {
                            finish();
                        }
                    }
                }

                // Belongs to this listener instance, so each LIVE_ON request gets exactly one
                // retry.
                int retryCount = 1;

                public void handleStatusA(LiveWatchingOnAirDataOnStatusA data) {
                    // A null reply, or one that arrives while the activity is finishing, goes to
                    // the final else, which shows a toast and calls finish.
                    if (data != null && !isFinishing()) {
                        if (data.getResultCodeInt() == 100) {
                            try {
                                liveStatusData = data;

                                if ("N".equals(liveStatusData.getResultData().getGroupType())){
                                    shareButton.setVisibility(View.VISIBLE);
                                }

                                long t1 = Long.valueOf(data.getResultData().getStartDT());
                                // Seeds both the on-air duration and the five-second start delay;
                                // a broadcast that started 65 000 ms ago gives 65, so the duration
                                // shows 01:06 after the first tick.
                                elapsedSeconds = (int)((System.currentTimeMillis() - t1)/1000);

                                // A non-numeric room number throws here and is caught by the outer
                                // catch, which shows a toast and finishes.
                                roomNo = Integer.parseInt(data.getResultData().getRoomNo());
                                broadcasterUserNo = data.getResultData().getBroadcasterUserNo();
                                try {
                                    // RTMP is used when the server does not recommend HLS and the
                                    // new player is supported; otherwise Debug.USE_LIVEM3U8
                                    // chooses between the m3u8 URL and the viewer URL.
                                    if ((data.getResultData().isRecommendHLS() == false) && Utility.supportNewPlayer()) {
                                        liveUrl = liveStatusData.getResultData().getRtmpUrl();
                                    } else {
                                        if (Debug.USE_LIVEM3U8)
                                            liveUrl = liveStatusData.getResultData().getM3u8Url();
                                        else
                                            liveUrl = liveStatusData.getResultData().getViewerUrl();
                                    }
                                    gateId = liveStatusData.getResultData().getGateID();
                                    Timber.d("LiveViewrUrl : " + liveUrl);
                                } catch (Exception e) {
                                    // A failure while reading the URLs leaves an empty string
                                    // rather than null, so permissionHelper still goes on to
                                    // create a player.
                                    liveUrl = "";
                                }

                                // Both branches load into thumbnailView with the same placeholder
                                // and record it as currentImageView.
                                thumbnailUrl = ThumbnailUtil.getProfileImgUrl(data.getResultData().getBroadcasterThumbNail());
                                if(thumbnailUrl == null) {
                                    ImageViewKt.loadNoRound(thumbnailView,thumbnailUrl,R.drawable.p_thumb_navi_33);
                                    currentImageView = thumbnailView;
                                }else{
                                    ImageViewKt.loadProfileImage(thumbnailView,thumbnailUrl,R.drawable.p_thumb_navi_33);
                                    currentImageView = thumbnailView;
                                }

                                String badgeUrl = ThumbnailUtil.getBadgeFullUrl(data.getResultData().getAccountBadgeUrl(), ThumbnailUtil.BadgeSize.MIDDLE);
                                StringUtils.isNotEmpty(badgeUrl);
                                liveTitle = data.getResultData().getTitle();
                                liveTitleText.setText(liveTitle);
                                broadcasterNickName = data.getResultData().getBroadcasterNickName();
                                // The like icon shows the pressed state when getLikeYn() is "Y".
                                if (liveStatusData.getResultData().getStatus().equals(LiveViewFActivity.LIVE_ON)) {
                                    String likedYN = liveStatusData.getResultData().getLikeYn();
                                    if(likedYN != null && likedYN.equals("Y")){
                                        likeButton.setImageResource(R.drawable.ico_likelive_p);
                                    }
                                    else{
                                        likeButton.setImageResource(R.drawable.selector_live_ico_like);
                                    }
                                }

                                // Must come last: permissionHelper reads liveUrl, roomNo and
                                // broadcasterUserNo, which are set above.
                                permissionHelper();

                            } catch(Exception ex) {
                                ToastManager.showToast(LiveViewFActivity.this, R.string.str_live_broken);
                                finish();
                            }
                        } else if(!data.getResultMessage().equalsIgnoreCase("") ) {
                            // A result code other than 100 ends viewing only when the server
                            // message is not empty; an empty message leaves the activity as it is.
                            ToastManager.showCardToast(LiveViewFActivity.this, R.string.str_live_end);
                            finish();
                        }
                    } else {
                        ToastManager.showToast(LiveViewFActivity.this, getString(R.string.str_common_loading_fail));
                        finish();
                    }
                }

            };

            new LiveWatchinOnAirStatusACommand(listener, this, LiveWatchingOnAirDataOnStatusA.class, false, param).execute();
        }

        // Reports that the viewer has left. The reply's status then decides between the close
        // popup, finishing, or nothing.
        if (status.equals(LiveViewFActivity.LIVE_END)) {
            Timber.d("setOnWatch status : " + status);

            DefaultResultListener listener = new DefaultResultListener() {
                @Override public void onResult(Object result){
                    handleStatusD((LiveWatchingOnAirDataOnStatusD) result);
                }
                @Override public void onFail() {
                    if (!isFinishing()) {
                        ToastManager.showToast(LiveViewFActivity.this, R.string.str_live_broken);
                        LiveViewFActivity.this.finish();
                    }
                }
                public void handleStatusD(LiveWatchingOnAirDataOnStatusD data) {
                    if (data != null && !isFinishing()) {
                        if (data.getResultCodeInt() == 100) {
                            // Status A closes the viewer through the popup only when finishOnEnd
                            // is true, as on a back press; finishViewing sends false, so nothing
                            // more happens on that path.
                            if (data.getResultData().getStatus().equals(LiveViewFActivity.LIVE_ON)) {
                                if (finishOnEnd) {
                                    closeLiveViewer(true, false);
                                }
                            } else if (data.getResultData().getStatus().equals(LiveViewFActivity.LIVE_END)) {

                                // A broadcast that has already ended always shows the end toast
                                // and the close popup, whatever finishOnEnd is.
                                ToastManager.showToast(LiveViewFActivity.this, R.string.str_live_end);
                                closeLiveViewer(true, false);

                            } else if (data.getResultData().getStatus().equals(LiveViewFActivity.LIVE_READY)) {
                                if (finishOnEnd) {
                                    finish();
                                }
                            }

                        } else if (data.getResultCodeInt() == 617) {
                            // Result codes 617 and 611 both show the end toast and finish.
                            ToastManager.showToast(LiveViewFActivity.this, getString(R.string.str_live_end));
                            finish();
                        } else if (data.getResultCodeInt() == 611) {
                            ToastManager.showToast(LiveViewFActivity.this, getString(R.string.str_live_end));
                            finish();
                        } else if (!data.getResultMessage().equalsIgnoreCase("")) {
                            ToastManager.showToast(LiveViewFActivity.this, getString(R.string.str_common_loading_fail));
                            finish();
                        }
                    } else {
                        // When the reply arrives after finishing has begun, finish is called again
                        // without a toast; the toast appears only for a null reply.
                        if (data == null) {
                            ToastManager.showToast(LiveViewFActivity.this, getString(R.string.str_common_loading_fail));
                        }
                        finish();
                    }
                }

            };
            new LiveWatchinOnAirStatusDCommand(listener, this, LiveWatchingOnAirDataOnStatusD.class, false, param).execute();
        }
    }

    /**
     * Releases the player, opens the close popup, then finishes. ignoreMods true skips the
     * LIVE_END request in finishViewing, and the numbers passed to the popup are used as given.
     */
    private void closeLiveViewer(boolean ignoreMods, boolean timerMods) {
        resultHelper();

        LiveViewerClosePopupActivity.start(this, liveTitle, roomInfo, broadcasterUserNo, 0, broadcasterNickName, thumbnailUrl, 202, openLiveType);
        finishViewing(ignoreMods, timerMods);
    }
    /**
     * Creates the player for liveUrl unless the keyguard is locked, in which case
     * pendingPlayerRestore defers it to onResume. In both cases it then adds ChatRoomFragment to
     * the chat area.
     */
    private void permissionHelper() {
       try {
           // 잠금 화면 상태에서는 플레이어 생성을 onResume 이후로 미룬다
           KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
           if (!keyguardManager.inKeyguardRestrictedInputMode()) {
               // Any exception while building the player is caught and printed, and the chat
               // fragment is still added below.
               if (liveUrl != null) {
                   if (Utility.supportNewPlayer()) {
                       Uri uri = Uri.parse(liveUrl);

                       BitmapInfo bi = new BitmapInfo();
                       bi.bitmapWidth = previewLayoutParams.width;
                       bi.bitmapHeight = previewLayoutParams.height;
                       // The factory and preparePlayer arguments are passed as given; the player
                       // draws into previewLayout, not previewLayout2.
                       player = ChocoPlayerFactory.createPlayer(this, 2, 2, uri, null, null, null);
                       // preparePlayer reads this array by position; onAudioCapabilitiesChanged
                       // rebuilds the first four slots in the same order, so keep the two in step.
                       Object[] os = {previewLayout, new int[]{RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT}, true, bi, 2, null, null, openLiveType};
                       player.preparePlayer(LiveViewFActivity.this, os);
                       final MediaControllerFullExo exoController = ((MediaControllerFullExo)player.getMediaController());
                       // The exo controller's like button reaches updateLike, which calls
                       // requestLike.
                       exoController.setLikeCntUpdater(LiveViewFActivity.this);
                       exoController.setOnChatViewListener(new MediaControllerFullExo.OnChatViewListener() {
                           @Override public void onChatView(int y) {
                               chatViewY = y;
                               Boolean chatClick = exoController.isChatView;
                               if (chatClick == true) {
                                   onIMEChange(true);
                               } else {
                                   onIMEChange(false);
                               }
                               // Each chat toggle from the controller resizes the chat through
                               // onIMEChange, then shows the close button again.
                               closeButton.setVisibility(View.VISIBLE);
                           }
                       });

                       if (openLiveType) {
                           startLikeRefresh();
                       }

                       // Same rule as the static launcher: an elapsedSeconds of 2 waits 3 000 ms
                       // before starting, while 5 or more starts at once.
                       int diff = 5 - elapsedSeconds;
                       if(diff > 0){
                           ToastManager.showToast(this,getResources().getString(R.string.str_live_waiting_msg));
                           new Handler().postDelayed(new Runnable() {
                               @Override
                               public void run() {
                                   // The activity may finish, or resultHelper may null the player,
                                   // during the delay, so the delayed start checks both first.
                                   if (player == null || isFinishing()) {
                                       return;
                                   }
                                   player.startPlayer();
                                   ((ChocoExoPlayer)player).addListener(exoPlayerListener);
                               }
                           }, diff * 1000);
                       } else {
                           player.startPlayer();
                           ((ChocoExoPlayer)player).addListener(exoPlayerListener);

                       }
                   } else {
                       ((ChocoPlayer) player).setData(liveUrl, errorListener, completionListener, prepareCallback);
                       ((ChocoPlayer) player).mMediaControllerFull.setLikeCntUpdater(this);
                       // With the legacy player, the duration timer starts later through
                       // prepareCallback; only the like refresh starts here.
                       if (openLiveType) {
                           startLikeRefresh();
                       }
                   }
               }
           } else {
               pendingPlayerRestore = true;
           }

       } catch (Exception e) {
           e.printStackTrace();
       }

        getIntent();
        // The adapter receives the broadcaster's user number, which the reply set just before this
        // call.
        chatAdapter = new LiveChatListAdapter(this, R.layout.live_chat_list_row, broadcasterUserNo);

        // roomNo comes from the status reply, so the fragment joins that broadcast's chat room.
        chatRoomFragment = new ChatRoomFragment(this.roomNo, R.layout.live_chatroom_layout, R.layout.live_chat_list_row_footer, chatAdapter);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.chat_area, chatRoomFragment);

        // The reply can arrive after onSaveInstanceState, where a plain commit would throw
        // IllegalStateException; this variant accepts losing the add on state restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Leaves full screen first, then closes with ignoreMods true, so no LIVE_END request is sent.
     */
    public void onError(Exception e) {
        Timber.d("mErrorListener finish() mLiveViewrUrl=" + liveUrl + ":" + e.toString());
        if(fullScreenMode) {
            toggleFullScreen();
        }
        closeLiveViewer(true, false);
        Timber.d(getString(R.string.str_live_finished) + "(3)");
    }

    /**
     * Hides the chat input and stops the duration timer before closing; ignoreMods false makes
     * finishViewing send LIVE_END with finishOnEnd false. chatRoomFragment must already exist
     * here.
     */
    public void completion() {
        if( chatInsertArea == null ) {
            chatInsertArea = chatRoomFragment.getActivity().findViewById(R.id.chat_insert_area);
        }
        chatInsertArea.setVisibility(View.GONE);
        scopeHelper();
        Timber.d("mCompletionListener finish()");
        if(fullScreenMode) {
            toggleFullScreen();
        }
        closeLiveViewer(false, false);
        Timber.d(getString(R.string.str_live_finished) + "(2)");
    }

    IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // The rtsp-to-rtmp replacement only affects the logged text; liveUrl itself is
            // unchanged.
            Timber.d("mErrorListener finish() " + what + " / " + extra + " / " + liveUrl.replaceFirst("rtsp://", "rtmp://"));

            if(fullScreenMode) {
                toggleFullScreen();
            }
            closeLiveViewer(true, false);
            Timber.d(getResources().getString(R.string.str_live_finished) + "(5)");

            // Returning true tells the player that the error was handled.
            return true;
        }
    };

    /**
     * The legacy player calls prepareLive once playback is prepared, which starts the one-second
     * duration timer.
     */
    LivePrepareCallback prepareCallback = new LivePrepareCallback() {

        private static final long serialVersionUID = -4989109587239129573L;

        @Override
        public void prepareLive() {
            lifecycleHandler();

        }
    };

    IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Same sequence as completion(): hide the chat input, stop the timer, leave full
            // screen, then close and send LIVE_END.
            if( chatInsertArea == null ) {
                chatInsertArea = chatRoomFragment.getActivity().findViewById(R.id.chat_insert_area);
            }
            chatInsertArea.setVisibility(View.GONE);
            scopeHelper();
            Timber.d("mCompletionListener finish()");
            if(fullScreenMode) {
                toggleFullScreen();
            }
            closeLiveViewer(false, false);

            Timber.d(getResources().getString(R.string.str_live_finished) + "(6)");
        }
    };

    /**
     * Stops, then releases the player, ignores any exception, and always leaves player null, so
     * restorePlayer and the delayed starts see that it is gone.
     */
    private void resultHelper() {
        try {
            if (player != null) {
                if (player != null){
                    player.stopPlayer();
                }
                if (player != null){
                    player.releasePlayer();
                }
            }
        } catch (Exception e) {
        }
        player = null;
    }

    /**
     * Releases the player and finishes; ignoreMods false also sends LIVE_END. With timerMods true,
     * finish is delayed by 1 000 ms, otherwise it is posted at once.
     */
    private void finishViewing(boolean ignoreMods, boolean timerMods) {
        resultHelper();
        Timber.d("viewFinish() setOnWatch(D)");
        if( !ignoreMods ) {
            requestLiveStatus(LiveViewFActivity.LIVE_END, false);
        }

        // Clearing the status makes fadeIn return early, so sharing does nothing while the
        // activity closes.
        liveStatusData = null;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, timerMods ? 1000 : 0);
    }

    /**
     * A non-null durationTask means the timer is running; lifecycleHandler checks it so only one
     * timer is ever started.
     */
    TimerTask durationTask;
    Timer durationTimer;
    Runnable durationUpdater;
    /**
     * Seeded from the status reply and incremented only inside the Runnable posted to mainHandler,
     * so the count is changed on the main thread.
     */
    int elapsedSeconds = 0;

    /**
     * Cancels the duration timer and resets the count to 0; when no task is running it does
     * nothing.
     */
    private void scopeHelper() {
        if(durationTask != null) {
            durationTask.cancel();
            durationTimer.cancel();
            durationTask.cancel();
            elapsedSeconds = 0;
            durationTask = null;
        } else {
            return;
        }
    }

    /**
     * Public entry that starts the same duration timer as the legacy prepare callback.
     */
    public void setLiveTimer() {
        lifecycleHandler();
    }

    /**
     * Created along with the activity object, so it posts to the main thread's Looper.
     */
    private final Handler mainHandler = new Handler();
    /**
     * Runs the first tick at once and then every 1 000 ms on the Timer's own thread; each tick
     * only posts the UI work to mainHandler.
     */
    private void lifecycleHandler() {
        if(durationTask != null) return;
        durationTask = new TimerTask() {
            @Override
            public void run() {
                updateDurationText();
            }
        };

        /* 1초 단위 반복. */
        durationTimer = new Timer();
        durationTimer.schedule(durationTask, 0, 1000);
    }

    /**
     * Builds h:m:s text after incrementing the count; for example 3 725 becomes 3 726, which is 62
     * minutes 6 seconds, so both labels show 01:02:06, while 75 becomes 76 and shows 01:16.
     */
    private void updateDurationText() {
        durationUpdater = new Runnable() {
            @Override
            public void run() {
                elapsedSeconds++;
                int minutes = elapsedSeconds / 60;
                int seconds = elapsedSeconds % 60;

                String durationTextHour = null;
                String durationTextMinute;
                String durationTextSecond;

                //60분 이상
                if( minutes >= 60 ) {
                    int hours = minutes / 60;
                    durationTextHour = hours < 10 ? ("0" + hours) : String.valueOf(hours);
                    minutes = minutes % 60;
                }

                durationTextMinute = minutes < 10 ? ("0" + minutes) : String.valueOf(minutes);
                durationTextSecond = seconds < 10 ? ("0" + seconds) : String.valueOf(seconds);

                if( durationTextHour != null ) {
                    liveDurationText.setText(durationTextHour + ":" + durationTextMinute + ":" + durationTextSecond);
                    liveDurationLandscapeText.setText(durationTextHour + ":" + durationTextMinute + ":" + durationTextSecond);
                } else {
                    liveDurationText.setText(durationTextMinute + ":" + durationTextSecond);
                    liveDurationLandscapeText.setText(durationTextMinute + ":" + durationTextSecond);
                }
            }
        };

        // UI Thread에서 표시
        mainHandler.post(durationUpdater);
    }

    /**
     * Stored by onPause from getPlayWhenReady; onResume and onConfigurationChanged restart the exo
     * player only when it is true.
     */
    private boolean wasPlaying = false;
    @Override
    public void onResume() {
        super.onResume();
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // While the screen is locked, the receiver waits for ACTION_USER_PRESENT before giving the
        // URL to the legacy player.
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            // secured screen
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            userPresentReceiver = new UserPresentReceiver();
            registerReceiver(userPresentReceiver, intentFilter);
        } else {
            // unsecured screen
            String url = liveUrl;

            // With the screen unlocked, a legacy player gets the URL again on every resume.
            if (url != null && player instanceof ChocoPlayer) {
                ((ChocoPlayer) player).setData(url, errorListener, completionListener, prepareCallback);
            }
        }
        // An exo player is taken out of background mode and restarted only if it was playing when
        // paused.
        if (player != null && player instanceof ChocoExoPlayer){
            player.setBackgrounded(false);
            if (wasPlaying) {
                player.startPlayer();
            }
        }

        // A deferred player is built now; restorePlayer starts the like refresh itself in open
        // mode, which is why this is an else-if.
        if( pendingPlayerRestore ) {
            pendingPlayerRestore = false;
            restorePlayer();
        } else if(openLiveType) {
            startLikeRefresh();
        }
    }


    /**
     * Undoes what onResume set up: the unlock receiver, the player's playback, and the like
     * refresh loop.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (userPresentReceiver != null) {
            unregisterReceiver(userPresentReceiver);
            userPresentReceiver = null;
        }
        if (player != null && player instanceof ChocoExoPlayer){
            // Read before stopping the player, since stopping would change the play-when-ready
            // state.
            wasPlaying = player.getPlayWhenReady();
            player.setBackgrounded(true);
            player.stopPlayer();
        } else {
            if (player != null) {
                player.stopPlayer();
            }
        }
        if( openLiveType ) {
            stopLikeRefresh();
        }
    }

    @Override
    public void onChangeRoomInfo(RoomInfo roomInfo) {
        // The first room info only initializes the state; later updates can schedule the delayed
        // end check.
        boolean firstTime = this.roomInfo == null;
        this.roomInfo = roomInfo;

        // The shown count is the room's user count minus one, floored at 0: 5 users show 4, and 0
        // shows 0.
        int cu = roomInfo.getCountUser() - 1;
        showViewerCount(cu < 0 ? 0 : cu);

        if( !firstTime && !this.roomInfo.getIsLive() ) {
            // Instead of closing at once, the check waits 10 s; onLiveFinished reads roomInfo
            // again, so a room that becomes live again before then stays open.
            delayedEndHandler.sendEmptyMessageDelayed(MSG_DELAYED_END, DELAYED_END_MS);
        }
    }
    /**
     * Does nothing unless the latest room info says the room is not live; otherwise it hides the
     * chat input, stops the timer, leaves full screen and closes without sending LIVE_END.
     */
    private void onLiveFinished() {
        if( roomInfo != null && !roomInfo.getIsLive() ) {
            // The chat input is looked up only when the fragment is attached, because this runs
            // from a delayed message or a player callback.
            if (chatRoomFragment != null && chatRoomFragment.getActivity() != null) {
                if (chatInsertArea == null) {
                    chatInsertArea = this.chatRoomFragment.getActivity().findViewById(R.id.chat_insert_area);
                }
                chatInsertArea.setVisibility(View.GONE);
            }
            scopeHelper();

            Timber.d("onChangeRoomInfo finish()");
            if(fullScreenMode) {
                toggleFullScreen();
            }
            closeLiveViewer(true, false);
            Timber.d(getResources().getString(R.string.str_live_finished) + "(정상종료)");
        }
    }

    @Override
    public void onClickFacebookPosting() {
    }

    @Override
    public void onFaceChatActionBarChange(Boolean chatClick) {
    }

    @Override
    public void onFaceChatScreenOnOff(Boolean fullscreen) {
    }

    @Override
    public void onVisibleActionBar(boolean show) {
    }

    @Override
    public String getScreenName() {
        return "라이브시청";
    }

    private int chatHeightFullscreen;
    /**
     * Set by onConfigurationChanged and onIMEChange, and read by the keyboard watcher and by the
     * error and completion paths, which leave full screen before closing.
     */
    private boolean fullScreenMode = false;
    /**
     * Resizes the chat for three cases: exo full screen, where it only acts on a keyboard reopen,
     * legacy full screen, and the normal layout, where the chat goes to the top of the screen over
     * the live info.
     */
    @Override
    public void onIMEChange(Boolean imeShown) {
        if (chatArea != null) {
            // 키보드창이(채팅창이) 등장한 때
            if (imeShown) {
                this.imeShown = true;
                if( chatRoomFragment != null ) {
                    // Called before the layout change, with finishChatListScroll following 10 ms
                    // later, so the fragment can keep its list position across the resize.
                    chatRoomFragment.beforeChatListScroll();
                }
                RelativeLayout.LayoutParams chatParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                // In exo full screen only a reopen resizes the chat. ADJUST_NOTHING stops the
                // window from panning, and the chat sits above the saved keyboard height;
                // screenHeight 1080 with keyboardHeightSaved 500 gives a chat 580 px tall with a
                // 500 px bottom margin.
                if (player != null && player instanceof ChocoExoPlayer && player.getMediaController().isFullScreen) {
                    fullScreenMode = true;
                    if( keyboardReopen ) {
                        keyboardReopen = false;
                        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                        chatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        //채팅창 하단의 여백값(keyboardHeightSaved) 설정
                        chatParams.bottomMargin = keyboardHeightSaved;
                        chatParams.width = screenWidth;
                        // 소프트키보드 높이만큼 채팅창을 줄인다
                        chatParams.height = screenHeight - chatParams.bottomMargin;
                        chatArea.setLayoutParams(chatParams);
                        setChatTopPadding(true);
                    }
                }

                else if (player != null && player instanceof ChocoPlayer && ((ChocoPlayer)player).mMediaControllerFull.isFullScreen) {
                    landscapeChatBackground.setVisibility(View.GONE);
                    chatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    chatParams.height = chatViewY;
                } else {
                    landscapeChatBackground.setVisibility(View.GONE);
                    // Outside full screen the chat is pinned to the top, its list padded by the
                    // title height, and the live info and close button are hidden.
                    chatParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    setChatFullscreenLayout(true);
                    chatArea.setLayoutParams(chatParams);
                }

            } else {
                this.imeShown = false;
                if( chatRoomFragment != null ) {
                    chatRoomFragment.beforeChatListScroll();
                }

                RelativeLayout.LayoutParams chatParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // Closing the keyboard in full screen sets keyboardReopen, so the next opening
                // reapplies the saved margin; the chat gets the whole screen back and the larger
                // top padding.
                if (fullScreenMode) {
                    fullScreenMode = false;
                    keyboardReopen = true;

                    chatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    //채팅창 여백 초기화
                    chatParams.bottomMargin = 0;
                    chatParams.width = screenWidth;
                    chatParams.height = screenHeight;
                    chatArea.setLayoutParams(chatParams);
                    setChatTopPadding(false);
                }
                else {
                    // In the normal layout the chat goes back below the live area, and the live
                    // info and close button reappear.
                    landscapeChatBackground.setVisibility(View.GONE);
                    chatParams.addRule(RelativeLayout.BELOW, R.id.live_area);
                    setChatFullscreenLayout(false);
                    chatArea.setLayoutParams(chatParams);
                }
            }
            // 잠시 후 채팅 리스트 스크롤을 마무리한다
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 10 ms after the new layout params are set; the fragment may be gone by
                    // then, hence the null check.
                    if (chatRoomFragment != null) {
                        chatRoomFragment.finishChatListScroll();
                    }
                }
            }, 10);

        }
    }

    /**
     * true pads the chat list by the title bar's height and hides the live info; false removes the
     * padding and shows it again. Needs chatRoomFragment non-null, and the title height is 0
     * before its first layout.
     */
    private void setChatFullscreenLayout(boolean gone) {
        if(gone) {
            int top = titleLayout.getHeight();
            chatRoomFragment.setListViewTopPadding(top);

            setLiveInfoVisible(true);
        } else {
            chatRoomFragment.setListViewTopPadding(0);

            setLiveInfoVisible(false);
        }
    }

    // 전체화면 채팅일 때 채팅 리스트 상단에 여백을 둔다.
    public static final int KEYBOARD_TOP_MARGIN_FOR_SHOWUP = 40;
    /**
     * true pads the chat list by 39 dp for a visible keyboard; false uses 73 dp and also hides the
     * close button.
     */
    private void setChatTopPadding(boolean fullscreen) {
        if (fullscreen){
            int margin = dpToPx(KEYBOARD_TOP_MARGIN_SHOW_LANDSCAPE);
            chatRoomFragment.setListViewTopPadding(margin);

        }
        else {
            int margin = dpToPx(KEYBOARD_TOP_MARGIN_HIDE_LANDSCAPE);
            chatRoomFragment.setListViewTopPadding(margin);
            closeButton.setVisibility(View.GONE);
        }

    }

    /**
     * Wraps the player's full-screen switch between onIMEChange(true) and onIMEChange(false), so
     * the chat layout and fullScreenMode go through both paths around the change.
     */
    private void toggleFullScreen() {
        if( player != null ) {
            onIMEChange(true);
            if (player instanceof ChocoPlayer){
                ((ChocoPlayer) player).mVideoViewFull.fullScreen();
            }
            else {
                player.getMediaController().fullScreen();
            }
            onIMEChange(false);
        }
    }

    /**
     * Only an exo player reports full screen here; with the legacy player this is always false, so
     * back presses never take the chat-hiding branch.
     */
    private boolean isFullScreenMode2() {
        if( player != null && player instanceof ChocoExoPlayer ) {
            return ((ChocoExoPlayer) player).isFullScreenMode();
        }

        return false;
    }

    /**
     * The flag means hide: true sets the live info, its background and the close button to GONE,
     * and false shows them.
     */
    private void setLiveInfoVisible(boolean gone) {
        if(gone) {
            liveInfoArea.setVisibility(View.GONE);
            liveInfoBackground.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        } else {
            liveInfoArea.setVisibility(View.VISIBLE);
            liveInfoBackground.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Removing any pending message first keeps repeated starts, such as from onResume and
     * restorePlayer, from running two loops; the first refresh is sent with no delay.
     */
    private void startLikeRefresh() {
        likeRefreshHandler.removeMessages(MSG_LIKE_REFRESH);
        Message message = likeRefreshHandler.obtainMessage(MSG_LIKE_REFRESH);
        likeRefreshHandler.setPaused(false);
        likeRefreshHandler.sendMessageDelayed(message, 0);
    }

    /**
     * Only sets the pause flag: a pending message is still delivered, but handleMessage sees the
     * flag and does not send the next one, which ends the loop.
     */
    private void stopLikeRefresh() {
        if( likeRefreshHandler != null ) {
            likeRefreshHandler.setPaused(true);
        }
    }

    private int MSG_LIKE_REFRESH = 0;
    /**
     * Created in onCreate on the main thread, so refreshLikeCount and the UI updates it triggers
     * run there.
     */
    class LikeRefreshHandler extends Handler {

        private boolean paused = false;
        private int tickCount = 0;

        private LikeRefreshHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if( !paused && what == MSG_LIKE_REFRESH ) {
                refreshLikeCount();
                // Schedules the next refresh 60 000 ms later; the loop continues until
                // setPaused(true) is called.
                sendEmptyMessageDelayed(MSG_LIKE_REFRESH, 1 * 60 * 1000);

            }
        }

        public void setPaused(boolean paused) {
            this.paused = paused;
        }
    }

    // 방송 종료 확인을 지연 처리한다
    class DelayedEndHandler extends Handler {

        private DelayedEndHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message, whatever its code, runs the end check, which closes only if the room
            // is still not live.
            onLiveFinished();
        }
    }

    public int getLiveAreaHeight() {
        return previewArea.getHeight();
    }

    /**
     * Fetches the server's like count for this broadcast, shows a negative count as 0, and writes
     * it to the label and to whichever player controller is active.
     */
    private void refreshLikeCount() {

        DefaultResultListener listener = new DefaultResultListener() {
            @Override public void onResult(Object result){
                handleLikeCount((LiveLikeCountContents) result);
            }
            @Override public void onFail() {

            }

            public void handleLikeCount(LiveLikeCountContents data) {
                if(data.getResultCodeInt() == 100) {
                    int likeCnt = data.getResultData().getLikeCount();
                    if(likeCnt < 0){
                        likeCnt = 0;
                    }

                    likeCountText.setText(DataUtils.numToCommaString(likeCnt));
                    if(player != null){
                        if (player instanceof ChocoExoPlayer) {
                            MediaControllerFullExo mediaControllerExo = (MediaControllerFullExo)player.getMediaController();
                            if(mediaControllerExo != null){
                                mediaControllerExo.updateControllerInfo(DataUtils.numToCommaString(likeCnt));
                            }

                        } else if(player instanceof ChocoPlayer){
                            Timber.i("instanceof ChocoPlayerFull");
                            ChocoPlayer mediaControllerFull = (ChocoPlayer)player;
                            mediaControllerFull.mMediaControllerFull.updateControllerInfo(DataUtils.numToCommaString(likeCnt));
                        }
                    }

                }
            }

        };

        // Counts are requested by content type "LIVE" and the broadcast number widened to long; a
        // failed request leaves the label unchanged.
        LiveLikeCountCommand command = new LiveLikeCountCommand(listener,this, LiveLikeCountContents.class,false,"LIVE",(long) broadcastNo);
        command.execute();
    }

    @Override
    public void updateLike() {
        requestLike();
    }


    @Override public void onClick(View v) {
        switch (v.getId()) {
            // Records the portrait chat height for onConfigurationChanged to restore, then
            // continues into the landscape case.
            case R.id.live_full_screen:{
                chatHeightSaved = chatArea.getHeight();
                // 전체화면 전환으로 이어진다
            }
            case R.id.live_full_screen_landscape: {
                toggleFullScreen();
                break;
            }
            case R.id.live_like:
            case R.id.live_like_landscape: {
                requestLike();
                break;
            }
            case R.id.live_share:
            case R.id.live_share_landscape: {
                // Despite its name, fadeIn only opens the share dialog for this broadcast.
                fadeIn(v);
                break;
            }
            case R.id.live_chatting_landscape: {
                // Shows the chat over the full screen with its input row and swaps out the
                // full-screen info overlay. chatInsertArea must already be set, which
                // onConfigurationChanged does once the fragment exists.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.width = screenWidth;
                params.height = screenHeight;
                chatArea.setLayoutParams(params);
                chatArea.setVisibility(View.VISIBLE);
                chatInsertArea.setVisibility(View.VISIBLE);

                setChatTopPadding(false);

                liveInfoAreaFullscreen.setVisibility(View.GONE);
                liveInfoFullscreenBackground.setVisibility(View.GONE);
                break;
            }
            case R.id.closeBtn:
            case R.id.closeBtnForLand: {
                // Both close buttons behave exactly like the back key, including hiding the chat
                // first in exo full screen.
                onBackPressed();
                break;
            }
            default:
                break;
        }


    }

    /**
     * Does nothing until a status reply exists. Builds a PostData with the title and the
     * broadcaster description as its single content item, then opens the share dialog.
     */
    private void fadeIn(View v) {
        if (liveStatusData == null) {
            return;
        }
        PostData postData = new PostData();
        // The post authority value is used as given.
        postData.postAuth = Integer.valueOf("4");
        postData.title = liveStatusData.getResultData().getTitle();
        postData.contentModel = new ArrayList<>();
        postData.contentModel.add(new ContentModel());
        postData.contentModel.get(0).description = liveStatusData.getResultData().getBroadcasterDescription();
        onClickLinkShare(LiveViewFActivity.this, previewArea, String.valueOf(broadcastNo), "LIVE",
                liveStatusData.getResultData().getTitle(), liveStatusData.getResultData().getBroadcasterNickName(), postData);
    }

    /**
     * Static and synchronized, so concurrent calls serialize on the class lock; it gives haptic
     * feedback, sets the post link, and shows the share dialog.
     */
    public static synchronized void onClickLinkShare(Activity context, ViewGroup layoutContent, String rootPostNo, String contentTypeCode,
                                          String title, String userName, PostData postData) {
        layoutContent.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        postData.postLink = getLongLink(rootPostNo, contentTypeCode);
        ShareDialogAlleRioNew shareDialog = new ShareDialogAlleRioNew(context, contentTypeCode, rootPostNo,  title,
                                                        ChocoApplication.getInstance().getUserTid(), userName, rootPostNo, postData);
        shareDialog.show();

    }

    /**
     * Appends the query to ConstApi.Posting.POST_MOVIE_NEW without encoding; postNo "123" with
     * type "LIVE" adds "contentNo=123&contentTypeCode=LIVE".
     */
    public static String getLongLink(String postNo, String contentTypeCode) {
        String captureUrl = "";
        captureUrl += ConstApi.Posting.POST_MOVIE_NEW;
        captureUrl += "contentNo="+ postNo + "&contentTypeCode=" +contentTypeCode;
        return captureUrl;
    }

    /**
     * Sends a like for this broadcast; a result code of 100 animates the button, sets the pressed
     * icon and refreshes the count, and 310 shows the str_already_jjang_fail toast.
     */
    private void requestLike() {

        DefaultResultListener listener = new DefaultResultListener() {
            @Override public void onResult(Object result){
                handleLikeResult((BaseVo) result);
            }
            @Override public void onFail() {

            }

            public void handleLikeResult(BaseVo data) {
                if(data.getResultCodeInt() == 100) {
                    new LikeAnimation(likeButton).startAnimation();
                    likeButton.setImageResource(R.drawable.ico_likelive_p);
                    refreshLikeCount();

                } else if(data.getResultCodeInt() == 310){
                    ToastManager.showToast(LiveViewFActivity.this, R.string.str_already_jjang_fail);

                }

            }
        };

        // Before the status reply, the broadcaster's number is unknown and no request is sent.
        if (broadcasterUserNo == null) {
            return;
        }
        // broadcasterUserNo must be numeric for Integer.valueOf; both numbers are widened to long
        // for the command.
        LiveLikeUpdateCommand command = new LiveLikeUpdateCommand(listener, this, BaseVo.class,false,"","LIKE","","LIVE", (long) broadcastNo, (long) Integer.valueOf(broadcasterUserNo).intValue());
        command.execute();
    }

    /**
     * Repeats the player part of permissionHelper for a player deferred by the keyguard, without
     * adding the chat fragment again; it runs only when the URL is known and no player exists.
     */
    private void restorePlayer() {
        if( liveUrl != null && player == null ) {
            if (Utility.supportNewPlayer()) {
                Uri uri = Uri.parse(liveUrl);

                BitmapInfo bi = new BitmapInfo();
                bi.bitmapWidth = previewLayoutParams.width;
                bi.bitmapHeight = previewLayoutParams.height;
                player = ChocoPlayerFactory.createPlayer(this, 2, 2, uri, null, null, null);
                Object[] os = {previewLayout, new int[]{RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT}, true, bi, 2, null, null, openLiveType};
                player.preparePlayer(LiveViewFActivity.this, os); //exo
                final MediaControllerFullExo exoController = ((MediaControllerFullExo)player.getMediaController());
                exoController.setLikeCntUpdater(LiveViewFActivity.this);
                exoController.setOnChatViewListener(new MediaControllerFullExo.OnChatViewListener() {
                    @Override public void onChatView(int y) {
                        chatViewY = y;
                        Boolean chatClick = exoController.isChatView;
                        if (chatClick == true) {
                            onIMEChange(true);
                        } else {
                            onIMEChange(false);
                        }
                        closeButton.setVisibility(View.VISIBLE);
                    }
                });

                if (openLiveType) {
                    startLikeRefresh();
                }
                // elapsedSeconds still holds the value from the status reply, which only the timer
                // increments, so the same five-second rule applies after unlocking.
                int diff = 5 - elapsedSeconds;
                if(diff > 0){
                    ToastManager.showToast(this,getResources().getString(R.string.str_live_waiting_msg));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (player == null || isFinishing()) {
                                return;
                            }
                            player.startPlayer();
                            ((ChocoExoPlayer)player).addListener(exoPlayerListener);
                        }
                    }, diff * 1000);
                } else {
                    player.startPlayer();
                    ((ChocoExoPlayer)player).addListener(exoPlayerListener);

                }
            } else {
                ((ChocoPlayer) player).setData(liveUrl, errorListener, completionListener, prepareCallback);
                ((ChocoPlayer) player).mMediaControllerFull.setLikeCntUpdater(this);
                if (openLiveType) {
                    startLikeRefresh();
                }
            }
        }

    }

    /**
     * Offers to open the finished broadcast as a post; OK starts the detail screen with type
     * "VODE" and SINGLE_TOP, and both buttons dismiss the dialog.
     */
    public static void showAlreadyLiveEndPopup(final Context context, final int broadcastNo) {
        final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(context);
        dialogBuilder.setCustomMessage(context.getString(R.string.str_already_live_end_go_to_post));
        dialogBuilder.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailAireActivity.start(context, String.valueOf(broadcastNo), "VODE", Intent.FLAG_ACTIVITY_SINGLE_TOP);
                dialogBuilder.getDialog().dismiss();
            }
        });
        dialogBuilder.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.getDialog().dismiss();
            }
        });
        dialogBuilder.show();

    }

    public void toggleControlsVisibility(boolean visible) {
    }

    /**
     * Rebuilds an exo player when the audio output changes, carrying over its backgrounded and
     * play-when-ready states; the legacy player is left unchanged.
     */
    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        if (player == null) {
            return;
        }
        if (player instanceof ChocoExoPlayer){
            boolean backgrounded = player.getBackgrounded();
            boolean playWhenReady = player.getPlayWhenReady();
            player.releasePlayer();
            // Only the first four option slots are filled here, with the saved play-when-ready
            // value in slot 2.
            Object[] os = new Object[4];
            os[0] = previewLayout;
            os[1] = new int[] {RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT};
            os[2] = playWhenReady;
            BitmapInfo bi = new BitmapInfo();
            bi.bitmapWidth = previewLayoutParams.width;
            bi.bitmapHeight = previewLayoutParams.height;
            os[3] = bi;
            player.preparePlayer(this, os);
            player.setBackgrounded(backgrounded);
        }
    }

    @TargetApi(17) public void setFragmentSize() {
    }

    /**
     * Extends Serializable; the anonymous implementation in prepareCallback declares its own
     * serialVersionUID.
     */
    public interface LivePrepareCallback extends Serializable {

        void prepareLive();
    }
}
