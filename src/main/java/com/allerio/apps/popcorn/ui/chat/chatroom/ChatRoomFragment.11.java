package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.detail.StoryDetailCommand;
import com.allerio.apps.popcorn.command.message.MsgRetrieveCommand;
import com.allerio.apps.popcorn.model.avatar.AvatarListItem;
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo;
import com.allerio.apps.popcorn.model.message.shortMovie.ShortMovieInfo;
import com.allerio.apps.popcorn.service.PushCallbackHandler;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.ui.detailview.LiveDetailActivityL;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.Utility;
import com.allerio.apps.popcorn.widget.ChocoBackEditText;
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoActiconPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.allerio.apps.popcorn.widget.player.exo.ChocoExoPlayer;
import com.allerio.apps.popcorn.widget.player.factory.ChocoPlayerFactory;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class ChatRoomFragment extends ChocoFragment {

    Activity activity;

    private Boolean faceChatEnded = false;

    private ChocoActiconPlayer acticonPlayer = null;

    private ImageResultListener imageResultListener = null;
    private ImageView pictureView = null;

    // components
    private ChatListAdapter chatListAdapter;
    private ChocoBackEditText inputEditText;
    private View sendButton;

    private MsgRetrieveCommand msgRetrieveCommand;

    private boolean avtSelected = false;
    boolean chatReady = false;

    ChatListAdapter chatAdapter;

    // ShortMovie
    private int indexDp = -1;
    private StoryDetailInfo storyDetail;
    private Uri videoUri = null;

    private ChocoPlayer chocoPlayer;
    private ShortMovieInfo shortMovieInfo;
    private View avatarPlayerTotalArea;
    private View playerContainer;
    private RelativeLayout apngContainer;
    private ChocoAPNGPlayer apngPlayer;
    private ImageView avatarPngView;
    private AvatarListItem selectedAvatar;
    private PushCallbackHandler<ChatRoomFragment> pushHandler;
    private StoryDetailInfo storyDetailInfo;
    private ChocoPlayerInf playerInf;

    public void playAvtVideo(AvatarListItem avatar) {

        // Clears the previous selection first: releases the exo or legacy player, empties the APNG
        // container, hides the still image and resets selectedAvatar and avtSelected, so every
        // branch below starts from an empty preview area.
        resetPlayback();

        // The chat list runs its own APNG player for in-list avatars; it is stopped so two
        // animations and their sounds never play at once.
        if (chatAdapter != null && chatAdapter.getApngPlayer() != null) {
            ChocoAPNGPlayer apngPlayer = chatAdapter.getApngPlayer();
            apngPlayer.stop();
        }

        // resetPlayback already empties this container when it is non-null; here it is
        // dereferenced directly, so apngContainer must be bound before this method is called.
        apngContainer.removeAllViews();
        // Branch order matters: the APNG check comes first and the MiniMe check comes late, so an
        // avatar matching several type tests takes the first branch that fits. Only one of
        // playerContainer, apngContainer and avatarPngView is left visible per branch.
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
            // An empty animated image falls back to the 2D original thumbnail, so an acticon with
            // no animation still shows a frame.
            String apng = ThumbnailUtil.getMediaThumbnail(StringUtils.isEmpty(avatar.getAnimatedImg()) ? avatar.getThumbOriImage2d() : avatar.getAnimatedImg(), ThumbnailUtil.MediaThumbnailType._640);
            String thumbUrl = ThumbnailUtil.getMediaThumbnail(avatar.getThumb(), ThumbnailUtil.MediaThumbnailType._640);
            Object[] args = new Object[]{null, null, apngContainer, 0, thumbUrl, apng, "", true, true, null, 0};
            // player type 11: acticon player
            acticonPlayer = (ChocoActiconPlayer) ChocoPlayerFactory.createPlayer(activity, 11, -1, null, null, "60", args);
            // The listener is set before startPlayer so the play and stop callbacks are registered
            // before playback begins.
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
            // The GIF path uses the event thumbnail URL instead of the 640 media thumbnail used by
            // the other branches.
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

            // Unlike the check above, chatAdapter is not null-checked here, so this branch assumes
            // the adapter exists.
            if (chatAdapter.getApngPlayer() != null) {
                chatAdapter.getApngPlayer().stop();
            }

            Timber.i("dynaflex >> playAvtVideo() ");

            int liveVisible = 0;
            // getAvtNo must hold a decimal int; any other text throws NumberFormatException before
            // a player is created.
            int no = Integer.parseInt(avatar.getAvtNo());
            if (Utility.supportNewPlayer()) {
                // In the new-player path only the story detail is requested here; the video URI
                // and thumbnail arrive later in the callback.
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

        // Set after the branches because resetPlayback cleared them; canSendMessage below reads
        // the new selection.
        selectedAvatar = avatar;
        avtSelected = true;

        // 아바타 썸네일 정보 업데이트
        LiveDetailActivityL.correctionSelectedAvatarInfo(selectedAvatar);

        // Re-evaluated on every selection so the send button follows the chosen avatar even with
        // empty text.
        sendButton.setEnabled(canSendMessage());
    }

    private String avatarNo = null;
    private String avatarUrl = null;

    private void requestStoryDetail(String type, int no) {

        // Kept in fields so the last request can be identified later; avatarUrl holds the type
        // string, such as "AVAT", not a URL.
        avatarNo = String.valueOf(no);
        avatarUrl = type;

        DefaultResultListener avatarStoryResultListener = new DefaultResultListener() {
            @Override
            public void onResult(Object result) {
                onStoryDetailLoaded((StoryDetailInfo) result);
            }

            public void onStoryDetailLoaded(StoryDetailInfo result) {

                storyDetail = result;

                // Only result code 100 is handled; any other code and onFail leave the preview
                // unchanged.
                if (storyDetail.getResultCodeInt() == 100) {
                    String videoUrl = null;
                    String media = null;
                    // A failure to resolve the VOD URL is logged and leaves videoUrl null, which
                    // is then passed to Uri.parse as it stands.
                    try {
                        videoUrl = ThumbnailUtil.getVODUrlFromStoryDetail(storyDetail.getResultData().getPlayData());
                    } catch (Exception e) {
                        Timber.w("setVideoData(): " + e.getMessage());
                    }
                    videoUri = Uri.parse(videoUrl);

                    // The picture is shown only when the detail carries a thumbnail; otherwise
                    // pictureView keeps its current state.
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

    // Every view reference is null-checked so this can run before the layout is bound, except
    // inputEditText and sendButton below, which must already exist.
    private void resetPlayback() {
        videoUri = null;
        shortMovieInfo = null;
        storyDetailInfo = null;

        if (avatarPlayerTotalArea != null) {
            avatarPlayerTotalArea.setVisibility(View.GONE);
        }

        if (playerContainer != null) {
            // Only an ExoPlayer instance is released here; a playerInf of another type is kept as
            // it is.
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
        // The send button is refreshed only when the input is blank; with typed text its state is
        // left as it was.
        if (inputEditText.getText().toString().trim().length() == 0) {
            sendButton.setEnabled(canSendMessage());
        }
    }

}
