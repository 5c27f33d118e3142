/*
 * Binds one ChatInfo message into a chat row: setListRowView is the entry point, called with a
 * ViewModel whose view fields the row code has filled. It first merges the ViewModel's alias
 * fields, then sets the date, text, time, read count, send state, nickname and avatar, and finally
 * sizes and loads any attached media. Type A content goes to bindContentView, which plays APNG or
 * acticon content or shows a static image, and plain text can get a link preview through
 * bindMessageView. State shared across rows includes the APNG and acticon players that last
 * started, a pending playChatInfo that the next animated bind consumes, and the listeners the host
 * registers through the setters. Click handlers read the bound ChatInfo back from each view's
 * R.integer.tag_common tag, so binds store the current item there for recycled views.
 */
package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.model.message.ChatInfo;
import com.allerio.apps.popcorn.model.message.contents.ContentsInfo;
import com.allerio.apps.popcorn.ui.chat.common.ListAdapter;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.FileUtil;
import com.allerio.apps.popcorn.utils.LinkUtils;
import com.allerio.apps.popcorn.utils.MessageUtils;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.TimeUtils;
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoActiconPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.allerio.apps.popcorn.widget.player.factory.ChocoPlayerFactory;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy.browser.UrlUtils;
import com.weldedex.minihompy.utils.LayoutUtils;
import com.weldedex.minihompy.write.data.UrlMetaData;
import com.weldedex.minihompy9.common.image.LoadedImage;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * Abstract, so a subclass supplies the row views; setListRowView and the protected ViewModel and
 * LinkViewModel constructors are the hooks it uses.
 */
public abstract class ChatListAdapter extends ListAdapter<ChatInfo> {

    public static final String TAG = "ChatListAdapter";

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_FACECHAT = 2;

    public static final int PORT_WIDTH_DP = 136;
    public static final int LAND_WIDTH_DP = 170;
    public static final int LAND_HEIGHT_DP = 95;
    /**
     * Computed once when the class loads, through LayoutUtils.convertDp2Px with 400 dp.
     */
    public static final int MAX_IMAGE_HEIGHT = LayoutUtils.convertDp2Px(400);

    public static final int LONG_IMAGE_MIN_DP = 50;

    /**
     * Application object, taken from the context in the constructor to read the logged-in user
     * number.
     */
    protected ChocoApplication mGlobal;


    /**
     * Passed to MessageUtils.getTypeMsg for every type-derived message text; rows bound before
     * setIsPublicGroup keep their old text.
     */
    protected Boolean mIsPublic = false;
    /**
     * Selects the read-count string: a group formats the count into str_chat_read_group, and a
     * non-group shows the fixed str_chat_read text.
     */
    private Boolean isGroup = false;

    /**
     * Compared with each item's user number to colour the nickname when loginUserType is 2; 0 if
     * the number could not be parsed.
     */
    protected int mLoginUserNo;

    /**
     * The APNG player that most recently reported onPlayed, shared by all rows; a bind at its
     * position reattaches it instead of building a new one, and onPause and mAvatarClick stop it.
     */
    private ChocoAPNGPlayer apngPlayer;
    /**
     * Acticon counterpart of apngPlayer, with the same reattach and stop rules.
     */
    private ChocoActiconPlayer acticonPlayer;

    /**
     * Base unit for content sizes: content images and link previews are twice this wide. The 60 dp
     * default only lasts until the constructor calls initThumbWidth.
     */
    private int thumbWidth = LayoutUtils.convertDp2Px(60);

    private void initThumbWidth(Context context) {
        int displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Screen width minus a 60 dp margin, split into thirds; e.g. on a 1080 px screen where 60
        // dp is 180 px, thumbWidth = (1080 − 180) / 3 = 300, so content rows are 600 px wide.
        // Integer division drops any remainder.
        thumbWidth = (displayWidth - LayoutUtils.convertDp2Px(60)) / 3;
    }

    /**
     * Mode value from the constructor: 0 adds long-click, link handling and link previews to plain
     * messages and hides text for types G, M and s; 1 affects the nickname on a failed send; 2
     * colours nicknames by sender.
     */
    private int loginUserType;

    public ChatListAdapter(Context context, int layout, int loginUserType, Boolean isGroup) {
        super(context, layout);
        // Runs before anything else so thumbWidth is ready for the first bind.
        initThumbWidth(context);


        // The application context must be the app's own application class, or this cast throws
        // ClassCastException.
        mGlobal = (ChocoApplication) context.getApplicationContext();
        try {
            // Any failure while reading or parsing the user number, such as a null or non-numeric
            // value, leaves mLoginUserNo at 0 instead of failing construction.
            mLoginUserNo = Integer.valueOf(mGlobal.getUserNo());
        } catch (Exception e) {
            mLoginUserNo = 0;
        }
        this.loginUserType = loginUserType;
        this.isGroup = isGroup;
        Timber.d("is_group : " + isGroup);
    }

