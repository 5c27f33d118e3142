package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.common.InternalPath;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateIsSendChatInfoCommand;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.model.message.create.RoomCreateIgnoreList;
import com.allerio.apps.popcorn.model.message.shortMovie.ShortMovieInfo;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.service.ChocoServiceManager;
import com.allerio.apps.popcorn.service.IChocoServiceCallback;
import com.allerio.apps.popcorn.service.PushCallbackHandler;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.live.LiveFActivity;
import com.allerio.apps.popcorn.ui.live.LiveViewFActivity;
import com.allerio.apps.popcorn.ui.video10.VideoNew10AvatarRegisterActivity;
import com.allerio.apps.popcorn.utils.FileUtil;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.Utility;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.allerio.apps.popcorn.widget.ChocoBackEditText;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomStickyListDialog;
import com.pelridor.minihompy.R;
import com.weldedex.lib.util.AndroidUtil;
import com.weldedex.minihompy.write.thum_data.ThumbImageItem;
import com.weldedex.minihompy.write.thum_data.WriteEditDataManager;
import com.weldedex.minihompy.write.upload.HttpUploadImageUtil;
import com.weldedex.minihompy9.ui.gallery.GalleryActivity;
import com.weldedex.vcsclient.vidconfengine.model.VcsTotalInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import timber.log.Timber;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class ChatRoomFragment extends ChocoFragment {

    private IChocoServiceCallback altServiceCallback;

    private ChocoBackEditText inputEditText;
    private View faceButton;
    private View attachButton;
    private View sendButton;
    private TextView faceChatSubtitle;
    private TextView liveViewCountText;

    private PushCallbackHandler<ChatRoomFragment> pushHandler;
    private PushCallbackHandler<ChatRoomFragment> chatPushHandler;
    private IChocoServiceCallback serviceCallback;
    private OnRoomInfoChangeListener roomInfoChangeListener;
    private OnVisibleActionBarListener visibleActionBarListener;
    private Uri cameraImageUri;
    private UpdateIsSendChatInfoCommand updateIsSendCommand;
    private VcsTotalInfo vcsTotalInfo;
    private InputMethodManager inputMethodManager;
    private ChatAvatar chatAvatar;
    private User user;
    private ChocoServiceManager serviceManager;
    private final String logTag = getClass().getSimpleName();

    Activity activity;
    RoomInfo roomInfo;
    boolean actionPending = false;
    int currentIndex;

    private List<RelativeLayout> faceChatViews;
    private LinearLayout faceChatContainer2;
    private View liveButton;
    private RelativeLayout inputBottomLayout;

    private List<RelativeLayout> faceViews;
    private List<ImageButton> buttonListBT;
    private List<RelativeLayout> faceBackgroundLayouts;
    private List<View> faceChatOverlays;
    private List<TextView> faceChatNameLabels;
    private List<TextView> faceChatNameShadows;
    private RelativeLayout faceBaseView;
    private View faceBtnStartText;

    private CheckBox chatKeyCheckBox;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;

    private ShortMovieInfo shortMovieInfo;
    private String roomKey;
    private ChatListAdapter chatListAdapter;
    public ListView mListView;
    private CustomStickyListDialog createIgnoreDialog;

    private CallStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    private QuickMenuStatusListener quickMenuStatusListener;

    private int pendingFaceChatIndex = -1;
    private RoomCreateIgnoreList createIgnoreList;
    private boolean
            faceChatBusy = false;
    private boolean avtSelected = false;
    private Uri videoUri = null;

    // Hides the face-chat area once a call goes off-hook; ringing and idle are only logged.
    class CallStateListener extends PhoneStateListener {
        private CallStateListener() {}

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Timber.d("STATE_OFFHOOK : Incoming number " + incomingNumber);

                    visibleFaceChatArea(false);
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    Timber.d("STATE_RINGING : Incoming number " + incomingNumber);

                    break;

                case TelephonyManager.CALL_STATE_IDLE:
                    Timber.d("STATE_IDLE : Incoming number " + incomingNumber);
                    break;
            }
        }
    }

    public interface QuickMenuStatusListener {
        void quickMenuStatusCallback(boolean isVisible);
    }

    private int faceChatPosition = -1;

    // Lays the caller-supplied surfaces into the face-chat slots and refreshes slot backgrounds,
    // join buttons and name labels. myPosition is this user's slot, or -1 when not joined, the
    // same marker isJoinFaceChat() tests. visibleFlags is indexed by slot and a null entry counts
    // as not visible.
    private void applyFaceChatViews(SurfaceView selfView, SurfaceView avatorView, Boolean[] visibleFlags, int myPosition) {
        // Stored before any null check, so a call with only a selfView still updates the
        // remembered position.
        faceChatPosition = myPosition;
        // The bounds check lets an out-of-range position through without touching the slot list.
        if (avatorView != null && myPosition != -1 && faceViews.size() > myPosition) {
            // Existing children are removed first so a slot never holds two surfaces at once.
            faceViews.get(myPosition).removeAllViews();
            faceViews.get(myPosition).setVisibility(View.VISIBLE);
            faceViews.get(myPosition).addView(avatorView);
        }

        // The self preview always goes into the shared base view, never into a numbered slot.
        if (selfView != null && faceBaseView != null) {
            faceBaseView.removeAllViews();
            faceBaseView.addView(selfView);
        }

        if (visibleFlags != null) {
            // Session type 1 uses a fixed two-slot layout, so the loop below touches only indexes
            // 0 and 1.
            if (vcsTotalInfo != null && vcsTotalInfo.getSessionType() == 1) {
                int selectedIndex = 0;

                // selectedIndex picks the slot that gets the selected layout params and dragging.
                // If slot 0 is showing, self in slot 0 selects 0 and any other position, or not
                // joined, selects 1. Example: flags {true, true} with myPosition 1 gives 1.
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
                    // With slot 0 empty, slot 1 showing and the user joined, the user's own
                    // position is chosen; otherwise slot 0.
                    if (visibleFlags[1] != null && visibleFlags[1] && myPosition != -1) {
                        selectedIndex = myPosition;
                    } else {
                        selectedIndex = 0;
                    }
                }

                // The other slot is reset to (0,0) so a slot dragged earlier does not keep its
                // offset after selection moves.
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
                    // In this mode backgrounds and overlays are always hidden; only the round view
                    // colour marks an empty slot.
                    faceBackgroundLayouts.get(i).setVisibility(View.GONE);
                    faceChatOverlays.get(i).setVisibility(View.GONE);
                    if (isVisible != null && isVisible) {
                        setBackgroundColorRes(roundView, android.R.color.transparent);
                    } else {
                        setBackgroundColorRes(roundView, R.color.chat_face_bg);
                    }
                }

            } else {
                // Other session types: a slot's background is made INVISIBLE when its video is
                // showing and VISIBLE as a placeholder when it is not. The loop assumes
                // visibleFlags has at least as many entries as there are background layouts.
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
                        // An occupied slot never shows its join button. A free slot shows it only
                        // while this user has not joined (myPosition == -1), since a joined user
                        // cannot join another slot.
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
                    // The user's own slot takes the nickname from the logged-in user. Other
                    // occupied slots read vcsTotalInfo by the same index, so vcsTotalInfo must be
                    // set whenever a remote slot is flagged visible.
                    if (visibleFlags[i] != null && visibleFlags[i]) {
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

                // Names are shown only in face view mode 1, and then only for slots whose label
                // ended up non-empty.
                if (getFaceViewMode() == 1) {
                    if (StringUtils.isNotEmpty(faceChatNameLabels.get(i).getText())) {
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

    // Slot and base views are cleared only when faceBaseView exists, that is after the face views
    // have been set up.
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
        // Leaves the buttons alone in a face-chat room. Otherwise every join button is hidden
        // except the first, so only slot 0 offers a start, and the stored face-chat flag is
        // cleared.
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

    // Clears every in-progress stage flag and re-enables all slot groups, so isFaceChatProcess()
    // returns false afterwards.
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

    private int faceChatPrevState = 0;
    private Boolean busyFlag = false;
    private Boolean faceChatEnded = false;
    private Boolean chatInputEnabled = true;
    private Boolean faceChatVisible = false;

    private Boolean faceChatCreating = false;
    private Boolean faceChatConnecting = false;
    private Boolean faceChatJoining = false;
    private Boolean faceChatLeaving = false;
    private Boolean faceChatClosed = false;

    // True while any create, connect, join, leave or close stage is still marked in progress.
    public Boolean isFaceChatProcess() {
        return faceChatCreating
                || faceChatConnecting
                || faceChatJoining
                || faceChatLeaving
                || faceChatClosed;
    }

    public boolean isJoinFaceChat() {
        return vcsTotalInfo != null && vcsTotalInfo.getJoinPosition() != -1;
    }

    // Result handling for requests this fragment started. Most branches need data; the 301 refresh
    // and the camera cleanup also run when data is null.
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
                    if (filepath.startsWith("/external")) {
                        filepath = "content://media" + cameraImageUri.getPath();
                    }

                    // The photo is copied to a fresh tmp_<millis>.jpg in internal image storage
                    // and that copy is sent, not the capture location. Two results in the same
                    // millisecond would get the same name.
                    String temp = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                    String fullPath = InternalPath.getFullPath(getActivity(), temp, InternalPath.PathType.PATH_TYPE_IMAGE);

                    FileUtil.copyFile(filepath, fullPath);
                    sendPhoto(fullPath, width, height, null);
                }

            } else if (requestCode == 101) {
                // Request 101 returns either a short movie from the intent or photos handed over
                // through WriteEditDataManager.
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

                // The send button is re-evaluated because a pending short movie alone makes a
                // message sendable.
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

    // A null room and an empty room both disable input, face chat and attach. A non-empty room
    // enables them but keeps whatever hint was last set.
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

    private View inputArea2;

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

    public void hideKeyboard() {
        // The listener is detached around setChecked(false) so that unchecking here does not fire
        // the check-change handler, which could run show/hide logic again.
        if (chatKeyCheckBox != null && chatKeyCheckBox.getVisibility() != View.GONE) {
            // Inside LiveFActivity the second input area is never hidden or shown by these
            // methods.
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

    private void showKeyboard() {
        if (chatKeyCheckBox != null && chatKeyCheckBox.getVisibility() != View.GONE && !isInLiveFActivity()) {
            inputArea2.setVisibility(View.VISIBLE);
        }

        inputEditText.requestFocus();
        // SHOW_FORCED keeps the soft keyboard up even when it was not opened by the user.
        inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_FORCED);
        if (inputBottomLayout != null) {
            inputBottomLayout.setVisibility(View.GONE);
        }
    }

    // A null room or a null block flag counts as not blocked. Besides that, something must be
    // pending: a video URI, a short movie, a selected avatar or typed text.
    private boolean canSendMessage() {
        return ((roomInfo == null || roomInfo.getBlockYN() == null) ? true : !roomInfo.getBlockYN().booleanValue())
                && (videoUri != null || shortMovieInfo != null || avtSelected || inputEditText.getText().length() > 0);
    }

    // Continues the action that waited on a permission prompt: 11 and 12 open the gallery, 62
    // starts or joins face chat. When permission is still missing, only a toast is shown.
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
                // Code 12 also records the gallery start result in faceChatBusy, which
                // uploadPhotoReady2 clears once the photos are sent.
                faceChatBusy = GalleryActivity.Companion.startActivityForChatting(activity, 101, null);
            } else {
                ToastManager.showCardToast(getActivity(),
                        PermissionUtils.getPermissionFailString(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE));
            }

        } else if (callbackCode == 62) {
            if (PermissionUtils.checkPermission(getActivity(), DefinePermission.Permission.LIST_FACECHAT)) {
                visibleFaceChatArea(true);
                faceChatStartOrJoin(pendingFaceChatIndex);
                // The pending slot index is used once and reset to -1 so a later grant cannot
                // replay it.
                pendingFaceChatIndex = -1;
            } else {
                ToastManager.showCardToast(getActivity(),
                        PermissionUtils.getPermissionFailString(getActivity(), DefinePermission.Permission.LIST_FACECHAT));
            }
        }
    }

    // Returns 0 when the user number cannot be parsed as an int, or is absent, instead of
    // throwing.
    private int getUserNoAsInt() {
        int result = 0;
        try {
            result = Integer.valueOf(user.getUserNo());
        } catch (Exception e) {
            Timber.w("getUserNo(): " + e.getMessage());
        }
        return result;
    }

    // The listener and manager are created lazily and reused, so repeated calls re-register the
    // same listener.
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
            // LISTEN_NONE unregisters the callbacks. Both fields are nulled so the next start
            // builds a fresh listener.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
        phoneStateListener = null;
    }

    public void setRoomCreateIgnoreList(RoomCreateIgnoreList list) {
        createIgnoreList = list;
    }

    // Does nothing when both the group and user lists are null or empty. Otherwise any dialog
    // already shown is dismissed first, so only one is open at a time.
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

    public void hideTopOptionsContainer() {
        if (faceChatContainer2 == null) {
            Timber.w("hideTopOptionsContainer() : nullpointerException");
            return;
        }
        // The getAnimation() == null check stops a second tap from restarting a slide that is
        // still running.
        if (faceChatContainer2.getVisibility() == View.VISIBLE && faceChatContainer2.getAnimation() == null) {
            faceChatContainer2.clearAnimation();

            // Slides the container up by its own height (-1.0 relative to self) in 250 ms.
            // fillAfter keeps it off screen until the end callback hides it through
            // setTopQuickMenu(false).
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

    public void showTopOptionsContainer() {
        if (faceChatContainer2 == null) {
            Timber.w("showTopOptionsContainer() : nullpointerException");
            return;
        }
        // While a face-chat room shows its face area, the menu is kept hidden instead of animating
        // in. This reads roomInfo without a null check.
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
                    // The face-chat state is checked again when the animation ends, because the
                    // face area may have appeared during the 250 ms slide.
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

    private void uploadPhotoReady2() {
        // The shared photo list is cleared right after it is read, so the same selection is never
        // sent twice. Items that buildUploadImage cannot prepare are skipped.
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
}
