package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.base.ResultListener;
import com.allerio.apps.popcorn.command.detail.StoryDetailCommand;
import com.allerio.apps.popcorn.command.message.FaceChatPositionInfoCommand;
import com.allerio.apps.popcorn.command.message.MsgHistoryCommand;
import com.allerio.apps.popcorn.command.message.MsgRetrieveCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateContentsPathChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateIsSendChatInfoCommand;
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo;
import com.allerio.apps.popcorn.model.detailView.StoryDetailResultData;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.conn.parser.ConnChatVcsPositionDetailInfo;
import com.allerio.apps.popcorn.model.message.conn.upload.ConnChatFileUpload;
import com.allerio.apps.popcorn.model.message.contents.ContentsInfo;
import com.allerio.apps.popcorn.model.message.face.VcsPositionInfo;
import com.allerio.apps.popcorn.model.message.shortMovie.ShortMovieInfo;
import com.allerio.apps.popcorn.service.ChocoServiceManager;
import com.allerio.apps.popcorn.service.IChocoServiceCallback;
import com.allerio.apps.popcorn.service.PushCallbackHandler;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.video10.VideoNew10AvatarRegisterActivity;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.FileUtil;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.allerio.apps.popcorn.utils.NetworkUtils;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.Utility;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;
import com.allerio.apps.popcorn.widget.ChocoBackEditText;
import com.allerio.apps.popcorn.widget.player.ChocoPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.allerio.apps.popcorn.widget.player.factory.ChocoPlayerFactory;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.AndroidUtil;
import com.weldedex.minihompy.write.upload.ImageUploader;
import com.weldedex.minihompy9.common.image.LoadedImage;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.vcsclient.vidconfengine.model.VcsTotalInfo;

