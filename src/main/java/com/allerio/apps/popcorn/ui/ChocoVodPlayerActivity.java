/*
 * Shows a full-screen video player for a URL passed in the launch Intent, first showing a
 * thumbnail image while playback is set up. onCreate reads the extras, finds the views and then
 * either prepares playback at once from the passed video size or waits for the thumbnail to load
 * and uses its size. Two player kinds share the player field: a ChocoPlayer built up front on
 * older setups, or a ChocoExoPlayer built during preparation. When the new full-screen mode flag
 * is on, accelerometer tilt drives the requested orientation. The playback position is saved on
 * pause and orientation changes and restored half a second later, but only while playback is
 * paused.
 */
package com.allerio.apps.popcorn.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.utils.DensityUtil;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.Utility;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;
import com.allerio.apps.popcorn.widget.player.ChocoPlayer;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.allerio.apps.popcorn.widget.player.exo.ChocoExoPlayer;
import com.allerio.apps.popcorn.widget.player.factory.ChocoPlayerFactory;
import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.image.LoadedImage;
import com.weldedex.minihompy9.ui.common.ImageResultListener;
import com.weldedex.minihompy9.ui.common.ImageViewKt;

import org.jetbrains.annotations.NotNull;

import tv.danmaku.ijk.media.widget.MediaControllerExo;
import tv.danmaku.ijk.media.widget.MediaControllerFullExo;

public class ChocoVodPlayerActivity extends BaseChocoFragmentActivity {

	public static final String EXTRA_KEY_VOD_URL = "vodUrl";
	public static final String EXTRA_KEY_THUMBNAIL_PATH = "thumbPath";
	public static final String EXTRA_KEY_PLAYER_TYPE = "playerType";
	public static final String EXTRA_KEY_START_POSITION = "startPosition";
	public static final String EXTRA_KEY_VOD_WIDTH = "vodWidth";
	public static final String EXTRA_KEY_VOD_HEIGHT = "vodHeight";
	public static final String EXTRA_KEY_USE_FULL_SCREEN = "useFull";

	private ImageView thumbnailView;

	private RelativeLayout playerArea;
	private ChocoPlayerInf player;
	private View loadingProgress;

	private String vodUrl;
	private String thumbnailPath;
	private int playerType;
	private long startPosition;
	private int vodWidth;
	private int vodHeight;
	private boolean useFullScreen = false;

	//회전 센서관련
	int unusedState = 0;					//이전상태 (사용되지 않음)
	/**
	 * Holds the latest accelerometer values array; only accelerometer events update it and
	 * rotationAngle.
	 */
	float[] sensorValues;					//현재 센서 값
	SensorEventListener sensorListener = null;
	Sensor accelerometerSensor;
	Sensor magneticSensor;
	Activity activity = null;
	SensorManager sensorManager = null;
	/**
	 * Starts at 0, so the first sensor event requests landscape unless the accelerometer has
	 * already reported another tilt.
	 */
	int rotationAngle = 0;

	boolean sensorEnabled = true;

	/**
	 * Used only for the delayed listener registration, so onPause can cancel it with
	 * removeCallbacksAndMessages(null) without touching other posts.
	 */
	private final Handler sensorHandler = new Handler();

	//회전시 동영상 재생위치 기억, 복원용
	int resumePosition = 0;

	public static void startActivity(Context context, String url, String thumbPath, int playerType) {
		// Passes a start position and size of 0, so scopeHelper always loads the thumbnail to
		// learn the video size.
		startActivity(context, url, thumbPath, playerType, 0, 0, 0, false);
	}

	public static void startActivity(Context context, String url, String thumbPath, int playerType, boolean fullScreen) {
		startActivity(context, url, thumbPath, playerType, 0, 0, 0, fullScreen);
	}

