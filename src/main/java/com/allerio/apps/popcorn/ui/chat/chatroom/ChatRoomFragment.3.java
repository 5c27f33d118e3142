package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateIsSendChatInfoCommand;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.Utility;
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.allerio.apps.popcorn.widget.player.exo.ChocoExoPlayer;
import com.pelridor.minihompy.R;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class ChatRoomFragment extends ChocoFragment{

    Activity activity;

    private Button muteButton;

    RoomInfo roomInfo;

    // Chat Ui Member Variables
    private Boolean faceChatEnded = false;
    boolean chatReady = false;

    private List<ChatInfo> chatInfos;
    private UpdateIsSendChatInfoCommand updateIsSendCommand;

    private ChatListAdapter chatListAdapter;

    private ChatRoomFaceChatModule<ChatRoomFragment> faceChatModule;

    // face views
    private int screenWidth;
    private View faceChatArea, faceBackgroundArea, contentLayout;
    private RelativeLayout faceBaseView;
    private LinearLayout faceHeaderBar, faceBodyBar, faceOtherArea;
    private RelativeLayout faceFooterLayout;
    private List<RelativeLayout> faceBackgroundLayouts, faceChatViews, faceViews;
    public RelativeLayout faceChatOptionArea;
    public TextView faceChatChangeBtn;
    private List<ImageButton> faceStartButtons;
    private List<View> faceChatOverlays;
    private View faceOptionBtnMute, faceChatPrimaryTop, faceChatSecondaryTop;
    private View faceChatStatusView, faceChatIdleView, faceChatBottomView, faceOptionBtnReplace, faceChatContainer, faceChatControlArea;
    private View btnFaceCloseSolo, btnFaceSwitchSolo, btnFaceReplaceSolo, btnFaceMuteSolo, faceChatSlotView1;
    private View faceChatActiveView;
    private View chatFaceTipHorizontal, chatFaceTipCheck, faceControlArea, faceBigView, faceBtnStartText;

    private TextView faceChatTitle, faceStatusTitle, faceExitTextLeft;
    private TextView faceChatSubtitle, faceOptionBtnCameraText, faceOptionBtnSmallText, faceOptionBtnReplaceText, faceOptionBtnMuteText, faceOptionBtnMyscreenText;

    private Button faceOptionBtnSmallImg, faceOptionBtnBigImg, faceOptionBtnCameraImg, faceOptionBtnReplaceImg, faceOptionBtnMyscreenImg;

    private View.OnClickListener exitClickListener, stopClickListener, bigClickListener, smallClickListener, cameraClickListener, replaceClickListener, myScreenClickListener, muteClickListener;

    private List<TextView> faceChatNameLabels;
    private List<TextView> faceChatNameShadows;
    private LinearLayout blankStatusArea;

    private List<RelativeLayout> faceReplaceAreas;
    private List<GonSurfaceView> faceSurfaceViews;
    private List<View> faceAvtPlayerAreas;

    private List<ImageView> exoImageViews;

    private ChocoPlayer[] facePlayers;
    private ChocoPlayerInf[] exoPlayers;
    private ChocoExoPlayer.Listener[] exoListeners;

    private List<RelativeLayout> apngLayouts;
    private ChocoAPNGPlayer[] apngPlayers;

    private List<ImageView> facePngViews;
    private List<ImageView> faceReplaceProfileViews;
    private List<View> faceReplaceClickViews;

    // Listens for phone call states and hides the face chat area once a call goes off-hook. The
    // idle and ringing states are only logged.
    class CallStateListener extends PhoneStateListener {
        private CallStateListener() {}

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                Timber.d("STATE_IDLE : Incoming number " + incomingNumber);
            } else if (state == TelephonyManager.CALL_STATE_RINGING) {
                Timber.d("STATE_RINGING : Incoming number " + incomingNumber);
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                Timber.d("STATE_OFFHOOK : Incoming number " + incomingNumber);
                // Off-hook means a call is active, so the face chat area is hidden while it lasts.
                visibleFaceChatArea(false);
            }
        }
    }

    // Finds and wires the face chat views under viewRoot, then builds the chat list adapter and
    // resets the face views and buttons. The option area and change button are looked up even when
    // there is no face chat area. Everything after the early return assumes the face chat layout
    // is present.
    private void setupFaceChatViews(View viewRoot, LayoutInflater inflater) {
        // face chat views
        faceChatArea = viewRoot.findViewById(R.id.chat_face_area);
        faceChatOptionArea = (RelativeLayout) viewRoot.findViewById(R.id.face_chat_option_area);
        faceChatChangeBtn = (TextView) viewRoot.findViewById(R.id.face_chat_change_btn);

        // Without the face chat area the rest of the setup is skipped, so every other face field
        // stays null and callers must allow for that.
        if (faceChatArea == null) return;

        faceBaseView = (RelativeLayout) viewRoot.findViewById(R.id.face_base_view);

        // The slot is a quarter of the screen width with a 90:110 width-to-height ratio. For
        // example, a width of 1080 gives 270 by 330, using integer division.
        int faceWidth = screenWidth / 4;
        int faceHeight = faceWidth * 110 / 90;

        faceBackgroundArea = (View) viewRoot.findViewById(R.id.face_background_area);
        faceBackgroundLayouts = new ArrayList<RelativeLayout>();
        List<Integer> faceChatBackgroundLayoutIds = new ArrayList<Integer>();
        faceChatBackgroundLayoutIds.add(R.id.face_background_1);
        faceChatBackgroundLayoutIds.add(R.id.face_background_2);
        faceChatBackgroundLayoutIds.add(R.id.face_background_3);
        faceChatBackgroundLayoutIds.add(R.id.face_background_4);
        // Ids that are not found are skipped, so this list can hold fewer than four entries. A
        // missing id shifts the later slots down to lower indexes. The same holds for the other id
        // loops below that check for null.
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

        // The labelled blocks only group the setup steps. Nothing breaks out of them.
        faceChatHeaderBarInit:
        {
            faceOtherArea = (LinearLayout) viewRoot.findViewById(R.id.face_other_area);
            // The empty listener makes the area clickable, so taps on it are consumed and do not
            // reach the views underneath.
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
            // The listener field is read at this moment. If the field is assigned later, the view
            // is not rebound. The same applies to every setOnClickListener call below.
            if (faceExitTextLeft != null) faceExitTextLeft.setOnClickListener(exitClickListener);
            faceBigView = viewRoot.findViewById(R.id.face_line_area);
            faceBtnStartText = viewRoot.findViewById(R.id.face_btn_start_text);
            faceStartButtons = new ArrayList<ImageButton>();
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
            // The replace area list is created here and filled after the shadow labels have been
            // collected.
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

            // Unlike the other lists, this one adds whatever the lookup returns without a null
            // check. The loops below call methods on each entry, so all four replace areas must
            // exist in the layout.
            for (int i = 0; i < faceReplaceAreaIds.size(); i++) {
                faceReplaceAreas.add((RelativeLayout) viewRoot.findViewById(faceReplaceAreaIds.get(i)));
            }

            for (int i = 0; i < faceReplaceAreas.size(); i++) {
                faceReplaceAreas.get(i).setVisibility(View.GONE);
            }

            faceSurfaceViews = new ArrayList<GonSurfaceView>();
            // Each replace area gets its own surface view, added inside its face_avt_bg_area
            // child. The surface view is INVISIBLE, not GONE, so it keeps its place in the layout.
            for (int i = 0; i < faceReplaceAreas.size(); i++) {
                GonSurfaceView surfaceView = new GonSurfaceView(activity);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                surfaceView.setLayoutParams(params);
                RelativeLayout parent = (RelativeLayout) faceReplaceAreas.get(i).findViewById(R.id.face_avt_bg_area);
                parent.addView(surfaceView);
                faceSurfaceViews.add(surfaceView);
                // The surface view is fetched back by index i, which matches the add just above
                // because the list starts empty here.
                faceSurfaceViews.get(i).setVisibility(View.INVISIBLE);
            }

            faceAvtPlayerAreas = new ArrayList<View>();
            for (int i = 0; i < faceReplaceAreas.size(); i++) {
                faceAvtPlayerAreas.add(faceReplaceAreas.get(i).findViewById(R.id.face_avt_player_area));
                // Hidden with INVISIBLE, so the player area keeps its size while no avatar is
                // playing.
                faceAvtPlayerAreas.get(i).setVisibility(View.INVISIBLE);
            }

            exoImageViews = new ArrayList<ImageView>();
            for (int i = 0; i < faceReplaceAreas.size(); i++) {
                exoImageViews.add((ImageView) faceReplaceAreas.get(i).findViewById(R.id.detail_view_picture));
            }

            // The player arrays are fixed at four slots and are indexed in parallel with
            // faceReplaceAreas, which has one entry per replace area id.
            facePlayers = new ChocoPlayer[4];

            // the old player is only created where the new one is not supported
            if (!Utility.supportNewPlayer()) {
                for (int i = 0; i < faceReplaceAreas.size(); i++) {
                    // When the new player is supported, facePlayers stays all null, so users of
                    // the array must check each entry.
                    facePlayers[i] = new ChocoPlayer(getActivity(), (ViewGroup) faceAvtPlayerAreas.get(i), 9, false);
                }
            }

            // These slots start out null and are not filled in this method.
            exoPlayers = new ChocoPlayerInf[4];
            exoListeners = new ChocoExoPlayer.Listener[4];

            apngLayouts = new ArrayList<RelativeLayout>();
            for (int i = 0; i < faceReplaceAreas.size(); i++) {
                apngLayouts.add((RelativeLayout) faceReplaceAreas.get(i).findViewById(R.id.face_avt_apng_area));
            }

            // These slots start out null and are not filled in this method.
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

            // The exit and stop buttons are optional in the layout, so each one is wired only if
            // it is found.
            faceChatPrimaryTop = (View) viewRoot.findViewById(R.id.face_option_btn_exit);
            if (faceChatPrimaryTop != null) faceChatPrimaryTop.setOnClickListener(exitClickListener);

            faceChatSecondaryTop = (View) viewRoot.findViewById(R.id.face_option_btn_stop);
            if (faceChatSecondaryTop != null) faceChatSecondaryTop.setOnClickListener(stopClickListener);

            faceChatStatusView = viewRoot.findViewById(R.id.face_screen_type_btn_area);

            faceChatActiveView = viewRoot.findViewById(R.id.face_option_btn_small);

            faceOptionBtnSmallImg = (Button) viewRoot.findViewById(R.id.face_option_btn_small_img);
            faceOptionBtnSmallText = (TextView) viewRoot.findViewById(R.id.face_option_btn_small_text);

            if (faceChatActiveView != null) faceChatActiveView.setOnClickListener(smallClickListener);

            faceChatIdleView = (View) viewRoot.findViewById(R.id.face_option_btn_big);

            faceOptionBtnBigImg = (Button) viewRoot.findViewById(R.id.face_option_btn_big_img);
            faceChatSubtitle = (TextView) viewRoot.findViewById(R.id.face_option_btn_big_text);

            if (faceChatIdleView != null) faceChatIdleView.setOnClickListener(bigClickListener);

            faceChatBottomView = (View) viewRoot.findViewById(R.id.face_option_btn_camera);

            faceOptionBtnCameraImg = (Button) viewRoot.findViewById(R.id.face_option_btn_camera_img);
            faceOptionBtnCameraText = (TextView) viewRoot.findViewById(R.id.face_option_btn_camera_text);

            if (faceChatBottomView != null) faceChatBottomView.setOnClickListener(cameraClickListener);

            faceChatContainer = (View) viewRoot.findViewById(R.id.face_option_btn_replace_all_area);
            faceOptionBtnReplace = (View) viewRoot.findViewById(R.id.face_option_btn_replace);

            faceOptionBtnReplaceImg = (Button) viewRoot.findViewById(R.id.face_option_btn_replace_img);
            faceOptionBtnReplaceText = (TextView) viewRoot.findViewById(R.id.face_option_btn_replace_text);

            if (faceOptionBtnReplace != null) faceOptionBtnReplace.setOnClickListener(replaceClickListener);

            faceChatSlotView1 = (View) viewRoot.findViewById(R.id.face_option_btn_myscreen);
            faceOptionBtnMyscreenImg = (Button) viewRoot.findViewById(R.id.face_option_btn_myscreen_img);
            faceOptionBtnMyscreenText = (TextView) viewRoot.findViewById(R.id.face_option_btn_myscreen_text);

            if (faceChatSlotView1 != null) faceChatSlotView1.setOnClickListener(myScreenClickListener);

            faceChatControlArea = (View) viewRoot.findViewById(R.id.face_option_btn_mute_area);
            faceOptionBtnMute = (View) viewRoot.findViewById(R.id.face_option_btn_mute);
            muteButton = (Button) viewRoot.findViewById(R.id.face_option_btn_mute_img);
            faceOptionBtnMuteText = (TextView) viewRoot.findViewById(R.id.face_option_btn_mute_text);

            // Only the mute area is checked, but the mute button and its image are then used
            // directly. When the area exists, both of them must exist too.
            if (faceChatControlArea != null) {
                faceOptionBtnMute.setOnClickListener(muteClickListener);
                // The icon shows the module's current mute state, so faceChatModule must already
                // be set before this method runs.
                muteButton.setBackgroundResource(faceChatModule.isMute() ? R.drawable.sel_ico_mute_off : R.drawable.sel_ico_mute);
            }
        }

        // Defaults to false when there is no room info. Otherwise the value comes straight from
        // getGroupYN.
        Boolean isMobileControl = false;

        if (roomInfo != null) isMobileControl = roomInfo.getGroupYN();

        chatListAdapter = new FaceChatListAdapter(getActivity(), R.layout.face_chat_list_row, isMobileControl);
        // The adapter takes the fragment's chatInfos list as its data.
        chatListAdapter.setData(chatInfos);

        chatFaceTipHorizontal = (View) viewRoot.findViewById(R.id.chat_face_tip_horizontal);
        chatFaceTipCheck = (View) viewRoot.findViewById(R.id.chat_face_tip_check);

        // Both tip views are dereferenced without a check and start hidden, so the layout must
        // contain them.
        chatFaceTipHorizontal.setVisibility(View.GONE);
        chatFaceTipCheck.setVisibility(View.GONE);

        // Runs only after every view list above has been filled, because the reset works on those
        // views.
        resetFaceViews();
        resetFaceChatButtons();

        if (roomInfo != null && !roomInfo.getIsLive() && roomInfo.getIsFaceChat()) {
            visibleFaceChatArea(false);
        } else {
            visibleFaceChatArea(false);
        }

        // The quick menu is turned off for rooms that are live or are face chats. Otherwise its
        // state is left unchanged.
        if (roomInfo != null && (roomInfo.getIsLive() || roomInfo.getIsFaceChat())) setTopQuickMenu(false);

        // The solo controls are used without null checks, so the layout must contain all of them.
        blankStatusArea = (LinearLayout) viewRoot.findViewById(R.id.face_option_area_solo);
        btnFaceCloseSolo = viewRoot.findViewById(R.id.btn_face_close_solo);
        btnFaceSwitchSolo = viewRoot.findViewById(R.id.btn_face_switch_solo);
        btnFaceReplaceSolo = viewRoot.findViewById(R.id.btn_face_replace_solo);
        btnFaceMuteSolo = viewRoot.findViewById(R.id.btn_face_mute_solo);

        // The solo buttons share the click listeners of the matching option bar buttons, so both
        // sets of buttons act the same way.
        btnFaceCloseSolo.setOnClickListener(exitClickListener);
        btnFaceSwitchSolo.setOnClickListener(cameraClickListener);
        btnFaceReplaceSolo.setOnClickListener(replaceClickListener);
        btnFaceMuteSolo.setOnClickListener(muteClickListener);

        // The solo mute icon uses the opposite naming from the option bar. A muted state maps to
        // icon_fmuteon_selector here but to sel_ico_mute_off above.
        btnFaceMuteSolo.setBackgroundResource(faceChatModule.isMute() ? R.drawable.icon_fmuteon_selector : R.drawable.icon_fmuteoff_selector);

    }
}