import java.io.File;
import java.util.List;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class ChatRoomFragment extends ChocoFragment {

    private PushCallbackHandler<ChatRoomFragment> pushHandler;
    private IChocoServiceCallback serviceCallback;
    private Uri cameraImageUri;
    private InputMethodManager inputMethodManager;
    private ChocoPlayer chocoPlayer;
    private ChocoPlayerInf playerInf;
    private VcsTotalInfo vcsTotalInfo;
    private View sendButton;
    private View playerContainer;
    private View faceButton;
    private View attachButton;
    private ImageUploader imageUploader;
    private ChocoBackEditText inputEditText;
    Activity activity;
    private List<RelativeLayout> faceViews;
    private View contentLayout;
    private View.OnClickListener faceViewClickListener;
    private RelativeLayout chatOutArea;
    private int screenWidth;
    private ShortMovieInfo shortMovieInfo;
    private StoryDetailInfo storyDetailInfo;
    private ChatListAdapter messageAdapter;
    private MsgHistoryCommand msgHistoryCommand;
    private MsgRetrieveCommand msgRetrieveCommand;
    private UpdateIsSendChatInfoCommand updateIsSendCommand;
    private ChocoServiceManager serviceManager;
    private final String tag = this.getClass().getSimpleName();
    private int faceChangeFlag = 0;
    private int faceChatPrevState = 0;
    private Boolean isLoadingMore = false;
    private Boolean isFirstLoad = true;
    private Boolean isKeyboardShown = false;
    private Boolean isFaceChatStarted = false;
    private boolean faceChatInitializing = false;
    boolean chatReady = false;
    private int indexDp = -1;
    private Uri videoUri = null;
    private String avatarNo = null;
    private String avatarUrl = null;
    int roomNo;
    ChatListAdapter chatAdapter;
    RoomInfo roomInfo;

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

        // shortMovieInfo is set before the send button is refreshed, because canSendMessage() may
        // depend on it.
        sendButton.setEnabled(canSendMessage());
        playShortMovie(shortMovieInfo);
    }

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
                    // 100 is the only accepted result code. Anything else shows the server message
                    // and leaves storyDetailInfo unchanged.
                    if (info.getResultCodeInt().intValue() != 100) {
                        ToastManager.showToast(activity, info.getResultMessage());
                        return;
                    }
                    storyDetailInfo = info;
                    StoryDetailResultData sddata = storyDetailInfo.getResultData();
                    // With no thumbnail URL the info is still stored, but nothing is played.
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

            // movieSeq must be a decimal int. Other text throws NumberFormatException before the
            // command runs.
            int iMovieSeq = Integer.parseInt(movieSeq);
            StoryDetailCommand command = new StoryDetailCommand(mListener, activity, StoryDetailInfo.class, false,  iMovieSeq, vodType);
            command.execute();
        }
    }

    private void sendStoryMessage(StoryDetailResultData sddata, String videoPath) {
        resetPlayback();
        visibleOptionArea(false);
        String contentInfo = sddata.getContentNo();
        String thumbnailInfo = sddata.getThumbnailUrl();

        ContentsInfo contentsInfo = new ContentsInfo();
        contentsInfo.setWidth(sddata.getWidth());
        contentsInfo.setHeight(sddata.getHeight());

        ChatInfo chatInfo = new ChatInfo();
        // Type "M" with the current time as the timestamp. The message is saved to the DB as part
        // of sending.
        chatInfo.setData(nextMsgSid(), roomNo, getUserNoAsInt(), videoPath, "M", null,
                thumbnailInfo, null, null, null, contentInfo, 0, contentsInfo,
                0L, 1, 0, false, 0, 0, System.currentTimeMillis());

        msgDBSave(chatInfo, true);
    }

    // false이면 화상채팅창 GONE, true이면 VISIBLE
    private void setFaceChatOverlayVisible(boolean opaque) {
        // True shows the overlay and locks every input control, so nothing can be sent or attached
        // while it is up. False unlocks them again. The send button is not simply enabled: it goes
        // back to whatever canSendMessage() allows. Nothing changes at all when chatOutArea is
        // null.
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
        RelativeLayout.LayoutParams layoutParams = null;
        if (floating) {
            // The floating window width works out to screenWidth / 3.5, because
            // ratio/screenWidth*screenWidth cancels back to ratio. For a 1080 px screen that gives
            // 308 px wide.
            float ratio = (float) screenWidth / 3.5f;
            float percent = (float) ratio / (float) screenWidth;
            int viewWidth = (int) ((float) screenWidth * percent);
            // Dividing by 3 before multiplying by 4 keeps a 3:4 portrait shape but truncates
            // first. For 308 px that is 308/3 = 102, then 102*4 = 408 px high, not 410.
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
        // Session type 1 keeps the face views exactly as they are, and no listeners or visibility
        // change.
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

    public void initFaceChatAlreadyOpened() {
        // The flag is cleared only in onFinish, so every outcome of the command must reach
        // onFinish. Otherwise later calls are ignored for good.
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
                // The response can arrive after the screen has closed. In that case nothing is
                // touched.
                if (getActivity() == null || getActivity().isFinishing())
                    return;

                // 200 is the success code here. An empty position string is ignored silently,
                // without any toast.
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
        // Full is checked first, so a full room shows the limit toast and leaves roomInfo as it
        // was.
        if (isFaceChatFull(totalInfo)) {
            ToastManager.showCardToast(getActivity(), R.string.str_chat_facechat_fail_max_limit);
            return;
        }
        else if(totalInfo.getFaceChatEnable()) {
            roomInfo.setIsFaceChat(true);
            // For session type 1 the area is shown before mode 2 is set. For other types mode 0 is
            // set before the area is shown.
            if(totalInfo.getSessionType() == 1) {
                visibleFaceChatArea();
                setFaceViewMode(2);
            } else {
                setFaceViewMode(0);
                visibleFaceChatArea();
            }
        } else {
            // A disabled face chat is written back with saveRoomInfo, so the off state is saved.
            // The enabled branches only change roomInfo in memory.
            visibleFaceChatArea(false);
            roomInfo.setIsFaceChat(false);
            saveRoomInfo(roomInfo);
        }
    }

    // Counts the room as full only when every checked position is taken. With no info or a null
    // position array, it also returns true, so a face chat is never started on missing data. An
    // empty array returns true as well.
    private boolean isFaceChatFull(VcsTotalInfo totalInfo) {
        boolean bret = true;
        if (totalInfo != null && totalInfo.getPositionInfo() != null) {
            int len = totalInfo.getPositionInfo().length;
            // Session type 1 only looks at the first two positions, even when the server reports
            // more.
            if (len > 2 && totalInfo.getSessionType() == 1)
                len = 2;

            bret = true;
            for (int i = 0; i < len; i++) {
                Boolean boo = totalInfo.getPositionInfo()[i];
                // A null entry counts as a free position, the same as false.
                if (boo == null || !boo) {
                    bret = false;
                    break;
                }
            }
        }
        return bret;
    }

    // Always sets session type 2, whatever the list holds. Because it runs before
    // applyFaceChatState, the type-1 branches there are not taken on this path.
    private void markGroupSession(VcsTotalInfo vcsTotalInfo, List<ConnChatVcsPositionDetailInfo> infos) {
        vcsTotalInfo.setSessionType(2);
    }

    private int getStatusBarHeight() {
        Resources resources = activity.getResources();
        // Devices without this system dimen give 0, so the drag offset then ignores the status
        // bar.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    private void setBackgroundColorRes(View view, int colorId) {
        int nSDKVersion = android.os.Build.VERSION.SDK_INT;
        // From M on, the two-argument getColor resolves against the theme. Older levels only have
        // the one-argument form.
        if (nSDKVersion >= android.os.Build.VERSION_CODES.M)
            view.setBackgroundColor(getResources().getColor(colorId, null));
        else
            view.setBackgroundColor(getResources().getColor(colorId));
    }

    // The dragged view starts at the bottom-right corner of contentLayout, raised by 113 dp.
    // Example: parent 1080x1800, child 308x408, 113 dp = 339 px gives x = 772, y = 1800-408-339 =
    // 1053. Layout sizes are read right now, so this must run after layout; before that all sizes
    // are 0.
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
                    // Moves whose touch point lies above or left of the handle are dropped and not
                    // clamped.
                    if ((event.getX() < 0) || (event.getY() < 0)) {
                        return false;
                    }
                    float newPosX = Math.min(maxX, event.getRawX() - downX);
                    // rawY is screen-based while setY is relative to the parent. The status bar
                    // height is subtracted to line them up, and the touch offset inside the handle
                    // is removed so the view does not jump.
                    float newPosY = Math.min(maxY, event.getRawY() - titleBarHeight - downY);
                    newPosX = Math.max(0, newPosX);
                    newPosY = Math.max(0, newPosY);
                    beDragged.setX(newPosX);
                    beDragged.setY(newPosY);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // This clamps again on release, so the view always ends inside [0, maxX] x [0,
                    // maxY]. Only UP consumes the event.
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

    public interface OnFaceChatActionBarChange {
        void onFaceChatActionBarChange(Boolean isFacechat);
    }

    public interface OnVisibleActionBarListener {
        void onVisibleActionBar(boolean enable);
    }

    public interface OnFaceChatScreenOnOff {
        void onFaceChatScreenOnOff(Boolean isKeepScreenOn);
    }

    public interface OnIMEChangeListener {
        void onIMEChange(Boolean isIMEShow);
    }

    public interface OnRoomInfoChangeListener {
        void onChangeRoomInfo(RoomInfo roomInfo);
    }

    public interface QuickMenuStatusListener {
        void quickMenuStatusCallback(boolean visible);
    }

    public interface LiveInterface {
        void onClickFacebookPosting();
    }

    // Mode 0 and any unknown value map to 0. Modes 1 and 2 both map to 1.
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

    protected int getInitFacechatViewMode() {
        return 0;
    }

    class CallStateListener extends PhoneStateListener {
        private CallStateListener() {
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Timber.d("STATE_IDLE : Incoming number " + incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    Timber.d("STATE_RINGING : Incoming number " + incomingNumber);
                    break;
                // Taking or placing a phone call hides the face chat area. Idle and ringing only
                // log.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Timber.d("STATE_OFFHOOK : Incoming number " + incomingNumber);
                    visibleFaceChatArea(false);
                    break;
                default:
                    break;
            }
        }
    }

    class ImageLoadPlayerListener implements ImageResultListener {
        private ImageLoadPlayerListener() {
        }

        @Override
        public void onLoaded(@NotNull ImageView imageView, @NotNull Object o, @NotNull LoadedImage loadedImage) {

            // The previous player is released before a new one is built, so only one player is
            // bound to playerContainer at a time.
            if (playerInf != null) {
                playerInf.releasePlayer();
                playerInf = null;
            }
            if (chocoPlayer != null) {
                chocoPlayer.removePlayer();
                chocoPlayer = null;
            }
            if(Utility.supportNewPlayer()) {
                playerInf = ChocoPlayerFactory.createPlayer(mActivity, 1, 3, videoUri, null, null, null);
                // The player box is screen width at 16:9. A 1080 px screen gives 1080*9/16 = 607
                // px high.
                Object[] objList = new Object[] { playerContainer, new int[] {DensityUtil.getScreenWidth(getActivity()),
                        DensityUtil.getScreenWidth(getActivity()) * 9 / 16},
                        false, new BitmapInfo(o.toString(), loadedImage.getWidth(), loadedImage.getHeight()), indexDp,
                        avatarNo, avatarUrl };

                playerInf.preparePlayer(mActivity, objList);
            } else {
                chocoPlayer = new ChocoPlayer(getActivity(), (ViewGroup) playerContainer,
                        0, false);
                // avatarNo must be numeric here. A null or non-numeric value throws
                // NumberFormatException.
                chocoPlayer.setData("AVAT", Integer.parseInt(avatarNo));
                playerInf = chocoPlayer;
            }
        }

        @Override
        public void onFailed(@NotNull ImageView imageView, @NotNull Object o, @NotNull Exception e) {

        }
    }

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
            // The upload command is dropped from the uploader on every ending path: result, fail
            // and cancel.
            fragment.imageUploader.removeCommand(mChatInfo.getMsgSid());
            if (fileUpload != null && fileUpload.getResult() == 200) {

                ChatInfo newChatInfo = MessageUtils.ConnChatFileUploadToChatInfo(fileUpload, mChatInfo);

                fragment.chatAdapter.notifyDataSetChanged();

                // The stored contents path is switched to the uploaded one before the local file
                // is deleted.
                UpdateContentsPathChatInfoCommand command = new UpdateContentsPathChatInfoCommand(null, fragment.activity, mChatInfo, newChatInfo.getContentsPath());
                command.execute();

                FileUtil.fileDelete(name);

                int Idx = fragment.findChatInfoIndex(mChatInfo);
                fragment.hideSendProgress(mChatInfo.getMsgSid(), Idx, true);

                fragment.saveInBackground(newChatInfo);
            } else {
                // Every failure path marks the message with send state -1 and then refreshes the
                // list.
                fragment.MessageFail(null, mChatInfo.getMsgSid(), mChatInfo.getIsSend(), mChatInfo.getMsgSid(), -1);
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

            // A whitelisted exception is retried with a fresh upload, but only while the screen is
            // alive and the network is up. Each retry creates a new listener, so there is no retry
            // limit here.
            if(exceptionInWhiteList && fragment.activity != null && !fragment.activity.isFinishing()
                    && NetworkUtils.isOnline(fragment.activity)) {
                fragment.uploadPhotoFile(mFile, mChatInfo, false);
            } else {
                fragment.MessageFail(null, mChatInfo.getMsgSid(), mChatInfo.getIsSend(), mChatInfo.getMsgSid(), -1);
                mChatInfo.setIsSend(-1);
                fragment.chatAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onStart() {
            Timber.d("onStart(): file=" + mFile.getAbsolutePath());
            // The callback thread is lowered to background priority so uploading does not compete
            // with the UI.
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
            fragment.MessageFail(null, mChatInfo.getMsgSid(), mChatInfo.getIsSend(), mChatInfo.getMsgSid(), -1);
            mChatInfo.setIsSend(-1);
            fragment.chatAdapter.notifyDataSetChanged();
        }

        @Override
        public void onProgress(long uploaded, long total) {
            if(fragment.getActivity() == null || fragment.getActivity().isFinishing() ) {
                return;
            }
            // Each progress callback blocks its calling thread for 40 ms, which slows the rate of
            // updates. The lookup by index runs on every call, because the message's position in
            // the list can change during the upload.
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