	/**
	 * Extras written here are read back in permissionHelper; the video is started from
	 * startPosition without a thumbnail round trip only when startPosition, vodWidth and vodHeight
	 * are all above 0.
	 */
	public static void startActivity(Context context, String url, String thumbPath, int playerType, long startPosition, int vodWidth, int vodHeight, boolean fullScreen) {
		Intent i = new Intent(context, ChocoVodPlayerActivity.class);
		i.putExtra(EXTRA_KEY_VOD_URL, url);
		i.putExtra(EXTRA_KEY_THUMBNAIL_PATH, thumbPath);
		i.putExtra(EXTRA_KEY_PLAYER_TYPE, playerType);
		i.putExtra(EXTRA_KEY_START_POSITION, startPosition);
		i.putExtra(EXTRA_KEY_VOD_WIDTH, vodWidth);
		i.putExtra(EXTRA_KEY_VOD_HEIGHT, vodHeight);
		i.putExtra(EXTRA_KEY_USE_FULL_SCREEN, fullScreen);
		context.startActivity(i);
	}


	@Override
	public String getScreenName() {
		return "채팅 > 영상 > 풀스크린";
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		// Static flag on the media controller class, set for the whole process each time this
		// screen is created.
		MediaControllerFullExo.isVideoReply = true;

		if(android.os.Build.VERSION.SDK_INT < 16) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		setContentView(R.layout.vod_play_layout);

		//방향값 처리
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// Order matters: permissionHelper fills the fields that scopeHelper reads, and
		// resultHelper finds loadingProgress and thumbnailView, which scopeHelper and the image
		// callback use.
		permissionHelper();
		resultHelper();
		scopeHelper();
	}

	@Override
	public void finish() {
		// In the new-player path the player is created only once preparation has run, so it can
		// still be null here.
		if(player != null) player.releasePlayer();
		player = null;
		super.finish();
	}

	private void permissionHelper() {
		vodUrl = ThumbnailUtil.getVODUrl(getIntent().getStringExtra(EXTRA_KEY_VOD_URL));
		thumbnailPath = ThumbnailUtil.getMediaThumbnail(getIntent().getStringExtra(EXTRA_KEY_THUMBNAIL_PATH),ThumbnailUtil.MediaThumbnailType._640);
		// Player type defaults to 1 and the size and start position default to 0 when the extras
		// are absent.
		playerType = getIntent().getIntExtra(EXTRA_KEY_PLAYER_TYPE, 1);
		startPosition = getIntent().getLongExtra(EXTRA_KEY_START_POSITION, 0);
		vodWidth = getIntent().getIntExtra(EXTRA_KEY_VOD_WIDTH, 0);
		vodHeight = getIntent().getIntExtra(EXTRA_KEY_VOD_HEIGHT, 0);
		useFullScreen = getIntent().getBooleanExtra(EXTRA_KEY_USE_FULL_SCREEN, false);
	}

	private void resultHelper() {
		View closeButton = findViewById(R.id.dialog_btn_close);
		closeButton.setVisibility(View.GONE);

		thumbnailView = (ImageView) findViewById(R.id.dialog_view_picture);
		loadingProgress = findViewById(R.id.dialog_loading_progress);
		loadingProgress.setVisibility(View.VISIBLE);
	}

	private void scopeHelper() {
		// The older path builds its ChocoPlayer here, before any size is known; the new path
		// leaves player null until playerPrepareForChocoExoPlayer runs.
		if(Utility.supportNewPlayer()) {
			playerArea = (RelativeLayout) findViewById(R.id.dialog_vod_area);
		} else {
			playerArea = (RelativeLayout) findViewById(R.id.dialog_vod_area_for_old);
			player = new ChocoPlayer(this, playerArea, playerType, true);
		}

		// A resumed view with a known size skips the thumbnail load, for example start 5000 with
		// 1280x720 prepares at once, while start 0 always loads the thumbnail first.
		if(startPosition > 0 && vodWidth > 0 && vodHeight > 0) {
			BitmapInfo bitmapInfo = new BitmapInfo();
			bitmapInfo.bitmapWidth = vodWidth;
			bitmapInfo.bitmapHeight = vodHeight;
			playerPrepare(bitmapInfo);
			loadingProgress.setVisibility(View.GONE);
			if(sensorEnabled)
			lifecycleHandler();
			// lifecycleHandler must run after playerPrepare, because it reads the player's media
			// controller.
			player.startPlayer();
		} else {
			ImageViewKt.loadScaledView(thumbnailView, thumbnailPath, createImageResultListener());
		}
	}

