/*
 * Shows a homepage user's avatar of the day inside a popup dialog, choosing an animated-image
 * player, a still image or a video player from the avatar's type. setData must be called first. It
 * stores the playback options, reads the dialog from the view tag and fills the profile header. It
 * then uses the given avatar item, or requests one from the server, and calls refreshAvatar. For
 * video avatars, refreshAvatar requests story details; the image listener resizes the header to
 * the thumbnail and, after layout, starts a new or legacy player that counts finished plays
 * against repeatCount and reports the end through callbackAvartaPlay. Closing the popup sets
 * dismissed and stops the players.
 */
package com.allerio.apps.popcorn.ui.hompy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.detail.StoryDetailCommand;
import com.allerio.apps.popcorn.command.hompy.HompyAvatarTodayCommand;
import com.allerio.apps.popcorn.model.detailView.StoryDetailInfo;
import com.allerio.apps.popcorn.model.hompy.HompyAvatarTodayItem;
import com.allerio.apps.popcorn.model.hompy.HompyAvatarTodayModel;
import com.allerio.apps.popcorn.model.hompy.HompyItem;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.utils.AvatarUtil;
import com.allerio.apps.popcorn.utils.ImageUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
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

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * @desc 홈피 아바타 화면 (dialog)
 */

public class HompyAvatarView extends LinearLayout implements BaseChocoFragmentActivity.popupWindowDataExchange{

	/**
	 * Filled either by setData or by the avatar-today request; while it is null, refreshAvatar
	 * shows the no-avatar state.
	 */
	private HompyAvatarTodayItem avatarTodayItem;
	protected String TAG = getClass().getSimpleName();
	Activity activity;
	/**
	 * Taken from the view's tag in setData; while it is null the close and no-avatar buttons do
	 * nothing.
	 */
	private Dialog dialog;

	View headerBarContainer;
	ImageView profileThumbnail;
	ImageView registBadge;
	TextView profileName;
	TextView descriptionText;

	ImageView closeButton;

	TextView noAvatarButton;
	RelativeLayout headerImageLayout;
	View noAvatarContainer;
	ImageView avatarImage;
	RelativeLayout avatarApngLayout;
	RelativeLayout detailViewBox;

	HompyItem hompyItem;

	/**
	 * True when the shown homepage's user number equals the logged-in user's; it only selects the
	 * label of the no-avatar button.
	 */
	boolean isMyHompy = false;

	/**
	 * Holds the animated-avatar player or, when Utility.supportNewPlayer() is true, the video
	 * player; hidePlayers stops and releases it.
	 */
	private ChocoPlayerInf player;
	/**
	 * Used for video avatars only when Utility.supportNewPlayer() is false; it is created in the
	 * story-detail callback and configured in startVideoPlayer.
	 */
	private ChocoPlayer legacyPlayer;

	private int repeatCount = 0; // 반복재생 횟수
	private boolean autoPlay = false;
	private boolean showBackground = true;
	/**
	 * Counts finished plays for the repeat check. With repeatCount 2, the first finish restarts
	 * playback and the second calls endPlay(true).
	 */
	private int playedCount = 0;
	/**
	 * Passed unchanged as the last positional parameter to the animated-avatar player.
	 */
	private int displayMode = 0;
	/**
	 * Set by the popup callback and cleared in setData. The server callback and startVideoPlayer
	 * check it so that they skip work once the popup has closed.
	 */
	private boolean dismissed = false;

	/**
	 * @desc 팝업 콜백 리스너
	 */
	final BaseChocoFragmentActivity.PopupWindowCallback popupCallback
		= new BaseChocoFragmentActivity.PopupWindowCallback() {
		@Override
		public void onDismissPopupWindow() {
			dismissed = true;
			// Stops and releases the players so that sound or video does not keep playing after
			// the popup is gone.
			hidePlayers();
		}
	};
	private View loadingView;
	/**
	 * May be null; each endPlay call below checks for null first.
	 */
	private callbackAvartaPlay playCallback;