    /**
     * Shared listener for messages of type j or J; it ignores the view's tag and only forwards to
     * the hosting ChatRoomFActivity, so in any other context the tap does nothing.
     */
    private View.OnClickListener faceChatClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mContext instanceof ChatRoomFActivity) {
                ((ChatRoomFActivity) mContext).setFaceChatWhenOnGoing();

            }

        }
    };

    /**
     * Attached to messages of type L; like faceChatClick it acts only when the adapter's context
     * is a ChatRoomFActivity.
     */
    private View.OnClickListener groupLiveClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mContext instanceof ChatRoomFActivity) {
                ((ChatRoomFActivity) mContext).setGroupLiveWhenOnGoing();
            }

        }
    };

    /**
     * @brief 메세지 텍스트 세팅 메소드
     */
    private void bindMessageView(TextView tv, final LinkViewModel linkViewModel, ChatInfo item) {
        // Text comes from getTypeMsg for every type except A, which shows the raw message; for M
        // and s, setListRowView later sets the caption again from the raw message.
        final String msg = item.getMsg();
        final String type = item.getMsgType();

        String remsg = "";
        // Types j, J, V and v always show the type-derived text; only j and J also become
        // tappable.
        if ("j".equals(type) || "J".equals(type) || "V".equals(type) || "v".equals(type)) {
            remsg = getTypeMsg(item);
            tv.setText(remsg);
            if ("j".equals(type) || "J".equals(type)) {
                tv.setTag(R.integer.tag_common, item);
                tv.setOnClickListener(faceChatClick);
            }
        } else {
            remsg = getTypeMsg(item);
            // Type L shows the type text and sends taps to groupLiveClick.
            if ("L".equals(type)) {
                tv.setText(remsg);
                tv.setTag(R.integer.tag_common, item);
                tv.setOnClickListener(groupLiveClick);
            } else if ("A".equals(type)) {
                // An empty message hides the text view, leaving an A-type row with only its
                // content.
                if (TextUtils.isEmpty(msg)) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setText(msg);
                }
            } else if ("G".equals(type)) {
                // For loginUserType 0 the text view is hidden; other modes show the getTypeMsg
                // text.
                if (loginUserType == 0) {
                    tv.setVisibility(View.GONE);
                } else {

                    tv.setText(remsg);
                }
            } else if ("M".equals(type) || "s".equals(type)) {
                if (loginUserType == 0) {
                    tv.setVisibility(View.GONE);
                } else {
                    tv.setText(remsg);
                }
            } else {
                // Any other type, including N, shows the type text; loginUserType 0 adds a
                // long-click listener, LinkUtils handling on the TextView and, for N with a link
                // model, a preview.
                tv.setText(remsg);
                if (loginUserType == 0) {
                    tv.setTag(R.integer.tag_common, item);
                    tv.setOnLongClickListener(mMsgLongClick);
                    // The instance is not stored; whatever it does to tv happens in its
                    // constructor.
                    new LinkUtils(mContext, tv, null, false, true, true);

                    if (linkViewModel != null && "N".equals(type)) {
                        // Metadata already on the item is bound at once; otherwise it is fetched
                        // asynchronously and bound on arrival if the row still shows this message.
                        UrlMetaData urlMetaData = item.getUrlMetaData();
                        if (urlMetaData != null) {
                            bindLinkPreview(urlMetaData, linkViewModel);
                        } else {
                            fetchLinkPreview(item, linkViewModel);
                        }
                    }

                }
            }
        }

    }

    /**
     * Null-safe: a missing view counts as not visible, so sections for views a layout lacks are
     * skipped.
     */
    private boolean isVisible(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }


    /**
     * Requires a non-null contentImage (setListRowView checks it before calling) and returns at
     * once when the layout has no player container. The content type picks one of three paths:
     * APNG, acticon, or a static image.
     */
    private void bindContentView(final ViewModel vm, final ChatInfo item, final int position) {
        if (vm.playerContainer == null) {
            return;
        }
        // Stores the item's hash as the tag; the static-image path may overwrite it with the item
        // itself for mAvatarClick, or with null for GIFs.
        vm.contentImage.setTag(R.integer.tag_common, item.hashCode());

        if (AvatarUtil.getIsAPNG(item.getContentsType())) {
            // APNG path: content and thumbnail URLs are both mapped to the _400 thumbnail size,
            // and a sound URL is derived from the item's contents info.
            String url = item.getContentsApngPath();
            final String content_url = ThumbnailUtil.getMediaThumbnail(url, ThumbnailUtil.MediaThumbnailType._400);
            final String sound_url = ThumbnailUtil.getSoundUrl(item.getContentsInfo());
            String thumbUrl = item.getContentsThumbnail();
            String thumb_url = ThumbnailUtil.getMediaThumbnail(thumbUrl, ThumbnailUtil.MediaThumbnailType._400);

            vm.playerContainer.setVisibility(View.VISIBLE);
            vm.playIcon.setVisibility(View.VISIBLE);

            // If the tracked APNG player is still playing at this same position, the row was
            // rebound during playback: the player moves into this row's container and the static
            // thumbnail stays hidden.
            if (apngPlayer != null && apngPlayer.isPlay() && position == apngPlayer.getPosition()) {
                apngPlayer.changeParent(vm.playerContainer, item.getContentsNo(), position);
                vm.playIcon.setVisibility(View.INVISIBLE);
                vm.contentImage.setVisibility(View.GONE);
                vm.contentImage.setOnClickListener(null);
            } else {
                // Otherwise the thumbnail loads but stays INVISIBLE and the container is emptied
                // before a new player is built in it; the new player is not tracked until it
                // reports onPlayed.
                vm.contentImage.setVisibility(View.INVISIBLE);
                vm.contentImage.setOnClickListener(null);

                ImageViewKt.loadNoRound(vm.contentImage, thumb_url);

                vm.playerContainer.removeAllViews();

                // isChatItem is true only when a pending playChatInfo matches this item per
                // MessageUtils.compareChatInfo; the pending value is then cleared whether or not
                // it matched, so the next APNG or acticon bind consumes it either way.
                boolean isChatItem = false;
                if (playChatInfo != null) {
                    boolean bCompare = MessageUtils.compareChatInfo(playChatInfo, item);
                    if (bCompare == true) {
                        isChatItem = true;
                    }
                }
                playChatInfo = null;

                ChocoAPNGPlayer player = new ChocoAPNGPlayer(mContext, vm.playerContainer,
                        item.getContentsNo(), thumb_url, content_url, sound_url, isChatItem, 0, 0, true, false, position, null);

                player.setOnPlayListener(new ChocoPlayerInf.OnPlayListener() {
                    @Override
                    public void onPlayed(ChocoPlayerInf player) {
                        vm.playIcon.setVisibility(View.INVISIBLE);
                        vm.contentImage.setVisibility(View.INVISIBLE);

                        if (apngPlayer != null && apngPlayer != player && apngPlayer.isPlay()) {
                            apngPlayer.stop();
                        }
                        // The listener is registered only on a ChocoAPNGPlayer, so the cast
                        // matches; apngClickListener is then notified that playback started.
                        apngPlayer = (ChocoAPNGPlayer) player;
                        if (null != apngClickListener) {
                            apngClickListener.onApngClickListener();
                        }
                    }

                    @Override
                    public void onStopped(ChocoPlayerInf player) {
                        // Only the play icon is restored on stop; the thumbnail stays INVISIBLE
                        // until the row is bound again.
                        vm.playIcon.setVisibility(View.VISIBLE);
                    }
                });

            }
        } else if (AvatarUtil.getIsActicon(item.getContentsType())) {

            // Acticon path: unlike APNG, no sound URL is derived and the thumbnail stays VISIBLE
            // under the player, scaled FIT_CENTER.
            String url = item.getContentsApngPath();
            final String content_url = ThumbnailUtil.getMediaThumbnail(url, ThumbnailUtil.MediaThumbnailType._400);

            String thumb_url = item.getContentsThumbnail();
            thumb_url = ThumbnailUtil.getMediaThumbnail(thumb_url, ThumbnailUtil.MediaThumbnailType._400);

            vm.playerContainer.setVisibility(View.VISIBLE);
            vm.playIcon.setVisibility(View.VISIBLE);

            if (acticonPlayer != null && acticonPlayer.isPlay() && position == acticonPlayer.getPosition()) {
                acticonPlayer.changeParent(vm.playerContainer, item.getContentsNo(), position);
                vm.playIcon.setVisibility(View.INVISIBLE);
                vm.contentImage.setVisibility(View.GONE);
                vm.contentImage.setOnClickListener(null);
            } else {
                vm.contentImage.setVisibility(View.VISIBLE);
                vm.contentImage.setOnClickListener(null);

                ImageViewKt.loadNoRound(vm.contentImage, thumb_url, ImageView.ScaleType.FIT_CENTER);

                vm.playerContainer.removeAllViews();

                // Clears any pending playChatInfo without comparing it, so a pending APNG item is
                // dropped if an acticon row binds first.
                playChatInfo = null;

                Object[] params = {null, null, vm.playerContainer, 0, thumb_url, content_url, "", true, true, vm.contentImage, position};
                // The factory result is cast to ChocoActiconPlayer, so the arguments must produce
                // that class or this line throws ClassCastException.
                ChocoActiconPlayer player = (ChocoActiconPlayer) ChocoPlayerFactory.createPlayer(mContext, 11, -1, null, null, "60", params);


                player.setOnPlayListener(new ChocoPlayerInf.OnPlayListener() {
                    @Override
                    public void onStopped(ChocoPlayerInf player) {
                        vm.playIcon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onPlayed(ChocoPlayerInf player) {

                        vm.playIcon.setVisibility(View.INVISIBLE);
                        vm.contentImage.setVisibility(View.INVISIBLE);

                        // This is the same single-player rule as for APNG. When another player
                        // starts, the previous one is stopped before this player becomes the
                        // tracked one.
                        if (acticonPlayer != null && acticonPlayer != player && acticonPlayer.isPlay()) {
                            acticonPlayer.stop();
                        }
                        // Tracked so onPause, mAvatarClick and later binds at this position can
                        // find it.
                        acticonPlayer = (ChocoActiconPlayer) player;
                        if (null != acticonClickListener) {
                            acticonClickListener.onActiconClickListener();
                        }
                    }
                });

            }
        } else {
            // Static path: the player container is hidden and emptied. The play icon shows for
            // user-avatar and GIF types, though neither starts a player here.
            vm.contentImage.setVisibility(View.VISIBLE);
            vm.playerContainer.setVisibility(View.INVISIBLE);
            if (AvatarUtil.getIsUserAvatarType(item.getContentsType())) {
                vm.playIcon.setVisibility(View.VISIBLE);
            } else if (AvatarUtil.getIsGIF(item.getContentsType())) {
                vm.playIcon.setVisibility(View.VISIBLE);
            } else {
                vm.playIcon.setVisibility(View.GONE);
            }

            vm.playerContainer.removeAllViews();

            // PNG and GIF images get no click listener; every other type stores the item in the
            // tag and uses mAvatarClick, which first stops any running APNG or acticon player.
            if (AvatarUtil.getIsPNG(item.getContentsType()) || AvatarUtil.getIsGIF(item.getContentsType())) {
                vm.contentImage.setOnClickListener(null);
            } else {
                vm.contentImage.setOnClickListener(null);
                vm.contentImage.setTag(R.integer.tag_common, item);
                vm.contentImage.setOnClickListener(mAvatarClick);
            }

            // A server thumbnail at the _400 size is preferred; without one, the item's local file
            // path is loaded.
            if (!TextUtils.isEmpty(item.getContentsThumbnail())) {
                String thumb_url = item.getContentsThumbnail();
                String thumb_url_400 = ThumbnailUtil.getMediaThumbnail(thumb_url, ThumbnailUtil.MediaThumbnailType._400);
                if (AvatarUtil.getIsGIF(item.getContentsType())) {
                    // GIFs clear the tag and load through loadGifImage instead of loadNoRound.
                    vm.contentImage.setTag(R.integer.tag_common, null);
                    ImageViewKt.loadGifImage(vm.contentImage, thumb_url_400, 4);
                } else {
                    ImageViewKt.loadNoRound(vm.contentImage, thumb_url_400);
                }
            } else {
                setThumbImage(item.getLocalPath(), vm.contentImage);
            }
        }
    }

    /**
     * The order matters: normalize runs first so every later null check sees the merged alias
     * fields, and text, time and status views are bound before the media section, which returns
     * early when the layout has no content image.
     */
    protected void setListRowView(View view, ViewModel vm, final ChatInfo item, final int position) {
        vm.normalize();
        if (vm.linkViewModel != null) {
            // Records which message this row shows, so an asynchronous link-preview result
            // arriving after the view was reused for another message is dropped.
            vm.linkViewModel.messageSid = item.getMsgSid();
        }
        // 채팅 날짜
        if (vm.dateText != null && isVisible(vm.dateText)) {
            // The date header is filled only when the view is already visible; its visibility is
            // decided elsewhere.
            vm.dateText.setText(TimeUtils.getChatDate(mContext, item.getUpdateDt()));
        }

        // 채팅 내용(텍스트)
        if (vm.msgText != null && isVisible(vm.msgText)) {
            bindMessageView(vm.msgText, vm.linkViewModel, item);
        }

        // 전송한 시간
        if (null != vm.timeText) {
            String strTime = TimeUtils.getChatTime(mContext, item.getUpdateDt());
            vm.timeText.setText(strTime);
        }

        // 읽지 않은 카운트
        if (null != vm.readCountText) {
            // A positive read count shows the label; zero or less hides it.
            if (item.getReadCount() > 0) {
                if (isGroup) {
                    vm.readCountText.setText(mContext.getResources().getString(R.string.str_chat_read_group, item.getReadCount()));
                } else {
                    vm.readCountText.setText(mContext.getResources().getString(R.string.str_chat_read));
                }
                vm.readCountText.setVisibility(View.VISIBLE);
            } else {
                vm.readCountText.setVisibility(View.GONE);
            }
        }

        // 전송 실패 재전송 버튼
        if (null != vm.resendButton) {
            // getIsSend of -1 shows the resend button and hides time, read count and out button;
            // any other value hides resend and out and shows the time. The out section below runs
            // afterwards, so for 2 the time shown here is hidden again and the out button shown.
            if (item.getIsSend() == -1) {
                vm.resendButton.setOnClickListener(null);
                vm.resendButton.setVisibility(View.VISIBLE);
                vm.timeText.setVisibility(View.GONE);
                vm.readCountText.setVisibility(View.GONE);
                vm.outButton.setVisibility(View.GONE);

                // The listener reads the item from the tag at click time, so it reports the item
                // of the latest bind.
                vm.resendButton.setTag(R.integer.tag_common, item);
                vm.resendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatInfo chatInfo = (ChatInfo) v.getTag(R.integer.tag_common);
                        if (resendClickListener != null) {
                            resendClickListener.onResendClickListener(chatInfo);
                        }
                    }
                });

            } else {
                vm.outButton.setVisibility(View.GONE);
                vm.resendButton.setVisibility(View.GONE);
                vm.timeText.setVisibility(View.VISIBLE);

                if (vm.readCountText != null && isVisible(vm.readCountText)) {
                    vm.readCountText.setVisibility(View.VISIBLE);
                }
            }
        }

        // 강퇴유저 표시
        if (null != vm.outButton && item.getIsSend() == 2) {
            vm.outButton.setOnClickListener(null);
            vm.outButton.setVisibility(View.VISIBLE);
            vm.timeText.setVisibility(View.GONE);
            vm.readCountText.setVisibility(View.GONE);
            vm.resendButton.setVisibility(View.GONE);

            vm.outButton.setTag(R.integer.tag_common, item);
            vm.outButton.setOnClickListener(this::onOutClick);
        }

        if (null != vm.nicknameText && isVisible(vm.nicknameText)) {
            // 사용자 닉네임 세팅
            if (item.getRoomUserInfo() != null && item.getRoomUserInfo().getNickname() != null && !item.getRoomUserInfo().getNickname().equals("")) {
                vm.nicknameText.setText(item.getRoomUserInfo().getNickname());
            } else {
                vm.nicknameText.setText(item.getNickname());
            }
            // For loginUserType 2 the logged-in user's own messages get
            // chat_face_chat_nickname_you_color and all others light_gray.
            if (loginUserType == 2) {
                if (item.getUserNo() == mLoginUserNo) {
                    vm.nicknameText.setTextColor(mContext.getResources().getColor(R.color.chat_face_chat_nickname_you_color));
                } else {
                    vm.nicknameText.setTextColor(mContext.getResources().getColor(R.color.light_gray));
                }
            }
            if (loginUserType == 1) {
                if (item.getIsSend() == -1) {
                    vm.nicknameText.setVisibility(View.VISIBLE);
                }
            }

        }

        if (null != vm.profileImage && isVisible(vm.profileImage)) {
            // Same fallback as the nickname: a non-empty room thumbnail first, then the item's
            // thumbnail.
            if (item.getRoomUserInfo() != null
                    && item.getRoomUserInfo().getUserThumbnail() != null && !item.getRoomUserInfo().getUserThumbnail().equals("")) {
                setProfileImage(item.getRoomUserInfo().getUserThumbnail(), vm.profileImage);
            } else {
                setProfileImage(item.getUserThumbnail(), vm.profileImage);
            }
            vm.profileImage.setTag(R.integer.tag_common, item);
            // 프로필 이미지 클릭시 미니홈피로 이동하는 이벤트
            vm.profileImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ChatInfo item = (ChatInfo) v.getTag(R.integer.tag_common);
                    // The item comes from the tag, so a recycled row opens the user it currently
                    // shows; the int user number is widened to long for HompyActivityKT.start.
                    long userNo = Integer.valueOf(item.getUserNo()).longValue();
                    HompyActivityKT.start(mContext, userNo);
                }
            });
        }

        String msg = item.getMsg();
        String type = item.getMsgType();

        // 박스 이미지, 하얀창
        if (loginUserType == 0) {
            if (vm.msgBubble != null) {
                if (!"N".equals(type) && !"j".equals(type) && !"V".equals(type) && !"v".equals(type) && !"J".equals(type)) {
                    if (!TextUtils.isEmpty(msg)) { // 텍스트 내용이 없는 경우는 제외
                        vm.msgBubble.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Rows without a content image stop here; everything below sizes and loads media.
        if (null == vm.contentImage) {
            return;
        }

        // Type A content is handled entirely by bindContentView and skips the size calculation
        // below.
        if ("A".equals(type)) {
            bindContentView(vm, item, position);
            return;
        }

        ContentsInfo contentsInfo = null;
        // Dimensions come from the item's contents info string, parsed only when non-empty; a null
        // result or a zero width or height falls back to a 4:3 box.
        if (org.apache.commons.lang3.StringUtils.isNotEmpty(item.getContentsInfo())) {
            contentsInfo = MessageUtils.stringToContentsInfo(item.getContentsInfo());
        }

        boolean isLongImage = false;
        int imageWidth = 0;
        int imageHeight = 0;

        ViewGroup.LayoutParams params = vm.contentImage.getLayoutParams();
        // Width is fixed at two thumbnail widths and height capped at 16:9 of that. With viewWidth
        // 600: no size gives 600 * 3 / 4 = 450; a 1000×500 image gives 300; a 1000×3000 image
        // gives 1800, capped to 600 * 16 / 9 = 1066 and shown FIT_CENTER so the whole image fits.
        int viewWidth = thumbWidth * 2;
        int fixHeight = viewWidth * 16 / 9;
        params.width = viewWidth;

        if (null == contentsInfo
                || contentsInfo.getWidth() == 0
                || contentsInfo.getHeight() == 0) {
            params.height = viewWidth * 3 / 4;
        } else {
            imageWidth = contentsInfo.getWidth();
            imageHeight = contentsInfo.getHeight();

            isLongImage = isLongImage(imageWidth, imageHeight);
            // Multiplying before dividing keeps precision in integer math; the zero checks above
            // rule out division by zero.
            params.height = viewWidth * imageHeight / imageWidth;

            if (params.height > fixHeight) {
                params.height = fixHeight;
                vm.contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }

        // Type M: the thumbnail comes from the server URL, and the caption view shows only when
        // the message is non-empty.
        if ("M".equals(item.getMsgType())) {
            // 동영상
            setVodThumbImage(item.getContentsThumbnail(), vm.contentImage);
            String vodMsg = item.getMsg();
            if (StringUtils.isEmpty(vodMsg)) {
                vm.msgText.setVisibility(View.GONE);
            } else {
                vm.msgText.setVisibility(View.VISIBLE);
                vm.msgText.setText(item.getMsg());
            }

        } else if ("G".equals(item.getMsgType())) {
            // 사진
            String thumbUrl = item.getContentsThumbnail();
            // The GIF badge depends only on the thumbnail URL ending in ".gif", and
            // String.endsWith is case-sensitive.
            if (!TextUtils.isEmpty(thumbUrl) && thumbUrl.endsWith(".gif")) {
                vm.gifIcon.setVisibility(View.VISIBLE);
            } else {
                vm.gifIcon.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(thumbUrl)) {
                setConnThumbImage(thumbUrl, vm.contentImage, isLongImage);

            } else {
                // 미전송인경우
                setThumbImage(item.getLocalPath(), vm.contentImage);
            }

            // progress 표시
            if (null != vm.progressLayout && item.getIsSend() == 0) {
                vm.progressLayout.setVisibility(View.VISIBLE);

                TextView progressText = vm.progressLayout.findViewById(R.id.chat_msg_send_progress_text);
                //보내는 파일 전체 사이즈 계산함
                if (null != progressText && item.getSendTotal() > 0) {
                    // The divider chosen for the total size is reused for the progress value, so
                    // both halves of the "sent/total" text use the same unit.
                    FileUtil.sizeInfo szInfo = FileUtil.getStringSizeLengthFileInMB(item.getSendTotal(), true);
                    String total = FileUtil.getStringSizeLengthFileInMB2(item.getSendProgress(), szInfo.baseDivider, false) + "/" + szInfo.result;//전송중인 사이즈 / 전체 사이즈
                    progressText.setText(total);
                }

                ImageView img = vm.progressLayout.findViewById(R.id.chat_msg_sending);
                // Each bind of an in-progress row posts another delayed start of the sending
                // animation.
                startSyncAnimation(img);

            } else {
                vm.progressLayout.setVisibility(View.GONE);
            }

            if (null != vm.cancelUploadButton) {
                // The cancel button is wired for every G row regardless of send state; cancelling
                // goes to the hosting activity by message sid.
                vm.cancelUploadButton.setTag(R.integer.tag_common, item);
                vm.cancelUploadButton.setOnClickListener(this::onCancelUploadClick);
            }
        } else if ("s".equals(item.getMsgType())) {
            // Type s: a server thumbnail when present, otherwise the local thumbnail file; caption
            // and progress follow the same rules as M and G.
            if (!StringUtils.isEmpty(item.getContentsThumbnail())) {
                // 동영상
                setVodThumbImage(item.getContentsThumbnail(), vm.contentImage);
            } else {
                // 미전송인경우
                setThumbImageWithoutRound(item.getLocalThumbnail(), vm.contentImage);
            }

            String soundMsg = item.getMsg();
            if (StringUtils.isEmpty(soundMsg)) {
                vm.msgText.setVisibility(View.GONE);
            } else {
                vm.msgText.setVisibility(View.VISIBLE);
                vm.msgText.setText(item.getMsg());
            }

            // progress 표시
            if (null != vm.progressLayout && item.getIsSend() == 0) {
                vm.progressLayout.setVisibility(View.VISIBLE);

                TextView progressText = vm.progressLayout.findViewById(R.id.chat_msg_send_progress_text);
                //보내는 파일 전체 사이즈 계산함
                if (null != progressText && item.getSendTotal() > 0) {
                    FileUtil.sizeInfo szInfo = FileUtil.getStringSizeLengthFileInMB(item.getSendTotal(), true);
                    String total = FileUtil.getStringSizeLengthFileInMB2(item.getSendProgress(), szInfo.baseDivider, false) + "/" + szInfo.result;//전송중인 사이즈 / 전체 사이즈
                    progressText.setText(total);
                }

                ImageView img = vm.progressLayout.findViewById(R.id.chat_msg_sending);
                startSyncAnimation(img);

            } else {
                if (null != vm.progressLayout) {
                    vm.progressLayout.setVisibility(View.GONE);
                }
            }

            // Upload cancel is not offered for type s, so the button is hidden.
            if (null != vm.cancelUploadButton) {
                vm.cancelUploadButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the item stored in the tag at bind time; does nothing if no out listener is
     * registered.
     */
    private void onOutClick(View view) {
        ChatInfo chatInfo = (ChatInfo) view.getTag(R.integer.tag_common);
        if (outClickListener != null) {
            outClickListener.onOutClickListener(chatInfo);
        }
    }

    /**
     * Cancels by message sid through ChatRoomFActivity; in any other context the tap is ignored.
     */
    private void onCancelUploadClick(View view) {
        ChatInfo chatInfo = (ChatInfo) view.getTag(R.integer.tag_common);
        if (mContext instanceof ChatRoomFActivity) {
            ((ChatRoomFActivity) mContext).cancelCurrentUpload(chatInfo.getMsgSid());
        }
    }

    /**
     * Shared click listeners for row code to attach; each expects the view's tag to hold the
     * ChatInfo and forwards it to its registered listener when one is set.
     */
    protected View.OnClickListener mVideoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChatInfo item = (ChatInfo) v.getTag(R.integer.tag_common);
            if (videoClickListener != null) {
                videoClickListener.onVideoClick(item);
            }
        }
    };
    protected View.OnClickListener mPhotoClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ChatInfo item = (ChatInfo) v.getTag(R.integer.tag_common);
            if (photoClickListener != null) {
                photoClickListener.onPhotoClick(item);
            }
        }
    };
    /**
     * Stops both tracked players, whether or not they are playing, before forwarding the tagged
     * item.
     */
    protected View.OnClickListener mAvatarClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // 재생중인 APNG, 액티콘 플레이어 정지
            if (apngPlayer != null){
                apngPlayer.stop();
            }

            if (acticonPlayer != null){
                acticonPlayer.stop();
            }

            ChatInfo item = (ChatInfo) v.getTag(R.integer.tag_common);
            if (avatarClickListener != null) {
                avatarClickListener.onAvatarClick(item);
            }
        }
    };

    /**
     * @brief 채팅 텍스트 롱클릭 리스너
     */
    protected View.OnLongClickListener mMsgLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            ChatInfo item = (ChatInfo) v.getTag(R.integer.tag_common);
            if (msgLongClickListener != null) {
                msgLongClickListener.onMsgLongClickListener(item);
            }
            // Returning false leaves the long click unconsumed, so Android may still run its
            // default long-press handling.
            return false;
        }
    };

    /**
     * The last flag passed to MessageUtils.getTypeMsg is true only for loginUserType 0.
     */
    protected String getTypeMsg(ChatInfo item) {
        if (loginUserType == 0) {
            return MessageUtils.getTypeMsg(mContext, item, mIsPublic, true);
        } else {
            return MessageUtils.getTypeMsg(mContext, item, mIsPublic, false);
        }
    }


    /**
     * Maps the stored profile value to a URL and loads it, passing the profile_111_no_img drawable
     * to the loader.
     */
    protected void setProfileImage(String profile, ImageView img) {
        String url = ThumbnailUtil.getProfileImgUrl(profile);
        ImageViewKt.loadProfileImage(img, url, R.drawable.profile_111_no_img, false);
    }

    protected void setVodThumbImage(String thumbnail, ImageView img) {
        // A null or empty thumbnail returns without touching the view, so it keeps whatever image
        // it already had.
        if (thumbnail == null || thumbnail.length() == 0)
            return;

        String thumbUrl = ThumbnailUtil.getMediaThumbnail(thumbnail, ThumbnailUtil.MediaThumbnailType._400);
        ImageViewKt.loadNoRound(img, thumbUrl, true);
    }

    /**
     * Builds the URL through getImgUrl4File at the _400 size, unlike setVodThumbImage, which uses
     * getMediaThumbnail.
     */
    protected void setConnThumbImage(String thumbnail, ImageView img, boolean isLongImage) {
        if (TextUtils.isEmpty(thumbnail)) {
            return;
        }
        String thumbUrl = null;
        thumbUrl = ThumbnailUtil.getImgUrl4File(thumbnail, ThumbnailUtil.MediaThumbnailType._400);
        ImageViewKt.loadNoRound(img, thumbUrl, true);
    }

    protected void setThumbImage(String path, ImageView img) {
        Timber.d("setThumbImage path : " + path);
        if (path == null || path.length() == 0) {
            img.setImageBitmap(null);
        } else {

            File file;

            file = new File(path);
            if (file != null && file.isFile()) {
                // 로컬 파일 이미지를 이미지 뷰로 셋팅
                ImageViewKt.loadNoRound(img, "file://" + path, true);
                img.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }

        }
    }

    /**
     * Same rules as setThumbImage, but uses the loadNoRound overload without the trailing true
     * argument.
     */
    protected void setThumbImageWithoutRound(String path, ImageView img) {
        Timber.d("setThumbImage path : " + path);
        if (path == null || path.length() == 0) {
            img.setImageBitmap(null);
        } else {

            File file;

            file = new File(path);
            if (file != null && file.isFile()) {
                // 로컬 파일 이미지를 이미지 뷰로 셋팅
                ImageViewKt.loadNoRound(img, "file://" + path);
                img.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }

        }
    }

    /**
     * Only rows bound after the call see the new value.
     */
    public void setIsPublicGroup(Boolean _isPublic) {
        mIsPublic = _isPublic;
    }

    /**
     * Converts 170 dp to pixels through DensityUtil; the cast to int drops any fraction.
     */
    public int getLandWidthPix() {
        return (int) DensityUtil.getDpToPix(mContext, LAND_WIDTH_DP);
    }

    /**
     * Same conversion for 95 dp.
     */
    public int getLandHeightPix() {
        return (int) DensityUtil.getDpToPix(mContext, LAND_HEIGHT_DP);
    }

    /**
     * No-op for a null view. new Handler() binds to the calling thread's Looper, so this must run
     * on a thread that has one; after 200 ms the background becomes address_sync_progress, which
     * must be an animation-list drawable or the cast throws, and the animation starts.
     */
    private void startSyncAnimation(final ImageView view) {
        if (view == null) return;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundResource(R.drawable.address_sync_progress);
                AnimationDrawable drawable = (AnimationDrawable) view.getBackground();
                drawable.start();
            }
        }, 200);
    }


    /**
     * Extracts a link from the message text; with none, no request is made.
     */
    private void fetchLinkPreview(final ChatInfo chatInfo, final LinkViewModel linkViewModel) {
        String link = UrlUtils.findLink(chatInfo.getMsg());
        if (org.apache.commons.lang.StringUtils.isEmpty(link)) {
            return;
        }
        ChatInfo.UrlMetaDataCallbackListener callbackListener = new ChatInfo.UrlMetaDataCallbackListener() {
            @Override
            public void onSuccess(UrlMetaData data) {
                // The row may have been rebound to another message by the time metadata arrives;
                // only a matching messageSid binds, after which the host is asked to scroll to the
                // last item.
                if (chatInfo.getMsgSid() == linkViewModel.messageSid) {
                    bindLinkPreview(data, linkViewModel);
                    if (scrollToLastListener != null) {
                        scrollToLastListener.scrollToLast();
                    }
                }
            }
        };
        // The request goes through the item itself, which receives the callback listener.
        chatInfo.requestUrlMetaData(mContext, link, callbackListener);
    }

    private void bindLinkPreview(final UrlMetaData urlMetaData, final LinkViewModel linkViewModel) {
        // No preview when og_url is empty or the title is exactly "404 Not Found", and none when
        // the hosting activity is finishing, so no image load starts into a closing screen.
        if (org.apache.commons.lang.StringUtils.isEmpty(urlMetaData.og_url) || (urlMetaData.og_title != null && urlMetaData.og_title.equals("404 Not Found"))) {
            return;
        } else {
            Context context = linkViewModel.linkImage.getContext();
            if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        }
        final String requestUrl = urlMetaData.getRequestUrl();
        linkViewModel.linkLayout.setVisibility(View.VISIBLE);
        // The preview box matches the content width: 2 × thumbWidth wide, with the image half that
        // tall; with thumbWidth 300 the box is 600 px and the image 300 px.
        int imageMaxWidth = thumbWidth * 2;
        LayoutUtils.setLayoutSizePx(linkViewModel.linkLayout, imageMaxWidth, -1);
        LayoutUtils.setLayoutSizePx(linkViewModel.linkImage, -1, imageMaxWidth / 2);
        linkViewModel.linkImage.setTag(R.integer.tag_common, null);

        // With an og_image, the image shows and the placeholder hides before loading starts;
        // without one, the image is cleared and the placeholder shown.
        if (org.apache.commons.lang.StringUtils.isNotEmpty(urlMetaData.og_image)) {
            linkViewModel.linkImage.setVisibility(View.VISIBLE);
            linkViewModel.linkPlaceholder.setVisibility(View.GONE);

            String imageUrl = urlMetaData.og_image;
            // Image URLs on one particular host are rewritten through appendCyThumbDomain at the
            // _600 size; others load unchanged.
            if (imageUrl.contains("weldedex.com")) {
                imageUrl = ThumbnailUtil.appendCyThumbDomain(urlMetaData.og_image, ThumbnailUtil.ProfileImgType._600);
            }
            if (imageUrl != null) {
                ImageViewKt.loadNoRound(linkViewModel.linkImage, imageUrl, ImageView.ScaleType.CENTER_CROP, new ImageResultListener() {
                    @Override
                    public void onLoaded(@NotNull ImageView view, @NotNull Object model, @NotNull LoadedImage result) {
                        Object tag = linkViewModel.linkImage.getTag(R.integer.tag_common);
                        if (tag != null && tag.equals(urlMetaData.og_image)) {
                            linkViewModel.linkImage.setVisibility(View.VISIBLE);
                            linkViewModel.linkPlaceholder.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailed(@NotNull ImageView view, @NotNull Object model, @NotNull Exception e) {
                        Object tag = linkViewModel.linkImage.getTag(R.integer.tag_common);
                        if (tag != null && tag.equals(urlMetaData.og_image)) {
                            linkViewModel.linkImage.setVisibility(View.GONE);
                            linkViewModel.linkPlaceholder.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else {
            linkViewModel.linkImage.setImageDrawable(null);
            linkViewModel.linkImage.setVisibility(View.GONE);
            linkViewModel.linkPlaceholder.setVisibility(View.VISIBLE);
        }
        // setText with null shows empty text, so missing metadata fields leave blank lines rather
        // than failing.
        linkViewModel.linkTitle.setText(urlMetaData.og_title);
        linkViewModel.linkDescription.setText(urlMetaData.og_description);
        linkViewModel.linkSiteName.setText(urlMetaData.og_site_name);
        linkViewModel.linkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps open the metadata's request URL, not og_url.
                LinkUtils.operationLink(mContext, requestUrl, true, true);
            }
        });
    }

    /**
     * Each setter replaces any previous listener; passing null turns that callback off, since
     * every call site checks for null.
     */
    public void setOnVideoClickListener(OnVideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    public void setOnApngClickListener(OnApngClickListener apngClickListener) {
        this.apngClickListener = apngClickListener;
    }

    public void setOnActiconClickListener(OnActiconClickListener acticonClickListener) {
        this.acticonClickListener = acticonClickListener;
    }

    public void setOnResendClickListener(OnResendClickListener resendClickListener) {
        this.resendClickListener = resendClickListener;
    }

    public void setOnMsgLongClickListener(OnMsgLongClickListener msgLongClickListener) {
        this.msgLongClickListener = msgLongClickListener;
    }

    public Boolean isGroup() {
        return isGroup;
    }

    public void setIsGroup(Boolean isGroup) {
        this.isGroup = isGroup;
    }

    /**
     * Lets the host read or replace the tracked APNG player; replacing it changes which player
     * later binds reattach and onPause stops.
     */
    public ChocoAPNGPlayer getApngPlayer() {
        return apngPlayer;
    }

    public void setApngPlayer(ChocoAPNGPlayer test) {
        this.apngPlayer = test;
    }

    public ChatInfo getPlayChatInfo() {
        return playChatInfo;
    }

    public void setOnOutClickListener(OnOutClickListener outClickListener) {
        this.outClickListener = outClickListener;
    }

    /**
     * Called after a late link preview binds to a row still showing its message.
     */
    public void setScrollToLastOperationListener(ScrollToLastOperationListener scrollToLastListener) {
        this.scrollToLastListener = scrollToLastListener;
    }

    /**
     * @brief 재생할 Apng 항목의 ChatInfo 를 저장함.
     * @param playChatInfo
     */
    public void setPlayChatInfo(ChatInfo playChatInfo) {
        // The stored item is consumed by the next APNG or acticon bind in bindContentView, which
        // clears it whether or not it matched.
        this.playChatInfo = playChatInfo;
    }

    public boolean isLongImage(int width, int height) {
        // 가로 또는 세로가 다른 쪽의 3배를 넘으면 긴 이미지로 간주
        if (width > (height * 3) || height > (width * 3)) {
            return true;
        }
        return false;
    }

    /**
     * View holder filled by row code: each binding section runs only when its field is non-null,
     * so a layout may leave out any view it lacks.
     */
    public class ViewModel {
        TextView dateText = null;
        TextView msgText = null;
        TextView timeText = null;
        TextView nicknameText = null;
        TextView readCountText = null;
        ImageView profileImage = null;
        ImageView contentImage = null;
        View progressLayout = null;
        ImageView cancelUploadButton = null;
        View gifIcon = null;
        RelativeLayout playerContainer = null;
        ImageView playIcon = null;
        Button resendButton = null;
        Button outButton = null;
        ImageView extraImage = null;
        View msgBubble = null;

        LinkViewModel linkViewModel = null;

        // Names the row adapters fill in; normalize() hands them to the fields above.
        TextView messageText = null;
        TextView message = null;
        TextView nickname = null;
        TextView dateMessage = null;
        ImageView thumbImage = null;
        LinkViewModel link = null;
        View sendTextArea = null;
        ImageView uploadCancel = null;
        View imageType = null;
        View contentMargin = null;
        RelativeLayout animatedContainer = null;
        ImageView animatedIcon = null;

        protected ViewModel() {}

        void normalize() {
            // A primary field that is already set wins; for the message text, messageText is
            // preferred over message. Normalizing the nested link model too lets bindLinkPreview
            // use only the primary names.
            if (msgText == null) msgText = messageText != null ? messageText : message;
            if (nicknameText == null) nicknameText = nickname;
            if (dateText == null) dateText = dateMessage;
            if (contentImage == null) contentImage = thumbImage;
            if (linkViewModel == null) linkViewModel = link;
            if (progressLayout == null) progressLayout = sendTextArea;
            if (cancelUploadButton == null) cancelUploadButton = uploadCancel;
            if (gifIcon == null) gifIcon = imageType;
            if (playerContainer == null) playerContainer = animatedContainer;
            if (playIcon == null) playIcon = animatedIcon;
            if (linkViewModel != null) linkViewModel.normalize();
        }
    }

    /**
     * Views of one row's link preview, plus the sid of the message the row currently shows.
     */
    public class LinkViewModel {
        View linkLayout = null;
        ImageView linkImage = null;
        TextView linkTitle = null;
        TextView linkDescription = null;
        TextView linkSiteName = null;
        RelativeLayout linkPlaceholder = null;
        /**
         * -1 until setListRowView stores the bound message's sid; fetchLinkPreview's callback
         * compares against it.
         */
        int messageSid = -1;

        // Names the row adapters fill in; normalize() hands them to the fields above.
        View layout = null;
        ImageView photo = null;
        TextView title = null;
        TextView body = null;
        TextView site = null;
        RelativeLayout photoError = null;

        protected LinkViewModel() {}

        void normalize() {
            if (linkLayout == null) linkLayout = layout;
            if (linkImage == null) linkImage = photo;
            if (linkTitle == null) linkTitle = title;
            if (linkDescription == null) linkDescription = body;
            if (linkSiteName == null) linkSiteName = site;
            if (linkPlaceholder == null) linkPlaceholder = photoError;
        }
    }

    public interface OnVideoClickListener {
        void onVideoClick(ChatInfo item);
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(ChatInfo item);
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(ChatInfo item);
    }

    /**
     * Notified with no arguments each time an APNG player in a row reports onPlayed.
     */
    public interface OnApngClickListener {
        void onApngClickListener();
    }
    /**
     * Acticon counterpart of OnApngClickListener.
     */
    public interface OnActiconClickListener {
        void onActiconClickListener();
    }

    public interface OnResendClickListener {
        void onResendClickListener(ChatInfo item);
    }

    public interface OnMsgLongClickListener {
        void onMsgLongClickListener(ChatInfo item);
    }

    public interface OnOutClickListener {
        void onOutClickListener(ChatInfo item);
    }

    /**
     * Called after a late link preview is bound.
     */
    public interface ScrollToLastOperationListener {
        void scrollToLast();
    }

    /**
     * Set only through the public setters above.
     */
    private OnVideoClickListener videoClickListener = null;
    private OnPhotoClickListener photoClickListener = null;
    private OnAvatarClickListener avatarClickListener = null;
    private OnApngClickListener apngClickListener = null;
    private OnActiconClickListener acticonClickListener = null;
    private OnResendClickListener resendClickListener = null;
    private OnMsgLongClickListener msgLongClickListener = null;
    private OnOutClickListener outClickListener = null;
    private ScrollToLastOperationListener scrollToLastListener;
    /**
     * Pending item set by setPlayChatInfo and cleared by the next animated-content bind.
     */
    private ChatInfo playChatInfo;

    /**
     * Stops both tracked players but keeps the references, so getApngPlayer still returns the
     * stopped player.
     */
    public void onPause(){
        if (apngPlayer != null){
            apngPlayer.stop();
        }

        if (acticonPlayer != null) {
            acticonPlayer.stop();
        }
    }

}
