/*
 * Shows an avatar inside a compound layout as an animated PNG, a still image or a video with a
 * thumbnail, and reports load results through Callback. setData normalises the avatar type, binds
 * the child views and calls refreshAvatar, which releases any previous player and picks one of
 * three branches. The APNG branch builds its player at once through ChocoPlayerFactory. The still
 * and video branches load a thumbnail first; imageListener then hides the loading view and, for
 * video, creates the player using the loaded image size. setData must come before the other calls,
 * since the view fields stay null until it runs.
 */
package com.allerio.apps.popcorn.widget.playerWrapper;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class AvatarViewer extends LinearLayout {
	private Activity activity;
	private View loadingView;
	ImageView avatarImage;
	RelativeLayout apngBox;
	RelativeLayout detailViewBox;
	private int repeatCount = 0;
	private int startDelay = 0;
	private String avatarType;
	private String mediaUrl;
	private String soundUrl;
	private String mediaFlag;
	private Callback callback;
	private boolean loadingHidden;
	/**
	 * Set by the factory for APNG avatars and for new-player video; chocoPlayer holds only the
	 * legacy video player created in imageListener.
	 */
	private ChocoPlayerInf playerInf;
	private ChocoPlayer chocoPlayer;
	/**
	 * Copied from mediaUrl in the video branch and read later by imageListener when the thumbnail
	 * arrives.
	 */
	String videoUrl = "";
	private String imageUrl;
	private boolean backgroundPlay = false;

	/**
	 * The context must be an Activity, or the cast throws. The layout is inflated unattached and
	 * then added, so it becomes this view's child.
	 */
	public AvatarViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (Activity) context;

		LayoutInflater inflater = LayoutInflater.from(context);
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.common_avatar_screen_layout, this, false);

		addView(viewGroup);
	}

	/**
	 * Stops whichever player type is held, each with its own steps, before a single releasePlayer
	 * call on playerInf. ExoPlayer instances are first marked backgrounded, and the legacy
	 * chocoPlayer is both stopped and given removePlayer.
	 */
	private void releasePlayers() {
		if (playerInf != null) {
			if (playerInf instanceof ChocoPlayer) {
				playerInf.stopPlayer();
			}
		}
		if (chocoPlayer != null) {
			chocoPlayer.stopPlayer();
			chocoPlayer.removePlayer();
		}
		if (playerInf != null) {
			if (playerInf instanceof ChocoAPNGPlayer)
				playerInf.stopPlayer();
		}
		if (playerInf != null) {
			if (playerInf instanceof ChocoExoPlayer) {
				playerInf.setBackgrounded(true);
				playerInf.stopPlayer();
				Timber.i("isPlayWhenReady=" + playerInf.getPlayWhenReady());
			}
		}
		if (playerInf != null)
			playerInf.releasePlayer();

	}

	/**
	 * Looks up the children of the inflated layout and applies loadingHidden. It runs on every
	 * setData call, so loadingHidden must already be stored, as setData does.
	 */
	private void initViews(Context context) {
		avatarImage = (ImageView) findViewById(R.id.hompy_avatar);
		apngBox = (RelativeLayout) findViewById(R.id.hompy_avatar_apng);
		detailViewBox = (RelativeLayout) findViewById(R.id.detail_view_box);
		ImageView img = ((ImageView) detailViewBox.findViewById(R.id.player_video_play_button));
		img.setImageResource(R.drawable.player_video_play_button_selector);
		loadingView = findViewById(R.id.detail_loading);

		if (loadingHidden) {
			loadingView.setVisibility(GONE);
		} else {
			loadingView.setVisibility(VISIBLE);
		}
	}

	public void setData(String avatarType, String imageUrl, String mediaUrl, String soundUrl, int repeatCount,
			int startDelay, boolean loadingHidden, boolean backgroundPlay, Callback callback) {
		// A repeatCount of 0 keeps the earlier value rather than resetting it.
		if (repeatCount != 0) {
			this.repeatCount = repeatCount;
		}

		this.startDelay = startDelay;
		this.backgroundPlay = backgroundPlay;
		this.callback = callback;
		this.loadingHidden = loadingHidden;

		mediaFlag = "";
		// Matching is case-sensitive: "png" maps to "30" and "apng" to "40", both with an empty
		// mediaFlag. Any other value, including "PNG", is kept as given with mediaFlag "1".
		if ("png".toLowerCase().equals(avatarType)) { // png
			this.avatarType = "30";
		} else if ("apng".toLowerCase().equals(avatarType)) { // "apng"
			this.avatarType = "40";
		} else {
			this.avatarType = avatarType;
			mediaFlag = "1";
		}

		this.imageUrl = imageUrl;
		this.mediaUrl = mediaUrl;
		this.soundUrl = soundUrl;

		// initViews must run before commandAvatarToday, because refreshAvatar changes the
		// visibility of the views it binds.
		initViews(activity);
		commandAvatarToday();
	}

	public void commandAvatarToday() {
		refreshAvatar();
	}

	/**
	 * An empty mediaUrl or "0" hides every child, including the loading view; otherwise the old
	 * player is released before the new branch is set up.
	 */
	private void refreshAvatar(){
		if (StringUtils.isNotEmpty(mediaUrl) && !"0".equals(mediaUrl)) {
			releasePlayers();

			
			if (AvatarUtil.getIsAPNG(this.avatarType, mediaFlag)) { // APNG
				apngBox.setVisibility(View.VISIBLE);
				avatarImage.setVisibility(View.GONE);
				detailViewBox.setVisibility(View.GONE);

				String url = ThumbnailUtil.getMediaThumbnail(this.mediaUrl, ThumbnailUtil.MediaThumbnailType._400);
				String soundUrl = ThumbnailUtil.getSoundUrl(this.soundUrl);
				String cover = ThumbnailUtil.getMediaThumbnail(this.imageUrl, ThumbnailUtil.MediaThumbnailType._400);

				// Positions follow the factory's APNG layout: slot 2 is the box, slots 4 to 6 are
				// cover, media and sound, slots 7 and 8 are booleans, and slots 9 and 10 are repeat
				// and delay.
				Object[] params = { null, null, apngBox, null, cover, url, soundUrl, true, false, repeatCount,
						startDelay, backgroundPlay };
				// playType 0 with videoType "40" selects the factory's APNG branch, which does not
				// read adaptiveUrl or userAgent, so null is passed. Slot 11 carries
				// backgroundPlay, which the factory reads as canPlayBackground.
				playerInf = ChocoPlayerFactory.createPlayer(activity, 0, -1, null, null, "40",
						params);

				// The loading view is hidden on the player's play event rather than when the
				// player is created.
				playerInf.setOnPlayListener(new ChocoPlayerInf.OnPlayListener() {
					@Override
					public void onStopped(ChocoPlayerInf playerInf) {
						if (callback != null) {
							callback.onLoaded();
						}
					}

					@Override
					public void onPlayed(ChocoPlayerInf playerInf) {
						if (callback != null) {
							callback.onFailed(new Exception("onPlayed"));
						}

						if (loadingView != null) {
							loadingView.setVisibility(View.GONE);
						}
					}
				});
			} else if (AvatarUtil.getIsPNG(this.avatarType)) { // PNG
				apngBox.setVisibility(View.GONE);
				avatarImage.setVisibility(View.VISIBLE);
				detailViewBox.setVisibility(View.GONE);
				// Clearing the APNG box drops any views left in it by an earlier APNG avatar.
				apngBox.removeAllViews();

				ImageViewKt.loadScaledView(
						this.avatarImage,
						ThumbnailUtil.getMediaThumbnail(this.imageUrl,
								ThumbnailUtil.MediaThumbnailType._400),
						this.imageListener);

				this.avatarImage.setOnClickListener(null);
			} else { // video
				apngBox.setVisibility(View.GONE);
				avatarImage.setVisibility(View.VISIBLE);
				detailViewBox.setVisibility(View.VISIBLE);
				apngBox.removeAllViews();

				// No player is made here. imageListener creates it once the thumbnail has loaded,
				// because it needs the image size, and reads videoUrl at that point.
				videoUrl = this.mediaUrl;
				ImageViewKt.loadScaledView(
						this.avatarImage,
						ThumbnailUtil.getMediaThumbnail(this.imageUrl,
								ThumbnailUtil.MediaThumbnailType._400),
						this.imageListener);
			}
		} else {
			apngBox.setVisibility(View.GONE);
			avatarImage.setVisibility(View.GONE);
			detailViewBox.setVisibility(View.GONE);
			loadingView.setVisibility(GONE);
		}
	}

	public interface Callback {
		public void onLoaded();
		public void onFailed(Throwable throwable);
	}

	/**
	 * Only the still and video branches load through this listener. For video, slot 0 of params is
	 * detailViewBox, which the factory reads on its legacy fallback, and slot 3 carries the
	 * thumbnail's width and height.
	 */
	ImageResultListener imageListener = new ImageResultListener() {
		@Override
		public void onLoaded(@NotNull ImageView view, @NotNull Object key, @NotNull LoadedImage loaded) {
			if (AvatarUtil.getIsPNG(avatarType)) {
				loadingView.setVisibility(View.GONE);
			} else {
				if( Utility.supportNewPlayer() )
				{
					Object[] params = { detailViewBox, new int[] { -1, -1 }, false,  new BitmapInfo(key.toString() , loaded.getWidth(), loaded.getHeight()), 0, null, null };
					Uri uriValue = Uri.parse(ThumbnailUtil.getVODUrl(videoUrl));
					// videoType "20" routes to the factory's video branch, which builds a
					// ChocoExoPlayer when supportNewPlayer holds. The same params array is then
					// passed to preparePlayer.
					playerInf = ChocoPlayerFactory.createPlayer(activity, 0, 3,  uriValue, null, "20", params);
					playerInf.preparePlayer( activity , params );
				}
				else
				{
					chocoPlayer = new ChocoPlayer(activity, detailViewBox, 0, false);
					chocoPlayer.setData(videoUrl, avatarImage);
					chocoPlayer.setSize(new BitmapInfo(key.toString() , loaded.getWidth(), loaded.getHeight()));
				}
				loadingView.setVisibility(View.GONE);
			}
			// callback.onLoaded fires for both still and video avatars once the thumbnail has
			// loaded.
			if (callback != null) callback.onLoaded();
		}

		@Override
		public void onFailed(@NotNull ImageView view, @NotNull Object key, @NotNull Exception ex) {
			loadingView.setVisibility(View.GONE);
			if (callback != null) callback.onFailed(ex);
		}
	};

}