	// 아바타 재생후 처리
	public interface callbackAvartaPlay {
		/**
		 * Called with true when playback ends normally (player stopped or repeat count reached)
		 * and with false when the video player reports an error.
		 */
		public void endPlay(boolean isPlayStop);
	}

	public HompyAvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater  = LayoutInflater.from(context);
		// Inflated without a parent and then added as the only child, so every later findViewById
		// finds views in this inner layout.
		ViewGroup pop = (ViewGroup) inflater.inflate(R.layout.hompy_avatar_view_inner_layout, null);
		addView(pop);
	}

	@Override
	public void setData(Object object, HompyAvatarTodayItem hompyAvatarTodayItem, int repeatCount, boolean autoPlay, boolean showBackground, int displayMode, callbackAvartaPlay callbackForAvartaPlay) {
		// The view must be created with an Activity context, or this cast throws.
		this.activity = (Activity) getContext();
		this.repeatCount = repeatCount;
		this.autoPlay = autoPlay;
		this.showBackground = showBackground;
		this.displayMode = displayMode;
		this.dismissed = false;

		// The hosting Dialog has to be stored as the view tag before setData runs; otherwise the
		// close actions have nothing to dismiss.
		if (getTag() != null) {
			dialog = (Dialog) getTag();
		}
		// A null object means no homepage: the header bar is not filled and the view is not
		// treated as the user's own homepage.
		if (object != null) {
			hompyItem = (HompyItem) object;
			// 마이미니홈피, 친구미니홈피 분류
			if (hompyItem.getUserNo().equals(ChocoApplication.getInstance().getUserNo())) {
				isMyHompy = true;
			} else {
				isMyHompy = false;
			}
		} else {
			hompyItem = null;
			isMyHompy = false;
		}

		playCallback = callbackForAvartaPlay;

		// Views are bound before either branch below because both branches end in refreshAvatar,
		// which uses them.
		initViews(activity, hompyItem != null);

		// Without a ready item the avatar is fetched from the server, and refreshAvatar then runs
		// from the response.
		if (hompyAvatarTodayItem == null) {
			commandAvatarToday();
		} else {
			avatarTodayItem = hompyAvatarTodayItem;
			refreshAvatar();
		}
	}

	@Override
	public BaseChocoFragmentActivity.PopupWindowCallback getCallback() {
		return popupCallback;
	}


	/**
	 * @desc ui 설정
	 */
	private void initViews(Context context, boolean showCloseButton){
		//hompy profileBar
		headerBarContainer = findViewById(R.id.hompy_badge_bar_container);
		profileThumbnail = findViewById(R.id.hompy_item_profile_thumbnail);
		registBadge = findViewById(R.id.hompy_regist_badge);
		profileName = findViewById(R.id.hompy_profile_name);
		descriptionText = findViewById(R.id.hompy_description);

		//header
		closeButton = findViewById(R.id.hompy_item_close);

		// 기본 코너
		noAvatarButton = findViewById(R.id.btn_hompy_no_avatar);
		headerImageLayout = findViewById(R.id.hompy_header_image_layout);
		if(showBackground) {
			headerImageLayout.setBackgroundResource(R.drawable.avatar_bg_repeat);
		}
		else{
			// 배경설정 제거
			headerImageLayout.setBackgroundResource(0);
		}
		noAvatarContainer = (ViewGroup) findViewById(R.id.container_no_avatar);

		//신규 플레이어
		avatarImage = findViewById(R.id.hompy_avatar);
		avatarApngLayout = findViewById(R.id.hompy_avatar_apng);

		//기존 플레이어 EmptyView
		detailViewBox = findViewById(R.id.detail_view_box);
		((ImageView) detailViewBox.findViewById(R.id.player_play_button)).setImageResource(R.drawable.player_video_play_button_selector);

		closeButton.setOnClickListener(dismissClickListener);
		loadingView = findViewById(R.id.detail_loading);

		// The header bar is shown and filled only when a homepage item exists, which is the only
		// case where hompyItem is read here.
		if(showCloseButton) {
			headerBarContainer.setVisibility(View.VISIBLE);

			String profileThumbUrl = ThumbnailUtil.getProfileImgUrl(hompyItem.getThumbnail());
			ImageViewKt.loadProfileImage(profileThumbnail,profileThumbUrl,R.drawable.p_thumbnail_30);
			profileName.setText(hompyItem.getNickName());

			String description = hompyItem.getDescription();
			// A null or empty description falls back to the no-title string.
			if(!StringUtils.isEmpty(description)){
				descriptionText.setText(description);
			}else{
				descriptionText.setText(activity.getString(R.string.str_hompy_no_title));
			}

			// Only the label depends on the owner; both versions of the button just close the
			// dialog.
			if(isMyHompy) {
				noAvatarButton.setText(activity.getString(R.string.str_hompy_view_avatar_my));
				noAvatarButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissClickListener.onClick(v);
					}
				});
			} else {
				noAvatarButton.setText(activity.getString(R.string.str_hompy_view_avatar_friend));
				noAvatarButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissClickListener.onClick(v);
					}
				});
			}
		}
	}

	/**
	 * Shared by the close button and the no-avatar button.
	 */
	private View.OnClickListener dismissClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};

	/**
	 * @desc 오늘의 아바타 command 호출
	 */
	public void commandAvatarToday(){

		DefaultResultListener listener = new DefaultResultListener() {
			@Override
			public void onResult(Object output) {
				HompyAvatarTodayModel model = (HompyAvatarTodayModel) output;
				// The response can arrive after the screen or the popup has closed; touching views,
				// showing toasts or starting a player then is skipped.
				if(activity == null || activity.isFinishing() || dismissed) return;
				if (model != null) {
					// Result code 100 takes the success path. For any other code the server
					// message is shown as a toast if it is not empty.
					if (model.getResultCodeInt() == 100) {
						// Only the first result is used. If the list is empty, avatarTodayItem
						// stays as before and refreshAvatar still runs.
						if(model.getResultDataCount()>0) {
							avatarTodayItem = (HompyAvatarTodayItem)model.getResultData().get(0);
						}
					}else{
						if(!model.getResultMessage().equalsIgnoreCase("")){
							ToastManager.showToast(activity, model.getResultMessage());
						}
					}
				} else { // Model 데이터 이상시
					ToastManager.showToast(activity, R.string.str_hompy_avatar_totay_load_fail);
				}
				// Runs after both success and error codes. If no item was ever set, this shows the
				// no-avatar state and hides the loading view.
				refreshAvatar();
			}


			@Override
			public void onFail() {
			}
		};

		HompyAvatarTodayCommand hompyAvatarTodayCommand = new HompyAvatarTodayCommand(listener, activity, HompyAvatarTodayModel.class, false);
		// The request asks for the avatar of the shown homepage's user.
		hompyAvatarTodayCommand.put("targetUserNo", hompyItem.getUserNo());
		hompyAvatarTodayCommand.execute();
	}


	/**
	 * @desc 아바타 등록 및 상태에 따른 변경
	 */
	private void refreshAvatar() {

		final String avtNo = avatarTodayItem != null ? avatarTodayItem.getAvtNo() : null;
		// An avatar number that is null, empty or "0" counts as no avatar and goes to the final
		// else branch.
		if (StringUtils.isNotEmpty(avtNo)  && !"0".equals(avtNo)) {
			// Any player from an earlier refresh is stopped and released before a new one is set
			// up.
			hidePlayers();

			if (AvatarUtil.getIsAPNG(avatarTodayItem.getAvtType(), avatarTodayItem.getAvtType1())) {
				/**
				 * @desc apng 영역 셋팅
				 */
				avatarApngLayout.setVisibility(View.VISIBLE);
				avatarImage.setVisibility(View.GONE);
				noAvatarContainer.setVisibility(View.GONE);
				detailViewBox.setVisibility(View.GONE);

				// Without autoplay nothing will hide the loading view later, so it is hidden now.
				// With autoplay, onPlayed hides it.
				if(!autoPlay){
					loadingView.setVisibility(View.GONE);
				}

				String secondThumb = ThumbnailUtil.getMediaThumbnail(avatarTodayItem.getAnimatedImg(), ThumbnailUtil.MediaThumbnailType._400);
				String soundUrl = ThumbnailUtil.getSoundUrl(avatarTodayItem.getSoundPath());
				String firstThumb = ThumbnailUtil.getMediaThumbnail(avatarTodayItem.getThumb(), ThumbnailUtil.MediaThumbnailType._400);

				// Positional parameters read by the player factory; their order must match the
				// inline labels.
				Object[] params = new Object[]{
						null/*callback*/,
						null/*seekbarListener*/,
						avatarApngLayout/*container*/,
						avatarTodayItem.getAvtNo()/*contentID*/,
						firstThumb/*imageurl*/,
						secondThumb/*apngurl*/,
						soundUrl/*rowSoundUrl*/,
						autoPlay/*isAutoPlay*/,
						Boolean.TRUE/*fullmode*/,
						repeatCount/*repeat*/,
						displayMode
				};

				// Creates the player for the animated avatar inside avatarApngLayout; its stop
				// event reports endPlay(true).
				player = ChocoPlayerFactory.createPlayer(activity, 0, -1, null, null, "40", params);
				player.setOnPlayListener(new ChocoPlayerInf.OnPlayListener() {
					@Override
					public void onStopped(ChocoPlayerInf player) {
						if(playCallback != null) playCallback.endPlay(true);
					}

					@Override
					public void onPlayed(ChocoPlayerInf player) {
						if(autoPlay) loadingView.setVisibility(View.GONE);
					}
				});

			}
			else if (AvatarUtil.getIsPNG(avatarTodayItem.getAvtType())) {

				/**
				 * @desc png 영역 셋팅
				 */
				avatarApngLayout.setVisibility(View.GONE);
				avatarImage.setVisibility(View.VISIBLE);
				noAvatarContainer.setVisibility(View.GONE);
				detailViewBox.setVisibility(View.GONE);
				// Removes views left in the animated-avatar container by a previous refresh.
				avatarApngLayout.removeAllViews();

				//이미지 셋팅
				String avatarThumb = ThumbnailUtil.getMediaThumbnail(avatarTodayItem.getThumb(), ThumbnailUtil.MediaThumbnailType._400);
				ImageViewKt.loadScaledView(avatarImage, avatarThumb, imageListener);

				avatarImage.setOnClickListener(null);
			}
			else {
				/**
				 * @desc 기존로직 영역 셋팅
				 */
				avatarApngLayout.setVisibility(View.GONE);
				avatarImage.setVisibility(View.VISIBLE);
				noAvatarContainer.setVisibility(View.GONE);
				detailViewBox.setVisibility(View.VISIBLE);
				avatarApngLayout.removeAllViews();

				// Video avatars need story details first. The response supplies the video URL and
				// the thumbnail, and loading the thumbnail continues the setup through
				// imageListener.
				DefaultResultListener listener = new DefaultResultListener() {
					@Override
					public void onResult(Object output) {
						StoryDetailInfo storyDetailmodel = (StoryDetailInfo)output;
						// A null response or a result code other than 100 hides the loading view
						// and stops here.
						if (storyDetailmodel == null || !storyDetailmodel.getResultCode().equals(String.valueOf(100))) {
							loadingView.setVisibility(View.GONE);
							return;
						}

						try {
							// If no URL can be taken from the play data, videoUrl keeps its
							// previous value, which starts empty.
							videoUrl = ThumbnailUtil.getVODUrlFromStoryDetail(storyDetailmodel.getResultData().getPlayData());
						} catch (Exception e) {
						}

						if (storyDetailmodel.getResultData().getThumbnailUrl() != null) {
							thumbnailUrl = storyDetailmodel.getResultData().getThumbnailUrl();
						}else {
							loadingView.setVisibility(View.GONE);
							return;
						}

						// With the new player the thumbnail loads into avatarImage. Otherwise a
						// legacy player is built inside detailViewBox and the thumbnail loads into
						// that player's own view.
						if(Utility.supportNewPlayer()) {
							String thumb = ThumbnailUtil.getMediaThumbnail(thumbnailUrl, ThumbnailUtil.MediaThumbnailType._640);
							ImageViewKt.loadScaledView(avatarImage, thumb, imageListener);
						}
						else {
							legacyPlayer = new ChocoPlayer(activity,detailViewBox, 0,false);
							String thumb = ThumbnailUtil.getMediaThumbnail(thumbnailUrl, ThumbnailUtil.MediaThumbnailType._640);
							ImageView legacyImage = (ImageView) legacyPlayer.getThumbnailView();
							ImageViewKt.loadScaledView(legacyImage,thumb,imageListener);
						}
					}


					@Override
					public void onFail() {
						loadingView.setVisibility(View.GONE);
					}
				};

				// The avatar number must parse as an integer here, or Integer.valueOf throws; it
				// is sent with the fixed value "AVAT".
				StoryDetailCommand storyDetailCommand = new StoryDetailCommand(listener, activity,
						StoryDetailInfo.class, false, Integer.valueOf(avatarTodayItem.getAvtNo()), "AVAT");
				storyDetailCommand.execute();
			}
		} else {

			/**
			 * @desc 아바타 없음 노출 영역 셋팅
			 */
			avatarApngLayout.setVisibility(View.GONE);
			// No-avatar state: only the no-avatar container stays visible, and loading ends.
			avatarImage.setVisibility(View.GONE);
			noAvatarContainer.setVisibility(View.VISIBLE);
			detailViewBox.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Filled from the story details and read later by startVideoPlayer.
	 */
	String videoUrl = "";
	String thumbnailUrl = "";
	String extraText = "";

	/**
	 * @desc 플레이어 정지 및 해제
	 */
	private void hidePlayers() {
		// Each player kind is stopped in its own way, and then any new-style player is released as
		// well.
		if(player !=null && player instanceof ChocoPlayer) {
			player.stopPlayer();
		}

		if(legacyPlayer != null) {
			legacyPlayer.stopPlayer();
			legacyPlayer.removePlayer();
		}

		//apng 셋팅
		if(player !=null && player instanceof ChocoAPNGPlayer) {
			player.stopPlayer();
		}

		//vod 셋팅
		if(player !=null && player instanceof ChocoExoPlayer) {
			// video stop player
			player.setBackgrounded(true);
			player.stopPlayer();
			Timber.i("isPlayWhenReady=" +player.getPlayWhenReady());
		}

		if(player !=null) {
			player.releasePlayer();
		}
	}

	BitmapInfo bitmapInfo = null;

	/**
	 * Serves both still avatars and video thumbnails; only the video path goes on to start a
	 * player.
	 */
	ImageResultListener imageListener = new ImageResultListener() {
		@Override
		public void onLoaded(@NotNull ImageView imageView, @NotNull Object o, @NotNull LoadedImage loadedImage) {
			final BitmapInfo bitmapInfo = new BitmapInfo(o.toString(), loadedImage.getWidth(), loadedImage.getHeight());
			// For still avatars loading ends here. For videos the header takes the image's resized
			// height, and the player starts once layout has applied it.
			if(AvatarUtil.getIsPNG(avatarTodayItem.getAvtType())==false) {
				// 이미지 높이에 맞춰 헤더 영역 크기 조정
				ImageUtil.resizeImageSizeByHeightLimit(activity, bitmapInfo, null);
				((LinearLayout.LayoutParams)headerImageLayout.getLayoutParams()).height = bitmapInfo.bitmapHeight;
				// The player has to wait for this layout pass because it is sized in the resized
				// header from bitmapInfo.
				headerImageLayout.requestLayout();
				final ViewTreeObserver viewTreeObserver = headerImageLayout.getViewTreeObserver();
				// If the observer is no longer alive, the player starts at once instead of waiting
				// for layout.
				if(viewTreeObserver.isAlive()) {
					viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						@SuppressLint("NewApi")
						public void onGlobalLayout() {
							final ViewTreeObserver vto = headerImageLayout.getViewTreeObserver();
							// removeOnGlobalLayoutListener exists from Jelly Bean on, and older
							// versions use the older name. Removing the listener first makes it
							// fire only once.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
								vto.removeOnGlobalLayoutListener(this);
							} else {
								vto.removeGlobalOnLayoutListener(this);
							}
							startVideoPlayer(bitmapInfo);
						}
					});
				} else {
					startVideoPlayer(bitmapInfo);
				}
			}else{
				loadingView.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFailed(@NotNull ImageView imageView, @NotNull Object o, @NotNull Exception e) {
			// No player is started when the thumbnail fails to load; only the loading view is
			// hidden.
			loadingView.setVisibility(View.GONE);
		}

		// 레이아웃 완료 후 영상 플레이어 준비 및 재생
		private void startVideoPlayer(BitmapInfo bitmapInfo){
			// Layout can finish after the popup has closed; in that case no player is created.
			if (dismissed) {
				return;
			}
			if(Utility.supportNewPlayer()) {
				Object[] params = new Object[]{
						detailViewBox,
						new int[]{-1, -1},
						false,
						bitmapInfo,
						0,
						null,
						null
				};

				Uri videoUri = Uri.parse(ThumbnailUtil.getVODUrl(videoUrl));
				// The player created here is used as a ChocoExoPlayer below, so this factory call
				// has to return one.
				player = ChocoPlayerFactory.createPlayer(activity, 0, 3, videoUri, null, "20", params);

				player.preparePlayer(activity,params);
				((ChocoExoPlayer) player).startPlayer(autoPlay);

				((ChocoExoPlayer) player).addListener(new ChocoExoPlayer.Listener() {
					@Override
					public void onStateChanged(boolean playWhenReady, int playbackState)
					{
						switch (playbackState)
						{
							// Only state 5 with playWhenReady counts as a finished play. With
							// repeatCount 3, the first and second finishes restart playback and
							// the third calls endPlay(true); with repeatCount 0, the first finish
							// ends at once.
							case 5:
								if (playWhenReady)
								{
									playedCount++;
									if(repeatCount <= playedCount) {
										if(playCallback != null) playCallback.endPlay(true);
									}else{
										((ChocoExoPlayer) player).startPlayer();
									}
								}
								break;

							default:
								break;
						}
					}

					@Override
					public void onError(Exception e) {
						if(playCallback != null) {
							playCallback.endPlay(false);
						}
					}

					@Override
					public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

					}
				});

			}else {
				// Legacy path: legacyPlayer is the one built in the story-detail callback, because
				// supportNewPlayer was false there as well.
				detailViewBox.findViewById(2131364162).setVisibility(View.GONE);
				(legacyPlayer).setAutoPlay(autoPlay);
				(legacyPlayer).setData(videoUrl, avatarImage);
				(legacyPlayer).setSize(bitmapInfo);
				(legacyPlayer).setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(IMediaPlayer iMediaPlayer) {
						// Same repeat rule as the new player: restart until playedCount reaches
						// repeatCount.
						playedCount++;
						if(repeatCount <= playedCount) {
							if(playCallback != null) playCallback.endPlay(true);
						}else{
							(legacyPlayer).startPlayer();
						}
					}
				});

				if (autoPlay) {
					(legacyPlayer).startPlayer();
				}
			}
			// The loading view is hidden once a player is set up, whether or not it autoplays.
			loadingView.setVisibility(View.GONE);
		}
	};

}
