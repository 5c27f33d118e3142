package com.allerio.apps.popcorn.ui.chat.chatroom;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.allerio.apps.popcorn.command.message.RoomUserListCommand;
import com.allerio.apps.popcorn.common.Debug;
import com.allerio.apps.popcorn.db.message.command.chatInfo.InsertChatInfoCommand;
import com.allerio.apps.popcorn.db.message.command.chatInfo.UpdateIsSendChatInfoCommand;
import com.allerio.apps.popcorn.model.message.RoomInfo;
import com.allerio.apps.popcorn.service.ChocoServiceManager;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.Utility;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;
import com.allerio.apps.popcorn.widget.player.ChocoAPNGPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.allerio.apps.popcorn.widget.player.exo.ChocoExoPlayer;
import com.allerio.apps.popcorn.widget.player.factory.ChocoPlayerFactory;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.image.LoadedImage;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.minihompy9.ui.common.ImageViewKt;
import com.weldedex.vcsclient.vidconfengine.model.VcsPositionDetailInfo;
import com.weldedex.vcsclient.vidconfengine.model.VcsTotalInfo;
import java.util.List;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

import tv.danmaku.ijk.media.player.IMediaPlayer;

@SuppressLint({"ValidFragment", "UseSparseArrays"})
public class ChatRoomFragment extends ChocoFragment {
    private final String tag = getClass().getSimpleName();

    private View faceChatIdleView;
    private View faceChatActiveView;
    private View faceChatBottomView;
    private View faceOptionBtnReplace;
    private View faceChatSlotView1;
    private View btnFaceSwitchSolo;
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
    private VcsTotalInfo vcsTotalInfo;

    private UpdateIsSendChatInfoCommand updateIsSendCommand;

    private RoomUserListCommand roomUserListCommand;

    private InsertChatInfoCommand insertChatInfoCommand;

    private ChocoServiceManager serviceManager;

    private ChatListAdapter chatListAdapter;

    private Boolean faceChatEnabled = false;

    private int bubbleCount = 0;

    int roomNo;
    ChatListAdapter chatAdapter;

    private String roomKey;

    private int faceChatPosition = -1;

    // 0 uses the small images, 1 and 2 the large ones
    private int faceViewMode = 0;

    private int displayMode = 0;

    private int faceChatPrevState = 0;

    private Button faceChatButton;


    private Button cameraButton;
    private Button smallButton;
    private Button replaceButton;
    private Button myScreenButton;

    RoomInfo roomInfo;


    boolean chatReady = false;


