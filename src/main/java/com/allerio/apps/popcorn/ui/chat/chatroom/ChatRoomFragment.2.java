package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.allerio.apps.popcorn.command.base.AbstractPostCommand;
import com.allerio.apps.popcorn.command.message.MsgRetrieveCommand;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.widget.dialog.ChocoPlayDialog;
import com.pelridor.minihompy.R;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class ChatRoomFragment extends ChocoFragment {
    private QuickMenuStatusListener quickMenuStatusListener;
    private RelativeLayout chatOutArea;
    private View topFaceChatBtn;
    private View liveButton;
    private View bottomPlusArea;
    private View chatOptionArea;
    private LinearLayout faceChatContainer2;
    private View bottomFaceChatBtn;
    private View bottomPhotoBtn;
    private View bottomVideoBtn;
    private View bottomLiveBtn;
    private View faceButton;
    private View attachButton;
    private ChatAvatar chatAvatar;
    private ChatAvatar.OnAvtSelectListener avtSelectListener;
    private MsgRetrieveCommand msgRetrieveCommand;
    Activity activity;
    private Boolean stateFlag = false;
    private AbstractPostCommand<?> postCommand = null;
    private ChocoPlayDialog playDialog;
    private boolean newShortChatEnabled = true;
    private View.OnClickListener avatarAreaClickListener;
    private View avatarPlayerClose;
    private View avatarPlayerTotalArea;
    private View playerContainer;
    private RelativeLayout apngContainer;
    private ImageView avatarPngView;
    boolean chatReady = false;
    private View.OnClickListener plusFileClickListener, mediaButtonClickListener;

    private void initViews(View rootView) {
        faceChatContainer2 = ((LinearLayout) rootView.findViewById(R.id.top_quick_menu));

        topFaceChatBtn = rootView.findViewById(R.id.top_face_chat_btn);
        liveButton = rootView.findViewById(R.id.top_group_live_btn);

        // All media buttons share one listener, which must tell them apart by the clicked view.
        // The listener is read when initViews runs, so it has to be assigned before this call or
        // the buttons get null.
        if(liveButton != null)
            liveButton.setOnClickListener(mediaButtonClickListener);
        if(topFaceChatBtn != null)
            topFaceChatBtn.setOnClickListener(mediaButtonClickListener);

        chatOptionArea = rootView.findViewById(R.id.chat_option_area);
        // Starts hidden; only the lookup result decides whether this runs.
        if (chatOptionArea != null) {
            chatOptionArea.setVisibility(View.GONE);
        }

        bottomPlusArea = rootView.findViewById(R.id.chat_room_bottom_plus_area);
        // Inside the plus area the four buttons are not null-checked, so a layout that has this
        // area must contain all of them.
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

        // Defaults to enabled when the setting has never been stored.
        DBTblSettingsApi settingsApi = new DBTblSettingsApi();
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
            avatarPlayerClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chatAvatar.closeAvatarPlayer();
                    resetPlayback();
                }
            });
        }

        // The avatar view is looked up after the close listener above is attached, but that
        // listener reads chatAvatar only when clicked, by which time this assignment has run. If
        // the layout lacks this view, the close click will fail on a null chatAvatar.
        chatAvatar = (ChatAvatar) rootView.findViewById(R.id.chat_room_bottom_avatar_area);
        if(chatAvatar != null)
            chatAvatar.setOnAvtSelectListener(avtSelectListener);

        // Needs activity to be set already; it is also used above for the display metrics.
        playDialog = new ChocoPlayDialog(activity);

        chatOutArea = (RelativeLayout) rootView.findViewById(R.id.chat_out_area);
    }

    // Assumes initViews found the quick menu and both top buttons, and that a status listener was
    // set. Any of them missing throws here, since nothing is null-checked.
    public void setTopQuickMenu(boolean isShow) {
        int visibility = isShow ? View.VISIBLE : View.GONE;
        faceChatContainer2.setVisibility(visibility);
        topFaceChatBtn.setVisibility(visibility);
        liveButton.setVisibility(visibility);

        quickMenuStatusListener.quickMenuStatusCallback(isShow);
    }

    private void setPostCommand(AbstractPostCommand<?> p) {
        // Only one post command is tracked at a time: a pending one is cancelled before it is
        // replaced, so its result cannot arrive after the new request. Passing null just cancels
        // the current command and clears the slot.
        if (postCommand != null) {
            postCommand.cancel(activity);
        }
        postCommand = p;
    }

}