	/**
	 * Builds the tilt listener only in the new full-screen mode and always attaches a full-screen
	 * listener to the media controller; the listener is registered later, in onResume.
	 */
	private void lifecycleHandler() {
		if(MediaControllerFullExo.isNewFullScreenMode) {
			accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			sensorListener = new SensorEventListener() {
				@Override
				public void onSensorChanged(SensorEvent event) {
					//가속도 값의 x, y 기울기로 회전 각도 판단
					if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
						sensorValues = event.values;
						float x = event.values[0];
						float y = event.values[1];
						// Example: holding the device on its side gives about x = 9.8, y = 0,
						// which matches the first branch and sets 0; upright gives about x = 0, y
						// = 9.8, which sets -90.
						if (x > 5 && y < 5) {
							rotationAngle = 0;
						} else if (x < -5 && y > -5) {
							rotationAngle = 180;
						} else if (x > -5 && y > 5) {
							rotationAngle = -90;
						} else if (x < 5 && y < -5) {
							rotationAngle = 90;
						}
					}

					if(MediaControllerFullExo.isNewFullScreenMode) {

						// Angles 0 and 180 lock to sensor landscape and ±90 to sensor portrait;
						// the position is saved first so the restart after rotation can seek back
						// to it.
						if (rotationAngle == 0 || rotationAngle == 180) {
							savePlaybackPosition();
							activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
						} else if (rotationAngle == 90 || rotationAngle == -90) {
							savePlaybackPosition();
							activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
						}
					}
				}

				@Override
				public void onAccuracyChanged(Sensor sensor, int accuracy) {
					//Unused.
				}
			};
		}