    // Syncs each slot's views and players with the view type in vcsTotalInfo. Type 0 hides the
    // slot and releases its players, type 1 shows an avatar and type 2 shows a profile image. The
    // lists and player arrays must have at least as many entries as there are positions.
    private void refreshFaceReplaceViews() {

        // When the flag is false, avatars are always shown as one fixed icon, with no APNG, PNG or
        // video playback.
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
                // A null position releases that slot and ends the whole refresh, so the slots
                // after it are left as they were.
                if (posInfo == null) {
                    releaseFaceChatSlot(i);
                    return;
                }
                if (posInfo.getViewType() == 0) { /* 제거(NONE) -> off 되어야함 */
                    faceReplaceAreas.get(i).setVisibility(View.GONE);
                    // faceSurfaceViews may be shorter than the other lists, or hold nulls, so it
                    // is always bounds-checked.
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
                    // Mode 0 selects the 200 px profile image and the small placeholder. Modes 1
                    // and 2 select 600 px with the big placeholder.
                    int scaleType = R.drawable.facechat_thum_big;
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
                        if (faceViewMode == 0) {
                            // Mode 0 uses 167 px media thumbnails, mode 1 uses 400 px and mode 2
                            // uses 640 px.
                            attrPng = ThumbnailUtil.getMediaThumbnail(posInfo.getPlayPath(), ThumbnailUtil.MediaThumbnailType._167);
                            attrThumb = ThumbnailUtil.getMediaThumbnail(posInfo.getAvtThumbnailPath(), ThumbnailUtil.MediaThumbnailType._167);

                        } else if (faceViewMode == 2) {
                            attrPng = ThumbnailUtil.getMediaThumbnail(posInfo.getPlayPath(), ThumbnailUtil.MediaThumbnailType._640);
                            attrThumb = ThumbnailUtil.getMediaThumbnail(posInfo.getAvtThumbnailPath(), ThumbnailUtil.MediaThumbnailType._640);

                        } else if (faceViewMode == 1) {
                            attrPng = ThumbnailUtil.getMediaThumbnail(posInfo.getPlayPath(), ThumbnailUtil.MediaThumbnailType._400);
                            attrThumb = ThumbnailUtil.getMediaThumbnail(posInfo.getAvtThumbnailPath(), ThumbnailUtil.MediaThumbnailType._400);
                        }

                        // The old APNG views are removed and the previous player is released
                        // before a new one is built, so only one player ever writes into this
                        // layout.
                        apngLayouts.get(i).removeAllViews();
                        apngLayouts.get(i).removeAllViewsInLayout();
                        releaseApngSlot(i);

                        // The listener restarts the APNG player on every stop, so the avatar
                        // animates in a loop until releaseApngSlot clears the listener before
                        // calling stop.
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

                        if (Utility.supportNewPlayer()) {
                            // Any earlier exo player in this slot is stopped before the new one is
                            // created asynchronously in onLoaded.
                            releaseExoSlot(i);

                            Uri videoUri = Uri.parse(ThumbnailUtil.getVODUrl(posInfo.getPlayPath()));
                            Timber.d("ThumbnailUtil.getVODUrl(info.getPlayPath()) : " + ThumbnailUtil.getVODUrl(posInfo.getPlayPath()));
                            String thumnailPath = ThumbnailUtil.getMediaThumbnail(posInfo.getAvtThumbnailPath(), null);

                            exoImageViews.get(i).setVisibility(View.VISIBLE);

                            // The slot is copied into a final local so the callbacks below refer
                            // to this slot and not to the loop counter.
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

                            // The exo player is created only after the thumbnail has loaded,
                            // because its options need the bitmap size. If the thumbnail fails to
                            // load, no player is created for the slot.
                            ImageViewKt.loadScaledView(exoImageViews.get(i), thumnailPath, new ImageResultListener() {
                                @Override
                                public void onLoaded(@NotNull ImageView imageView, @NotNull Object o, @NotNull LoadedImage loadedImage) {
                                    String uri = o.toString();
                                    BitmapInfo bitmapInfo = new BitmapInfo(uri, loadedImage.getWidth(), loadedImage.getHeight());
                                    // options carries the target area, a size of -1/-1, a flag,
                                    // the thumbnail size and mode 9, in the order
                                    // ChocoPlayerFactory reads them.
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

                            // A ChocoPlayer is created once per slot and then reused.
                            // releaseVodSlot only stops and hides it.
                            if (facePlayers[i] == null) {
                                facePlayers[i] = new ChocoPlayer(getActivity(), (ViewGroup) faceAvtPlayerAreas.get(i), 9, false);
                            }

                            final int slot = i;

                            facePlayers[i].setZOrderOnTop(true);
                            facePlayers[i].setVisibleMediaController(false);
                            facePlayers[i].setMuteSound(true);
                            facePlayers[i].setData(thumnailPath, videoUri);
                            // Restarts the VOD whenever it completes, so the avatar clip loops
                            // until the activity is finishing.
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

    // Releases the players in every slot and hides its areas. Nothing happens before
    // faceReplaceAreas is set.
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

    // Releases every player kind a slot may hold. The order is exo, then VOD, then APNG, and each
    // step is a no-op when that slot has no player of its kind.
    private void releaseFaceChatSlot(int slot) {
        releaseExoSlot(slot);
        releaseVodSlot(slot);
        releaseApngSlot(slot);
    }

    // Clears the play listener before stop(), otherwise the onStopped callback set in
    // refreshFaceReplaceViews would start the player again.
    private void releaseApngSlot(int slot) {
        if (apngPlayers[slot] != null) {
            apngPlayers[slot].setOnPlayListener(null);
            apngPlayers[slot].stop();
            apngPlayers[slot] = null;
        }
    }

    // Takes the listener off before stopping, so a state change raised during stop or release
    // cannot reach the loop logic. The array entry is kept, so a later call on the same slot stops
    // and releases that player again.
    private void releaseExoSlot(int slot) {
        if (exoPlayers[slot] != null) {
            if (exoListeners[slot] != null) {
                ((ChocoExoPlayer) exoPlayers[slot]).removeListener(exoListeners[slot]);
            }
            exoPlayers[slot].stopPlayer();
            exoPlayers[slot].releasePlayer();
        }
    }

    // The ChocoPlayer is stopped and hidden but kept in facePlayers, so refreshFaceReplaceViews
    // reuses it instead of creating a new one. The completion listener is cleared first so that
    // stopping cannot restart playback.
    private void releaseVodSlot(int slot) {
        if (facePlayers[slot] != null) {
            facePlayers[slot].setReturnCompletionListener(null);
            facePlayers[slot].stopPlayer();
            facePlayers[slot].visiblePlayer(false);
        }
    }

    // The face chat area is shown only while a slot is selected, that is, while faceChatPosition
    // is not -1.
    private void setDisplayMode(int state) {
        displayMode = state;
        setFaceChatAreaVisible(faceChatPosition != -1);
    }

    private void setFaceChatAreaVisible(boolean enabled) {
        if (enabled) {
            faceChatContainer.setVisibility(View.VISIBLE);
            switch (displayMode) {
                // Modes 1 and 2 show slot view 1 instead of the replace option. Any other mode
                // does the reverse.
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

    private TextView faceChatSubtitle;
    private TextView faceOptionBtnSmallText;
    private TextView faceOptionBtnReplaceText;
    private TextView faceOptionBtnCameraText;
    private TextView faceOptionBtnMyscreenText;


    private View faceChatContainer;

    class CallStateListener extends PhoneStateListener {

        private CallStateListener() {
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                // Going off-hook for a phone call hides the face chat area. Ringing and idle only
                // log the change.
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

}