		player.getMediaController().setOnFullScreenListener(new MediaControllerExo.OnFullScreenListener() {
			@Override
			public void onFullScreenMode(boolean isFull) {
				// Both branches pass a portrait Configuration to onConfigurationChanged, which
				// resizes the player area to the current display and restores the saved position.
				if (isFull) {
					Configuration conf = new Configuration();
					conf.orientation = Configuration.ORIENTATION_PORTRAIT;
					onConfigurationChanged(conf);
				} else {
					Configuration conf = new Configuration();
					conf.orientation = Configuration.ORIENTATION_PORTRAIT;
					onConfigurationChanged(conf);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume; restorePlaybackPosition waits 500 before acting and seeks only if
		// the player is paused.
		restorePlaybackPosition();

		//센서 리스너는 1초 뒤에 등록한다.
		if(sensorEnabled)
		if(MediaControllerFullExo.isNewFullScreenMode) {
			// The listener is registered with a 1 s delay. If onPause runs within that second, the
			// pending registration is cancelled there.
			sensorHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					sensorManager.registerListener(sensorListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
					sensorManager.registerListener(sensorListener, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
				}
			},1000);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		savePlaybackPosition();

		if(sensorEnabled)
		if(MediaControllerFullExo.isNewFullScreenMode) {
			// Drops a registration still waiting from onResume, so the listener cannot be
			// registered after the screen has paused.
			sensorHandler.removeCallbacksAndMessages(null);
			sensorManager.unregisterListener(sensorListener);
		}

	}

	private ImageResultListener createImageResultListener() {
		return new ImageResultListener() {
			@Override
			public void onLoaded(@NotNull ImageView view, @NotNull Object options, @NotNull LoadedImage result) {
				// Skips building a player once the activity is finishing, since finish has already
				// released the old one.
				if(isFinishing()) {
					return;
				}
				loadingProgress.setVisibility(View.GONE);
				// The loaded thumbnail's width and height stand in for the video size when it was
				// not passed in.
				playerPrepare(new BitmapInfo(options.toString(), result.getWidth(), result.getHeight()));
				if(sensorEnabled)
				lifecycleHandler();
				player.startPlayer();
			}
			@Override
			public void onFailed(@NotNull ImageView view, @NotNull Object options, @NotNull Exception result) {
				// On failure only the spinner is hidden; no player is prepared or started.
				loadingProgress.setVisibility(View.GONE);
			}
		};
	}

	/**
	 * Picks the same branch as scopeHelper, so the player created there matches the cast used in
	 * the prepare method.
	 */
	public void playerPrepare(BitmapInfo bitmapInfo) {
		if(Utility.supportNewPlayer()) {
			playerPrepareForChocoExoPlayer(bitmapInfo);
		} else {
			playerPrepareForChocoPlayer(bitmapInfo);
		}
	}

	public void playerPrepareForChocoExoPlayer(BitmapInfo bitmapInfo) {
		player =  ChocoPlayerFactory.createPlayer(this, 1, 3, Uri.parse(vodUrl), null, null, null);

		int playerWidth = -1;
		int playerHeight = -1;
		// Only portrait video gets an explicit size: screen width, and a height scaled by the
		// video's aspect ratio. For 720x1280 on a 1080-pixel-wide screen, 1280 / 720 * 1080 =
		// 1920. Landscape or square video passes -1 for both values.
		if (bitmapInfo.bitmapHeight > bitmapInfo.bitmapWidth) {
			playerWidth = DensityUtil.getScreenWidth(ChocoVodPlayerActivity.this);
			playerHeight = (int) ((float) bitmapInfo.bitmapHeight / (float) bitmapInfo.bitmapWidth * (float) playerWidth);
		}

		Object[] prepareParams = new Object[]{ playerArea, new int[]{ playerWidth, playerHeight }, useFullScreen, bitmapInfo, 1, null, null };
		((ChocoExoPlayer)player).preparePlayer(this, prepareParams, startPosition);
		TextView totalTime = (TextView) ((ChocoExoPlayer)player).getMediaController().findViewById(R.id.mediacontroller_time_total);
		totalTime.setTextColor(Color.WHITE);
	}

	/**
	 * Hands the URL, the thumbnail view, the size and the start position to the ChocoPlayer
	 * created in scopeHelper.
	 */
	public void playerPrepareForChocoPlayer(BitmapInfo bitmapInfo) {
		findViewById(R.id.dialog_vod_area_for_old).setVisibility(View.GONE);
		playerArea.setVisibility(View.VISIBLE);

		((ChocoPlayer)player).setData(vodUrl, thumbnailView);
		((ChocoPlayer)player).setSize(bitmapInfo);
		((ChocoPlayer)player).setPlayerPosition(startPosition);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Sizes the player area to the full display after each change, including the calls made
		// from the full-screen listener.
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = getResources().getDisplayMetrics().heightPixels;

		playerArea.getLayoutParams().width = width;
		playerArea.getLayoutParams().height = height;

		if(player != null) {
			if(player instanceof ChocoExoPlayer) {
				((ChocoExoPlayer)player).changeOrientation(newConfig.orientation);
			} else {
				player.setLayoutParams();
			}
		}

		restorePlaybackPosition();
	}

	//정지 상태이면 현재 재생 위치를 저장한다.
	private void savePlaybackPosition() {
		// Saves only while paused (playWhenReady false), so a playing video's position is never
		// stored here.
		if(player != null && player instanceof  ChocoExoPlayer) {
			if (!((ChocoExoPlayer) player).getPlayWhenReady()) {
				resumePosition = (int) ((ChocoExoPlayer) player).getCurrentPosition();
			}
		}
	}

	//정지 상태이면 0.5초 뒤 저장된 재생 위치로 이동한다.
	private void restorePlaybackPosition() {
		// Uses a new Handler, not sensorHandler, so onPause does not cancel this post.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(player != null && player instanceof  ChocoExoPlayer) {
					if (!((ChocoExoPlayer) player).getPlayWhenReady()) {
						// Seeks one unit before the saved value and skips values of 0 or 1; for
						// example, a saved 12000 seeks to 11999.
						if(resumePosition > 1) {
							((ChocoExoPlayer) player).seekTo(resumePosition-1);
						}
					}
				}
			}
		},500);
	}

}
