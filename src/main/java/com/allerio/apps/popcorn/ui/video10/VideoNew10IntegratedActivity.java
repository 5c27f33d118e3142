/*
 * Records a clip of up to ten seconds while the record button is held, plays it back, and then
 * either returns it to the caller or uploads it. onCreate wires the views and asks for permission,
 * onResume opens the camera, and surfaceCreated builds the EGL context, camera texture, muxer and
 * encoders around that camera. Each camera frame goes through CaptureHandler on the main thread to
 * drawFrame, which draws it to the screen and, while recording, also to the encoder surface with
 * pause gaps removed from the timestamps. CaptureHandler is the audio encoder's callback; its
 * setCaptureTime calls drive the countdown, and at ten seconds or on done it stops the muxer and
 * switches to playback. The recording flags, timestamp fields and GL objects are shared by these
 * steps, and resetRecording returns all of them to their initial state.
 */
package com.allerio.apps.popcorn.ui.video10;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.upload.AvatarUploadMultiPartsCommand;
import com.allerio.apps.popcorn.command.upload.VideoUploadMultiPartsCommand;
import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.common.ExternalPath;
import com.allerio.apps.popcorn.model.mov.ChannelListItem;
import com.allerio.apps.popcorn.model.mov.VodInfo;
import com.allerio.apps.popcorn.model.registration.AddtionalInfoItem;
import com.allerio.apps.popcorn.model.upload.ModelUploadService;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.ui.base.BaseChocoFragmentActivity;
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener;
import com.allerio.apps.popcorn.ui.registration.photoVideo.MoreInfoFActivity;
import com.allerio.apps.popcorn.ui.video10.camera.CameraUtils;
import com.allerio.apps.popcorn.ui.video10.grafika.AspectFrameLayout;
import com.allerio.apps.popcorn.ui.video10.grafika.EglCore;
import com.allerio.apps.popcorn.ui.video10.grafika.FullFrameRect;
import com.allerio.apps.popcorn.ui.video10.grafika.Texture2dProgram;
import com.allerio.apps.popcorn.ui.video10.grafika.WindowSurface;
import com.allerio.apps.popcorn.ui.video10.mediacodec.AbstractEncoder;
import com.allerio.apps.popcorn.ui.video10.mediacodec.CircularAudioEncoder;
import com.allerio.apps.popcorn.ui.video10.mediacodec.CircularVideoEncoder;
import com.allerio.apps.popcorn.ui.video10.mediacodec.MediaMuxerWrapper;
import com.allerio.apps.popcorn.ui.video10.recorder.Util;
import com.allerio.apps.popcorn.utils.DeviceUtils;
import com.allerio.apps.popcorn.utils.MediaScan;
import com.allerio.apps.popcorn.utils.ThumbnailUtil;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.allerio.apps.popcorn.utils.imagedisplay.BitmapInfo;
import com.allerio.apps.popcorn.utils.permission.DefinePermission;
import com.allerio.apps.popcorn.utils.permission.PermissionUtils;
import com.allerio.apps.popcorn.widget.circularprogressbar.CircularProgressBar;
import com.allerio.apps.popcorn.widget.circularprogressbar.RateTextCircularProgressBar;
import com.allerio.apps.popcorn.widget.dialog.CustomDialog;
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder;
import com.allerio.apps.popcorn.widget.player.ChocoPlayerInf;
import com.allerio.apps.popcorn.widget.player.exo.ChocoExoPlayer;
import com.allerio.apps.popcorn.widget.player.factory.ChocoPlayerFactory;
import com.pelridor.minihompy.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class VideoNew10IntegratedActivity extends BaseChocoFragmentActivity implements SurfaceTexture.OnFrameAvailableListener
                                                                                     , SurfaceHolder.Callback
                                                                                     , View.OnClickListener {

    /**
     * Shared formatter behind createTimestampName: year, month, day, hour, minute and second
     * joined by hyphens in local time, so two names made within the same second are identical.
     */
    private static final SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);

    /**
     * Request code startActivityForResultFromChat passes to startActivityForResult;
     * REQUEST_CODE_AVTAR_MODULE plays the same role for startActivityForAvatarModule.
     */
    public static final int REQUEST_CODE_AVATAR_VIDEO = 1;
    public static final int REQUEST_CODE_HOMPY_VIDEO = 2;
    public static final int REQUEST_CODE_AVTAR_MODULE = 3;

    /**
     * Stays -1 until the register button sets REGI_TO_MOVIE; it picks the default title in
     * startMoreInfoActivity, the branch taken in onActivityResult, and the upload command and
     * success message in setVideo10Upload.
     */
    private int mRegisterType = -1;

	public static final int MIN_REC_TIME_FOR_MOVIE_UPLOAD = 3;	/* minimum recorded seconds before the done button is shown */

	/**
	 * Intent extra key read in onCreate into mAvatarRequestFrom. REACTION_REPLY and CHAT_REPLY
	 * make the ten-second limit return a thumbnail at once. AVATAR_FROM_HOMPY and
	 * AVATAR_FROM_AVATAR_MODULE hide the register button in playback and receive RESULT_OK after a
	 * successful upload.
	 */
	public static String REQUEST_AVATAR_FROM = "REQUEST_AVATAR_FROM";
	public static String AVATAR_FROM_HOMPY = "AVATAR_FROM_HOMPY";
	public static String AVATAR_FROM_REACTION_REPLY = "REACTION_REPLY";
	public static String AVATAR_FROM_CHAT_REPLY = "CHAT_REPLY";
	public static String AVATAR_FROM_AVATAR_MODULE = "AVATAR_FROM_AVATAR_MODULE";
	public static String AVATAR_BITMAP_VIDEO_THUMB = "AVATAR_BITMAP_VIDEO_THUMB";	//result 로 User 10 초 컨텐츠 리턴 할수 있도록 사용됨.
	/**
	 * Pixel size of the extracted thumbnail bitmap, put into the result by returnThumbnailResult.
	 */
	public static String AVATAR_BITMAP_VIDEO_THUMB_WIDTH = "AVATAR_BITMAP_VIDEO_THUMB_WIDTH";
	public static String AVATAR_BITMAP_VIDEO_THUMB_HEIGHT = "AVATAR_BITMAP_VIDEO_THUMB_HEIGHT";
	/**
	 * Capture file path for playback; the same path is also set as the result intent's data.
	 */
	public static String AVATAR_URL_VIDEO_PLAY = "AVATAR_URL_VIDEO_PLAY";
	
	/**
	 * Values for mRegisterType; the type is also passed to the more info screen.
	 */
	public static int REGI_TO_MOVIE = 2;	
	public static int REGI_TO_AVATAR = 1;	
	
	
	private ChocoApplication chocoApp;
	private User userInfo;
	public static final String SAVE_FILE_PNG_EXT = ".png";
	public static final int REQUEST_MORE_INFO = 100;

	/**
	 * Full-screen dim popup made by initUploadPopup; uploadLayout, uploadProgressBar and
	 * uploadRatioText belong to its view and exist only after the first upload starts.
	 */
	private PopupWindow popupWindow2;	
	private String folderName;
	private RateTextCircularProgressBar uploadProgressBar;
    /**
     * Made in surfaceCreated and released in resetRecording. While it is null, presses on the
     * record button are ignored and drawFrame encodes nothing.
     */
    private MediaMuxerWrapper muxerWrapper = null;

	@Override
	public void onStart() {
		super.onStart();
	}

	private ChocoPlayerInf player = null;
	private SurfaceHolder surfaceHolder = null;
	private SurfaceView surfaceView = null;  
	private Handler showSurfaceHandler = null;
	private Handler playerLayoutHandler = null;
	private ImageView closeButton = null;
	private ImageView clearButton = null;
	private ImageView changeModeButton = null;
	private RelativeLayout registerPanelLayout = null;
	private TextView extraInfoText = null;
	private LinearLayout regiLayout = null;
	private TextView registerText = null;
	private TextView doneText = null;
	private Button recordButton = null;
	/**
	 * Toggled by changeModeButton; openCamera falls back to the default camera when no camera has
	 * this facing.
	 */
	private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
	private CircularProgressBar progressBar = null;
	private boolean scrapEnabled = true;	/* 저장 상태 */
	/**
	 * Default "-1" matches the widget sequence set in setDefaultMoreInfo until the more info
	 * screen returns a folder.
	 */
	private String folderId = "-1";	/* 폴더 */
	private String tag = "";
	private String description = "";
	private String title = "";	/* 제목 */
	private boolean snsPostChecked = false;
	private String postEmail = null;
	private boolean snsLogin = false;
	private RelativeLayout uploadLayout = null;
	private TextView uploadRatioText = null;
	/**
	 * Made on the main thread in onCreate, so upload progress posted from any thread reaches
	 * uploadProgressBar on that thread; progressWhat is the message code it uses.
	 */
	private Handler progressHandler = null;
	private int progressWhat = 0;
	/**
	 * Set by setupLayoutSizes to the 3:4 preview area and given to the player as its view size; -1
	 * until then.
	 */
	private int previewHeight = -1;
	private int previewWidth = -1;
	private RelativeLayout progressLayout = null;
	private String mAvatarRequestFrom = null;
	private boolean wallpaperInput = false;
	
	/**
	 * GL and encoder objects for one camera session. surfaceCreated creates them in dependency
	 * order and resetRecording releases each one and sets it to null.
	 */
	private EglCore eglCore;
    private WindowSurface windowSurface;
    private CircularAudioEncoder audioEncoder;
	private SurfaceTexture surfaceTexture;
	private VideoNew10IntegratedActivity.CaptureHandler captureHandler;
	private Camera camera;
	private FullFrameRect fullFrameRect;
	
	/**
	 * 4x4 texture transform filled by SurfaceTexture.getTransformMatrix for each frame and used by
	 * both draw passes in drawFrame.
	 */
	private final float[] transformMatrix = new float[16];
	/**
	 * External texture that the camera preview writes into through surfaceTexture.
	 */
	private int textureId;
	private int frameCount;
	private CircularVideoEncoder videoEncoder;
	private WindowSurface encoderSurface;
	
    /**
     * Kept in the camera API's units of frames per second times 1000: openCamera passes 30 * 1000,
     * and surfaceCreated divides by 1000, so 30000 gives 30 fps to the encoder.
     */
    private int previewFps;
	private static final int REQUEST_CODE_PERMISSION = 31;
    private File captureFile = null;
    /**
     * Full path of the .mp4 in the capture folder under public Movies. It is set once permission
     * is granted and is null when that folder cannot be written. The muxer, the player and both
     * result intents read it.
     */
    private String capturePath = null;
    private final String fileExtension = ".mp4";

    /**
     * Time value of the first progress update after a reset; updateRecordProgress measures elapsed
     * time from it.
     */
    private long mRecordStartTime = 0;
    /**
     * True until the first progress update. confirmExit also uses it to tell whether anything was
     * recorded.
     */
    private boolean mNeedsStartTime = true;
    /**
     * Whole recorded seconds; the touch handler shows the done button once this reaches
     * MIN_REC_TIME_FOR_MOVIE_UPLOAD.
     */
    private int mElapsedSeconds = 0;
    /**
     * Set by the done button and by the ten-second limit. Once true, touch presses stop recording,
     * progress updates are dropped and onResume drives the player instead of the camera. Only the
     * clear button sets it back to false.
     */
    private boolean mRecordingFinished = false;
    /**
     * Presentation time of the last encoded frame, in SurfaceTexture nanoseconds; 0 means no frame
     * has been encoded since the last reset.
     */
    long mLastTimestamp = 0;
    /**
     * Set by pauseCapture. The next encoded frame in drawFrame uses it to measure the gap and then
     * clears it.
     */
    boolean paused = false;
    /**
     * Amount subtracted from camera timestamps so that paused time is left out of the encoded
     * video.
     */
    private long mTimeOffset = 0;
    long presentationTime = 0;

	private ArrayList<ChannelListItem> channelList = null;

    /**
     * Holder returned by extractThumbnail: the PNG path and the decoded first frame, which is null
     * when no frame could be read.
     */
    public static class thumbnailResult{
		public String savedFullPath;
		public Bitmap thumbnail;
	}



	/**
	 * Plain launch with no result. mAvatarRequestFrom stays null, so the register button is shown
	 * in playback. Nothing starts when external storage is unavailable; a toast is shown instead.
	 */
	public static void start(Context Context){
		if(!ExternalPath.isExternalStorage()) {
			// external 사용 못하는 경우.
			ToastManager.showToast(Context, R.string.str_video10_disable_extern_storage);
		} else {
			Intent service = new Intent(Context, VideoNew10IntegratedActivity.class);
			Bundle b = new Bundle();
			b.putBoolean("video10FromChat", false);
			service.putExtras(b);
			Context.startActivity(service);
		}
	}

    /**
     * Launches a chat reply. With CHAT_REPLY the recording ends at ten seconds, and the thumbnail
     * path and clip path come back through onActivityResult.
     */
    public static void startActivityForResultFromChat(Activity Context){
		Intent intent = new Intent(Context, VideoNew10IntegratedActivity.class);
		intent.putExtra(VideoNew10IntegratedActivity.REQUEST_AVATAR_FROM, VideoNew10IntegratedActivity.AVATAR_FROM_CHAT_REPLY);
		((Activity)Context).startActivityForResult(intent,  REQUEST_CODE_AVATAR_VIDEO);
	}


	/**
	 * Launches for the avatar module. That source hides the register button in playback and gets
	 * RESULT_OK after a successful upload.
	 */
	public static void startActivityForAvatarModule(Activity Context){
		Intent intent = new Intent(Context, VideoNew10IntegratedActivity.class);
		intent.putExtra(VideoNew10IntegratedActivity.REQUEST_AVATAR_FROM, VideoNew10IntegratedActivity.AVATAR_FROM_AVATAR_MODULE);
		((Activity)Context).startActivityForResult(intent, REQUEST_CODE_AVTAR_MODULE);
	}


	/**
	 * Passes only EXTRA_OUTPUT and return-data. onCreate reads only REQUEST_AVATAR_FROM, so this
	 * runs the same flow as start, except that the caller receives the result.
	 */
	public static void startActivityForResultFromGallery( Activity Context, int requestCode, Uri tempUri){
		Intent intent = new Intent(Context, VideoNew10IntegratedActivity.class);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
		intent.putExtra("return-data", true);
		((Activity)Context).startActivityForResult(intent, requestCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Must run before setContentView, because a window feature cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// API 19 is also the level at which onWindowFocusChanged applies immersive flags; older
		// releases get a separate layout.
		if (android.os.Build.VERSION.SDK_INT < 19) {
			this.setContentView(R.layout.video_new10_weldedex_layout_for_old);
		} else {
			setContentView(R.layout.video_new10_weldedex_layout);
		}

        Intent intent =  this.getIntent();
        mAvatarRequestFrom = intent.getStringExtra(VideoNew10IntegratedActivity.REQUEST_AVATAR_FROM);
		Timber.i("mAvatarRequestFrom="+mAvatarRequestFrom);

        // arg1 carries the percentage computed in the upload listener's onProgress.
        progressHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				int progress = msg.arg1;

				uploadProgressBar.setProgress(progress);


			}
		};

		surfaceView = (SurfaceView)this.findViewById(R.id.continuousCapture_surfaceView);
		surfaceHolder = surfaceView.getHolder();
		// Once the surface exists, surfaceCreated builds the GL pipeline on top of the camera that
		// onResume opened.
		surfaceHolder.addCallback(this);
		closeButton = (ImageView)findViewById(R.id.closeBtn);
		closeButton.setOnClickListener(this);
		clearButton = (ImageView)findViewById(R.id.clearBtn);
		clearButton.setOnClickListener(this);
		changeModeButton = (ImageView)findViewById(R.id.changeModeBtn);
		changeModeButton.setOnClickListener(this);
		registerPanelLayout = (RelativeLayout)findViewById(R.id.registerPannelLayout);

		recordButton = (Button)findViewById(R.id.recordBtn);
		progressLayout = (RelativeLayout)findViewById(R.id.progressLayout);
		progressLayout.setVisibility(View.VISIBLE);


		extraInfoText = (TextView)findViewById(R.id.ibExtraInfo);
		extraInfoText.setOnClickListener(this);
		// The extra info, register and done controls stay hidden until recording or playback calls
		// for them.
		extraInfoText.setVisibility(View.GONE);
		regiLayout = (LinearLayout)findViewById(R.id.ibRegiLayout);
		registerText = (TextView)findViewById(R.id.ibRegister);
		registerText.setOnClickListener(this);
		regiLayout.setVisibility(View.GONE);
		doneText = (TextView)findViewById(R.id.ibDone);
		doneText.setOnClickListener(this);
		doneText.setVisibility(View.GONE);

		 
		// Needs registerPanelLayout to be looked up first, because it changes that view's layout
		// params.
		setupLayoutSizes();
		
		 // Used by the clear and switch-camera buttons. Hiding the SurfaceView and showing it
		 // again one second later makes Android destroy and recreate its surface, so
		 // surfaceCreated rebuilds the pipeline around the newly opened camera.
		 showSurfaceHandler = new Handler(){
			 @Override
			 public void handleMessage(Message msg) {
				 surfaceView.setVisibility(View.VISIBLE);
			 }
		 };

        playerLayoutHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				RelativeLayout videoMainLayout = (RelativeLayout) findViewById(R.id.playerMainLayout);
				videoMainLayout.setVisibility( View.VISIBLE );
			}
		};


		// Press and hold records and release pauses, so several presses add up to one clip. The
		// listener returns false, so the button still receives its normal touch handling.
		recordButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction() ) {
					case MotionEvent.ACTION_DOWN:
					{
						// muxerWrapper is null until surfaceCreated succeeds, and after the limit
						// or done more recording is refused.
						if (muxerWrapper != null && mRecordingFinished == false) {
							clearButton.setVisibility(View.INVISIBLE);
							changeModeButton.setVisibility(View.INVISIBLE);
							closeButton.setVisibility( View.INVISIBLE);

							startCapture();
						}
					}
					break;
					case MotionEvent.ACTION_UP:
						{
							if (muxerWrapper != null && mRecordingFinished == false) {
								pauseCapture();
							}
                            clearButton.setVisibility(View.VISIBLE);
                            closeButton.setVisibility( View.VISIBLE);
                            // With the minimum of 3, the done button appears on the first release
                            // after three whole seconds have been recorded.
                            if (mElapsedSeconds >= MIN_REC_TIME_FOR_MOVIE_UPLOAD) {
                                doneText.setVisibility(View.VISIBLE);
                            }
							// Keeps click semantics for accessibility services, since the touch
							// listener handles this gesture itself.
							v.performClick();
						}
						break;
				}
				return false;
			}
		});
        // The implicit Handler constructor binds to the main looper here, so frame draws and
        // encoder callbacks all run on the main thread that owns the EGL context.
        captureHandler = new VideoNew10IntegratedActivity.CaptureHandler(this);
        // Zero elapsed seconds shows the full ten.
        showCountdownDigit(0);
		progressBar = (CircularProgressBar)findViewById(R.id.ten_progress_bar);
		setupProgressBar();

		chocoApp = ChocoApplication.getInstance();
		userInfo = chocoApp.getLoginUser();

		// Needs userInfo loaded first, because the default VodInfo uses the user number and
		// nickname.
		setDefaultMoreInfo();


		// Runs when the permission dialog is answered later. On a grant it does the same setup as
		// the immediate path below; on a denial it closes the activity.
		mOnPermissionResultListener = new OnPermissionResultListener() {
			@Override
			public void onPermissionResult(int requestCode) {
				if (requestCode == REQUEST_CODE_PERMISSION) {
					if (PermissionUtils.checkPermission(VideoNew10IntegratedActivity.this, DefinePermission.Permission.LIST_VIDEO_10)) {
						clearOldCaptures();
						capturePath = getCaptureFile(Environment.DIRECTORY_MOVIES, fileExtension);
						surfaceView.setVisibility(View.VISIBLE);
					} else {
						ToastManager.showCardToast(VideoNew10IntegratedActivity.this, PermissionUtils.getPermissionFailString(VideoNew10IntegratedActivity.this, DefinePermission.Permission.LIST_VIDEO_10));
						VideoNew10IntegratedActivity.this.finish();
					}
				}
			}
		};
		// When this returns true, the capture path is prepared right away; otherwise the listener
		// above does it.
		if (PermissionUtils.shouldShowRequestPermission(VideoNew10IntegratedActivity.this, R.string.str_permission_function_10_video, DefinePermission.Permission.LIST_VIDEO_10, REQUEST_CODE_PERMISSION, mOnPermissionResultListener)) {
			// Old sample folders are removed before a new capture path is chosen.
			clearOldCaptures();
			capturePath = getCaptureFile(Environment.DIRECTORY_MOVIES, fileExtension);
			surfaceView.setVisibility(View.VISIBLE);
		}

		if ((mAvatarRequestFrom != null) && (mAvatarRequestFrom.equals(AVATAR_FROM_REACTION_REPLY) == true) ) {
			// no extra setup for reaction replies
		} else if ((mAvatarRequestFrom != null) && (mAvatarRequestFrom.equals(AVATAR_FROM_CHAT_REPLY) == true)) {
			// no extra setup for chat replies
		}

		// Default result, so close, back or a failed thumbnail extraction returns RESULT_CANCELED.
		setResult(RESULT_CANCELED);
	}

	/**
	 * For example, a 1080x2340 screen gives a 1080x1440 preview and leaves 900 px below it. If the
	 * panel needs 300 px, it gets a bottom margin of (2340 - 1440 - 300) / 2 = 300. When the panel
	 * does not fit, a 30% black background is shown behind it instead.
	 */
	private void setupLayoutSizes(){

        int screenHeight = DeviceUtils.getScreenHeight(this);
        int screenWidth = DeviceUtils.getScreenWidth(this);
        int videoHeight = (int)(screenWidth * 4.f / 3);
        int videoBottomMargin = screenHeight - videoHeight;
        int videoUIHeight = (int)this.getResources().getDimension(R.dimen.ten_sec_video_bottom);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)registerPanelLayout.getLayoutParams();
        if(videoBottomMargin > videoUIHeight) {
            params.bottomMargin = (screenHeight - videoHeight - videoUIHeight) / 2;
            registerPanelLayout.setLayoutParams(params);
        } else {
			View background = registerPanelLayout.findViewById(R.id.bottomBg);
			background.setVisibility(View.VISIBLE);
			background.setBackgroundColor(getResources().getColor(android.R.color.black));
			background.setAlpha(0.3f);
        }
        previewHeight = videoHeight;
        previewWidth = screenWidth;
	}
	
	/**
	 * s is the saved PNG path. The result carries it, its size and the clip path, and finishing
	 * the activity delivers it to the caller.
	 */
	private void returnThumbnailResult(String s, int width, int height) {

		Intent intent = new Intent();
		String url = getCapturePath();	//비디오 일때
		Timber.i("url="+url);
		intent.putExtra(VideoNew10IntegratedActivity.AVATAR_BITMAP_VIDEO_THUMB, s);	//file path of thumbnail .
		intent.putExtra(VideoNew10IntegratedActivity.AVATAR_BITMAP_VIDEO_THUMB_WIDTH, width);
		intent.putExtra(VideoNew10IntegratedActivity.AVATAR_BITMAP_VIDEO_THUMB_HEIGHT, height);
		intent.putExtra(VideoNew10IntegratedActivity.AVATAR_URL_VIDEO_PLAY, url);
		intent.setData(Uri.parse(url));
		setResult(RESULT_OK,intent);
		finish();
		
	}

	@Override
	public void onClick(View view) {

		// Each branch compares the clicked view with a stored field. The record button is handled
		// by its touch listener instead.
		if (view.equals(closeButton) == true) {
			confirmExit();
		}
		else if (view.equals(clearButton) == true) {

            // Clearing discards the clip and returns to preview. The surface callback is removed
            // before it is added again so that it is never registered twice, because onPause may
            // already have removed it.
            mRecordingFinished = false;

            surfaceView = (SurfaceView)this.findViewById(R.id.continuousCapture_surfaceView);
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(this);
            surfaceHolder.addCallback(this);

            releasePlayer();
            resetRecording();
            // openCamera throws if a camera is still open, so resetRecording has to release it
            // first. capturePath is not changed, so the next recording targets the same file.
            openCamera(1280, 720, 30, cameraFacing);
            setPreviewMode(true);
            surfaceView.setVisibility(View.INVISIBLE);
            showSurfaceHandler.sendEmptyMessageDelayed(0, 1000);

		}
		else if (view.equals(changeModeButton) == true) {

			if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
			} else {
				cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
			}
			// Any partial recording is thrown away before the other camera is opened.
			resetRecording();
			openCamera(1280, 720, 30, cameraFacing);
			surfaceView.setVisibility(View.INVISIBLE);
			showSurfaceHandler.sendEmptyMessageDelayed(0, 1000);

		}
		else if (view.equals(extraInfoText) == true) {

			// Stops playback before the more info screen opens; its answer arrives in
			// onActivityResult under REQUEST_MORE_INFO.
			player.stopPlayer();
			startMoreInfoActivity();
			
		}
        else if (view.equals(doneText) == true) {

            // Setting the flag first drops any further progress updates. The stop itself runs as a
            // queued CaptureHandler message, which then starts playback.
            mRecordingFinished = true;
			captureHandler.requestStop();
        }
		else if (view.equals(registerText) == true) {
			// Returns the clip path as RESULT_OK data and closes; this branch uploads nothing.
			mRegisterType = REGI_TO_MOVIE;
			player.stopPlayer();
			Intent intent = new Intent();
			intent.setData( Uri.parse(getCapturePath()));
			setResult(RESULT_OK, intent);
			finish();
		}

	}

	/**
	 * Stops the player, starts the upload, and asks the media scanner to index the video folder.
	 */
	private void uploadAndScan(){
		
		player.stopPlayer();
		player.getMediaController().hide();
		setVideo10Upload(getCapturePath());
        MediaScan.startFileMediaScan(this, Util.getVideoFolderPath().toString());
	}
	/**
	 * The upload runs only if the user confirms in the dialog.
	 */
	private void stopPlayerAndShowDialog(){
		
		player.stopPlayer();
		player.getMediaController().hide();
		showAvatarRegisterDialog();

	}
	/**
	 * Only reaction and chat replies take this path. Recording is stopped and every capture
	 * resource is released before the file is read back for its first frame.
	 */
	private void returnReactionThumbnail(){
		
		if ( (mAvatarRequestFrom != null) && (mAvatarRequestFrom.equals(AVATAR_FROM_REACTION_REPLY) || mAvatarRequestFrom.equals(AVATAR_FROM_CHAT_REPLY))) {
			stopMuxer();
			resetRecording();
			thumbnailResult result = extractThumbnail(getCapturePath());//[ "local full path of thumbnail", <bitmap> ]
			if (result.thumbnail == null) {
				// No frame could be read, so the RESULT_CANCELED set in onCreate is returned.
				finish();
				return;
			}
			returnThumbnailResult( result.savedFullPath, result.thumbnail.getWidth(), result.thumbnail.getHeight() );

		}

	}


	/**
	 * Every failure is only printed. A savedFullPath is therefore always returned, but thumbnail
	 * may be null and the PNG may not have been written, so callers must check thumbnail.
	 */
	public static thumbnailResult extractThumbnail(String videoPath) {
		thumbnailResult mydata = new thumbnailResult();
		MediaMetadataRetriever mMetaRetriever = new MediaMetadataRetriever();

		try {
			mMetaRetriever.setDataSource(videoPath);
			mMetaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);


			// Time 0 requests the frame at the start of the clip; the value is in microseconds.
			mydata.thumbnail = mMetaRetriever.getFrameAtTime(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The PNG goes into the same folder as the captures and gets a timestamp name taken when
		// it is saved.
		File save= new File (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Weldedex");
		File cacheFile= new File (save , createTimestampName()+ SAVE_FILE_PNG_EXT);
		FileOutputStream out = null;
		mydata.savedFullPath = cacheFile.toString();
		try{
			out = new FileOutputStream(mydata.savedFullPath);
			// PNG is lossless, so Bitmap.compress ignores the quality argument of 100.
			mydata.thumbnail.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return mydata;
	}



	/**
	 * Maximum 10000 matches updateRecordProgress: ten seconds is a progress value of 10000.
	 */
	private void setupProgressBar(){
		progressBar.setProgress(0);
		progressBar.setMax(10000);
		progressBar.setPrimaryColor(getResources().getColor(R.color.rec_progress_color));
		progressBar.setCircleWidth(getResources().getDimension(R.dimen.ten_sec_video_progressbar_stroke));
	}

    /**
     * A resume within 300 ms of the last handled one is skipped.
     */
    private long lastResumeTime = 0;
    private final long RESUME_INTERVAL_MS = 300;
    /**
     * The first resume skips the permission check, because onCreate's request covers that case.
     */
    private boolean firstResume = true; //처음
    /**
     * True only after a handled resume, so onPause tears down once for each handled resume.
     */
    private boolean resumed = false;
    boolean wasPlayingBeforePause = false;

	@Override
	public void onResume() {
		super.onResume();

		if (lastResumeTime + RESUME_INTERVAL_MS < System.currentTimeMillis()) {

            resumed = true;

            // Later resumes close the activity if the permission was revoked while it was in the
            // background.
            if (firstResume == false) {
                if (PermissionUtils.checkPermission(this, DefinePermission.Permission.LIST_VIDEO_10) == false) {
                    ToastManager.showCardToast(this, PermissionUtils.getPermissionFailString(this, DefinePermission.Permission.LIST_VIDEO_10));
                    finish();
                    return;
                }
            }
            // Before the clip is finished, the camera is reopened; surfaceCreated attaches it to
            // the GL texture and starts the preview.
            if (mRecordingFinished == false) {
                if (PermissionUtils.checkPermission(this, DefinePermission.Permission.LIST_VIDEO_10) == true) {
                    openCamera(1280, 720, 30, cameraFacing);
                }
            }
            else {
				// After the clip is finished, the player is rewound to 0 and put through the same
				// start and stop sequence as startPlayback.
				player.setBackgrounded(false);
				seekPlayer(0);
				player.startPlayer();
				player.stopPlayer();
            }
			// Updated only when the body runs, so a burst of quick resumes counts from the first
			// one.
			lastResumeTime = System.currentTimeMillis();
		}
        firstResume = false;
	}
		

	/**
	 * The player has to be a ChocoExoPlayer; any other player type makes this cast throw
	 * ClassCastException.
	 */
	private void seekPlayer(long pos) {
		((ChocoExoPlayer)player).seekTo(pos);
	}
	/**
	 * Clearing the field lets other code see that there is no player.
	 */
	private void releasePlayer() {
		if(player != null) {
            player.releasePlayer();
			player = null;
		}
	}
	
	/** Releases the camera session when the activity goes to the background.
	 */
	@Override
	public void onPause() {
        super.onPause();
		// Skipped when onResume was debounced, so the teardown below matches one handled resume.
		if (resumed)
		{
            resumed = false;
			// An unfinished recording is stopped and all camera, encoder and GL objects are
			// released; when the activity returns, onResume opens a fresh camera.
			resetRecording();

			// In playback mode the surface callback is removed, so a recreated surface does not
			// rebuild the capture pipeline behind the player; the clear button adds the callback
			// back.
			if (mRecordingFinished)
			{
				surfaceView = (SurfaceView) this.findViewById(R.id.continuousCapture_surfaceView);
				surfaceHolder = surfaceView.getHolder();
				surfaceHolder.removeCallback(this);

				if(player != null) {
					wasPlayingBeforePause = player.getPlayWhenReady();
					player.setBackgrounded(true);
					player.stopPlayer();

				}
			}

		}

	}
	
	@Override
	public void onStop() {
        super.onStop();
	}
	
	@Override
	public void onDestroy() {
        // The player and the capture resources are released before the activity is torn down.
        releasePlayer();
        resetRecording();
		super.onDestroy();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		 if (resultCode == RESULT_OK && requestCode == REQUEST_MORE_INFO){
			 
			 
			 	// A RESULT_OK reply must carry a serializable AddtionalInfoItem; otherwise the
			 	// field reads below throw.
			 	AddtionalInfoItem info = (AddtionalInfoItem)data.getSerializableExtra("AddtionalInfoItem");

				scrapEnabled = info.isScrap;	/*  저장 상태 */
				folderId = info.folderId;	/* 폴더 아이디 */
				tag = info.tag;
				description = info.description;
				title = info.title;	/* 제목 */
			 	folderName = info.folderName;	/* 폴더이름 */

				snsLogin = info.snsLogin;
				snsPostChecked = info.snsPostChecked;
		  		postEmail = info.postEmail;

		  		// Copies the entered fields into vodInfo. scrapEnabled has to be updated before
		  		// this call, because that call reads it for ispublic.
		  		setUserMoreVodInfo(folderId, folderName, title, description, tag);
		  		wallpaperInput = true;
		  		
		  		// Movie registration uploads at once; avatar registration asks for confirmation
		  		// first.
		  		if (mRegisterType == REGI_TO_MOVIE) {
					uploadAndScan();
		  		}else if(mRegisterType == REGI_TO_AVATAR){
					stopPlayerAndShowDialog();
		  		}
		  	}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    switch (keyCode) {
	    // Back goes through confirmExit, which may ask before discarding a recording. Other keys
	    // return false and are not handled here.
	    case KeyEvent.KEYCODE_BACK:
			// 녹화중엔 모두 정지..
			confirmExit();
			return true;
	    }
	    return false;
	}


	/**
	 * OK uploads under the current mRegisterType and scans the video folder; cancel and dismiss do
	 * nothing.
	 */
	private void showAvatarRegisterDialog(){
		CustomDialog dialog = new CustomDialog(this, R.layout.common_dialog_text_ok_cancel, CustomDialog.Type.TWO_BUTTON);
		dialog.setVisibleTitleText(false);
		dialog.setVisibleMessage(true);
		dialog.setMessage(getString(R.string.str_video10_avatar_regist_dialog_msg));
		dialog.setPositiveText(getString(R.string.str_common_ok));
		dialog.setNegativeText(getString(R.string.str_common_cancel));
		dialog.setOnButtonClickListener(new CustomDialog.OnButtonClickListener() {
			@Override
			public void onPositiveButtonClick(View view) {
				setVideo10Upload(getCapturePath());
				MediaScan.startFileMediaScan(VideoNew10IntegratedActivity.this, Util.getVideoFolderPath().toString());
			}

			@Override
			public void onNegativeButtonClick(View view) {

			}

			@Override
			public void onDismiss() {

			}
		});
		dialog.show();
	}

	private void confirmExit() {
        // Nothing has been recorded yet when no progress update has arrived and the clip is not
        // finished, so the activity closes without asking.
        if (mNeedsStartTime == true && mRecordingFinished == false ) {
            finish();
        } else {
            final CustomDialogBuilder dialogBuilder = new CustomDialogBuilder(this);
            dialogBuilder.setCustomMessage(getString(R.string.str_video10_exit_msg_while_vod_recording));
            dialogBuilder.setCustomPositiveButton(R.string.str_common_ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBuilder.getDialog().dismiss();
                    // Recording is stopped before finishing; onPause then releases the rest.
                    stopMuxer();
                    finish();
                }
            });
            dialogBuilder.setCustomNegativeButton(R.string.str_common_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBuilder.getDialog().dismiss();
                }
            });
            dialogBuilder.show();
        }

	}



	/**
	 * Seeds the form with the current values. An empty title becomes the nickname plus a suffix
	 * chosen by mRegisterType.
	 */
	public void startMoreInfoActivity() { 
		
		AddtionalInfoItem info = new AddtionalInfoItem();
		
		info.folderId = folderId;	/* 앨범 */
		if (StringUtils.isEmpty(title)) {
			if (mRegisterType == REGI_TO_MOVIE) {
				info.title = userInfo.getNickName()+ getString(R.string.str_video10_more_info_title);
			}else {
				info.title = userInfo.getNickName() + getString(R.string.str_video10_more_info_title_avatar);

			}
			
			
		}else {
			info.title = title;
		}
		info.description = description;
		info.tag = tag;	
		info.isScrap = scrapEnabled;

		MoreInfoFActivity.startActivityForResult(this, "ENTER_TEN_VIDEO", REQUEST_MORE_INFO, info, REQUEST_MORE_INFO, true, mRegisterType );
		
	}

	/** Vod upload 명령
	 * 
	 */
	public void setVideo10Upload(String pathStr) {

		// Called on the main thread, runOnUiThread runs the popup setup at once, so uploadLayout
		// is already set on the next line.
		showUploadPopup(3);
		uploadLayout.setVisibility(View.VISIBLE);

        final DefaultResultListener listener = new DefaultResultListener() {
            @Override
            public void onResult(Object object) {
                onUploadSuccess((ModelUploadService) object);
            }

            // Hides the progress, runs the SNS post, shows a success message for the register
            // type, and closes. Hompy and avatar module callers get RESULT_OK; the others keep the
            // RESULT_CANCELED set in onCreate.
            public void onUploadSuccess(ModelUploadService model) {
                uploadLayout.setVisibility(View.GONE);
                notifySnsPost(model);

                // :: progress layer disappear
                hideUploadPopupAsync();
                StringBuffer msg = new StringBuffer();
                if (mRegisterType == REGI_TO_MOVIE) {
                    msg.append(getString(R.string.str_video10_upload_success));
                    msg.append("\n");
                    msg.append(getString(R.string.str_common_upload_notices_02));

                } else if (mRegisterType == REGI_TO_AVATAR) {
                    msg.append(getString(R.string.str_video10_avatar_upload_success));
                    msg.append("\n");
                    msg.append(getString(R.string.str_common_avatar_upload_notices_02));

                }
                ToastManager.showToast(VideoNew10IntegratedActivity.this, msg.toString());

                if ((mAvatarRequestFrom != null) && (mAvatarRequestFrom.equals(VideoNew10IntegratedActivity.AVATAR_FROM_HOMPY) == true
                        || mAvatarRequestFrom.equals(VideoNew10IntegratedActivity.AVATAR_FROM_AVATAR_MODULE) == true)) {

                    setResult(RESULT_OK);
                }
                finish();

            }

            @Override
            public void onFail() {
                // The activity stays open after a failed upload, so the user can try again.
                uploadLayout.setVisibility(View.GONE);
                // :: progress layer disappear
                hideUploadPopupAsync();
                ToastManager.showToast(VideoNew10IntegratedActivity.this, R.string.str_video10_upload_fail);
            }

            @Override
            public void onProgress(long progress, long max) {
                super.onProgress(progress, max);

                // For example, 512000 of 2048000 gives 25.0, so arg1 is 25. A max of 0 makes the
                // float division NaN or Infinity, and those cast to 0 or Integer.MAX_VALUE.
                Message msg = Message.obtain(progressHandler,progressWhat);
                float ll = ((float)progress/(float)max)*100;
                msg.arg1 = (int)ll;
                progressHandler.sendMessage(msg);

            }
        };



		File video = null;
		video = new File(pathStr);
		// Size in bytes as a string; File.length returns 0 when the file is missing.
		vodInfo.setLength( String.valueOf(video.length()));
		
		if (mRegisterType == REGI_TO_MOVIE) {

		  VideoUploadMultiPartsCommand command = new VideoUploadMultiPartsCommand(
                listener,
				this,
				ModelUploadService.class,
				true,
				vodInfo);

            Map<String, File> files = new HashMap<String, File>();
            files.put("userfile", video);
            command.putFiles(files);
            command.execute();

		} else if(mRegisterType == REGI_TO_AVATAR){
			// The scrap flag becomes copyYn "Y" or "N". The avatar type, subtype and category
			// codes are fixed here.
			String affineYn="N";
            if (scrapEnabled) {
            	affineYn="Y";
            }
            vodInfo.setCopyYn(affineYn);
            vodInfo.setAvtType("20");
            vodInfo.setAvtSubType("1");
            vodInfo.setAvtCategoryNo(String.valueOf(10));

			AvatarUploadMultiPartsCommand command = new AvatarUploadMultiPartsCommand(
                    listener,
					this,
					ModelUploadService.class,
					true,
					vodInfo);

			Map<String, File> files = new HashMap<String, File>();
			files.put("userfile", video);
			command.putFiles(files);
			command.execute();
		}
	}
	
	/**
	 * The parameter shadows the field. this.vodInfo supplies the title and description, and the
	 * parameter supplies the movie sequence and thumbnail path.
	 */
	private void notifySnsPost(ModelUploadService vodInfo) {
		/** SNS 작업 시작 */

		boolean b = snsPostChecked;
		if (b) {			
			Bundle params = new Bundle();
			String msg = this.vodInfo.getDescription();
			String ti = this.vodInfo.getTitle();

			// An empty description falls back to the title, or to the nickname plus the default
			// suffix when the title is empty as well.
			if( StringUtils.isEmpty(msg) || msg.equals("") ) {
				if(StringUtils.isEmpty(ti)) {
					msg = userInfo.getNickName() + getString(R.string.str_video10_more_info_title);
				} else {
					msg = ti;
				}			
			}

			// With title "Trip" and an empty description, name is "Trip" and description is a
			// single space. With "Trip" and "beach", name is "Trip" and description is "beach".
			if(StringUtils.isEmpty(ti) || StringUtils.isEmpty(this.vodInfo.getDescription()) || this.vodInfo.getDescription().equals("")) {
				params.putString("name", msg);
				params.putString("description", " ");
			} else {
				params.putString("name", ti);
				params.putString("description", msg);
			}			
			params.putString("caption", ConstApi.ChocoDomain.WWW);
			params.putString("link", SNSPostUtil.makePostingUrl(vodInfo.getMovieSeq(),"VODE"));
			params.putString("picture", ThumbnailUtil.getMediaThumbnail(vodInfo.getThumbnailPath(),ThumbnailUtil.MediaThumbnailType._640));
			
			boolean uploadSuccess = SNSPostUtil.facebookPublishStory(params);
			
			// Auto posting is saved as on only after a successful publish; when posting is
			// unchecked it is saved as off.
			if( uploadSuccess ) {
				SNSPostUtil.setSNSAutoPosting("KEY_AUTO_POSTING_FACEBOOK", b?"Y":"N");		
			}
		} else {
			SNSPostUtil.setSNSAutoPosting("KEY_AUTO_POSTING_FACEBOOK", "N");			
		}
	}

	/**
	 * Built in onCreate by setDefaultMoreInfo, updated by setUserMoreVodInfo, and sent with each
	 * upload.
	 */
	private VodInfo vodInfo;
	
	
	/**
	 * Default metadata for an upload. The code strings are sent as they are and overwritten only
	 * for the fields that the more info screen or the avatar upload branch sets.
	 */
	public void setDefaultMoreInfo() {
		
		vodInfo = new VodInfo();
		
		vodInfo.setUserno( userInfo.getUserNo());
		vodInfo.setWidgetseq("-1");	/* 앨범*/
		vodInfo.setCategoryno("0");	/* 카테고리 */
		vodInfo.setWidgetname("");
		
		vodInfo.setTitle( userInfo.getNickName() +  getString(R.string.str_video10_more_info_title));

		vodInfo.setApptype("3");
		
		vodInfo.setLength("0");
		vodInfo.setSkip("0");
		
		vodInfo.setLon("1");
		vodInfo.setLat("1");
		vodInfo.setAlt("1");
		vodInfo.setDescription("");
		vodInfo.setTag("");
		vodInfo.setAdultyn("0"); /* 성인판별 */
		vodInfo.setIspublic("1");
		vodInfo.setIsgeo("0");
		vodInfo.setIsadv("0");


	}

	
	/**
	 * Does nothing when vodInfo is null. Public visibility follows scrapEnabled, so that field has
	 * to be current before the call.
	 */
	public void setUserMoreVodInfo(String albumIds,String folderNames,String titles,String contents,String tags) {
		
		if (vodInfo!=null) {
			vodInfo.setIspublic ( scrapEnabled?"1":"0");
			vodInfo.setWidgetseq(albumIds);
			vodInfo.setWidgetname(folderNames);
			vodInfo.setTitle(titles);
			vodInfo.setDescription(contents);
			vodInfo.setTag(tags);
		}
		
	}
	
	
	
	/**
	 * Runs the popup setup on the main thread; when already on it, the setup runs before this
	 * method returns.
	 */
	private void showUploadPopup(final  int progressLocation) {
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
				initUploadPopup(progressLocation);
            }
        });
	}
	
	/**
	 * Callable from any thread; the dismiss runs on the main thread.
	 */
	private void hideUploadPopupAsync() {
		
		runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	hidePopupWindow();
            }
        });
	}
	
	/**
	 * Each call makes a new focusable popup the size of the display and replaces the stored
	 * reference and the upload views.
	 */
	private void initUploadPopup(int progressLocation) {
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int xWidth = dm.widthPixels;
        int yHeight = dm.heightPixels;

        View popupView = inflater.inflate(R.layout.video_new10_dim_layout, null);
        popupWindow2 = new PopupWindow(popupView, xWidth, yHeight, true);
        popupWindow2.showAtLocation(popupView, Gravity.TOP, 0, 0);
        uploadLayout = (RelativeLayout)popupView.findViewById(R.id.uploadProgressLayout);
        uploadProgressBar = (RateTextCircularProgressBar)uploadLayout.findViewById(R.id.uploadProgressBar);
        uploadRatioText = (TextView)uploadLayout.findViewById(R.id.uploadRatioText);
        uploadProgressBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.ten_sec_video_progressbar_textsize));
        CircularProgressBar circular = uploadProgressBar.getCircularProgressBar();
        circular.setPrimaryColor(getResources().getColor(R.color.upload_progress_color));
        circular.setCircleWidth(getResources().getDimensionPixelSize(R.dimen.ten_sec_video_progressbar_stroke));

	}





    /**
     * Dismisses only a popup that is showing, so calling it twice does nothing more.
     */
    @Override
	public void hidePopupWindow() {
		if (popupWindow2 != null && popupWindow2.isShowing()) {
			popupWindow2.dismiss();
		}
		
	}

		private String getCapturePath(){
			return capturePath;
		}

    /**
     * Can run repeatedly: every resource is null-checked and set to null, so later calls only
     * reset the counters and the progress UI.
     */
    private void resetRecording() {
        mLastTimestamp = 0;
        paused = false;
        mTimeOffset = 0;
        presentationTime = 0;
        mRecordStartTime = 0;
        mNeedsStartTime = true;
        mElapsedSeconds = 0;
        setupProgressBar();
        showCountdownDigit(0);
		// The muxer is paused before it is stopped, stopRecording runs only once recording has
		// started, and the muxer is released before the camera and encoders.
		if (muxerWrapper != null) {
			muxerWrapper.pauseRecording();
			if (muxerWrapper.isStarted()) {
				muxerWrapper.stopRecording();
			}
			muxerWrapper.release();
			muxerWrapper = null;
		}
		releaseCamera();
		if (videoEncoder != null) {
			videoEncoder.shutdown();
			videoEncoder = null;
		}
		if (audioEncoder != null) {
			audioEncoder.shutdown();
			audioEncoder = null;
		}
		if (surfaceTexture != null) {
			surfaceTexture.release();
			surfaceTexture = null;
		}
		if (windowSurface != null) {
			windowSurface.release();
			windowSurface = null;
		}
		if (fullFrameRect != null) {
			fullFrameRect.release(false);
			fullFrameRect = null;
		}
		if (eglCore != null) {
			eglCore.release();
			eglCore = null;
		}
        if (encoderSurface != null) {
            encoderSurface.release();
            encoderSurface = null;
        }
    }

	/**
	 * Immersive flags are reapplied whenever the window regains focus, for example after a dialog
	 * closes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if(Build.VERSION.SDK_INT >= 19)
		{
			if(hasFocus)
			{
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		}
	}





	
	/** Handles frame and encoder messages for the activity.
	 * 
	 */
    static class CaptureHandler extends Handler implements AbstractEncoder.Callback {

	    /**
	     * Message codes; surface-texture and file-save messages are accepted and ignored.
	     */
	    private static final int MSG_SET_SURFACE_TEXTURE = 0;
        private static final int MSG_FRAME_AVAILABLE = 1;
		private static final int MSG_FILE_SAVE_COMPLETE = 2;
		private static final int MSG_BUFFER_STATUS = 3;
        private static final int MSG_SET_CAPTURE_TIME = 4;
        private static final int MSG_REQUEST_STOP = 5;
        private static final int MSG_START_PLAYER = 6;
	    /**
	     * A weak reference, so queued messages do not keep a finished activity alive; messages
	     * that arrive after it is gone are dropped.
	     */
	    private WeakReference<VideoNew10IntegratedActivity> mWeakActivity;

        /**
         * Made on the main thread in onCreate, so every message here runs on that thread.
         */
        public CaptureHandler(VideoNew10IntegratedActivity activity) {
	        mWeakActivity = new WeakReference<VideoNew10IntegratedActivity>(activity);
        }

	    @Override
	    public void fileSaveComplete(int status) {
	        sendMessage(obtainMessage(MSG_FILE_SAVE_COMPLETE, status, 0, null));
	    }

	    @Override
	    public void bufferStatus(long totalTimeMsec) {
	        // A long does not fit in arg1 or arg2, so it is split into the high 32 bits in arg1
	        // and the low 32 bits in arg2; 10000 becomes arg1 0 and arg2 10000.
	        sendMessage(obtainMessage(MSG_BUFFER_STATUS,
	                (int) (totalTimeMsec >> 32), (int) totalTimeMsec));
	    }

	    @Override
        public void setCaptureTime(long totalTimeMsec) {
            sendMessage(obtainMessage(MSG_SET_CAPTURE_TIME,
                    (int) (totalTimeMsec >> 32), (int) totalTimeMsec));
        }

        public void requestStop() {
            sendMessage(obtainMessage(MSG_REQUEST_STOP));
        }

	    /**
	     * Handles incoming messages.
	     */
	    @Override
	    public void handleMessage(Message inputMessage) {

	        VideoNew10IntegratedActivity activity = mWeakActivity.get();
	        if (activity == null) {
	            Timber.d("Got message for dead activity");
	            return;
	        }

	        int what = inputMessage.what;
	        switch (what) {

	            case MSG_SET_SURFACE_TEXTURE:
	            case MSG_FILE_SAVE_COMPLETE:
	                break;

	            case MSG_BUFFER_STATUS:
	                // arg2 is masked to 32 bits before the OR. Without the mask, a low word of
	                // 0x80000000 would sign-extend and set every high bit.
	                long duration = (((long) inputMessage.arg1) << 32) |
	                        (((long) inputMessage.arg2) & 0xffffffffL);

	                break;
                case MSG_SET_CAPTURE_TIME:
                    long duration2 = (((long) inputMessage.arg1) << 32) |
                            (((long) inputMessage.arg2) & 0xffffffffL);
                    activity.updateRecordProgress(duration2);
                    break;
                // Stops and releases everything, then waits 100 ms before building the player on
                // the finished file.
                case MSG_REQUEST_STOP: {
                    activity.stopMuxer();
                    activity.resetRecording();

                    sendEmptyMessageDelayed(MSG_START_PLAYER, 100);


					}
                    break;
                case MSG_START_PLAYER:
					{
						// The readability check only writes a log line; playback starts either
						// way.
						if (new File(activity.capturePath).canRead()) {
							Timber.i("file can read");
						}
						activity.startPlayback();
						activity.setPreviewMode(false );

				    }
					break;

                case MSG_FRAME_AVAILABLE:
                    activity.drawFrame();
                    break;
	            default:
	                // Any other code is a programming error and throws.
	                throw new RuntimeException("Unknown message " + what);
	        }
	   		}

	}

	/** 카메라 설정
	 * 
	 * @param desiredWidth
	 * @param desiredHeight
	 * @param desiredFps
	 * @param cameraFacing
	 */
	private void openCamera(int desiredWidth, int desiredHeight, int desiredFps, int cameraFacing) {
		// The caller must have released the previous camera first, for example through
		// resetRecording.
		if (camera != null) {
			throw new RuntimeException("camera already initialized");
		}

        Camera.CameraInfo info = new Camera.CameraInfo();

        // Find a camera with the requested facing.
        int numCameras = Camera.getNumberOfCameras();

        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info );
            if (info.facing == cameraFacing) {
                camera = Camera.open(i);
                break;
            }
        }
        // Camera.open() with no index opens the first back-facing camera and returns null when
        // there is none.
        if (camera == null) {
            Timber.d("No front-facing camera found; opening default");
            camera = Camera.open();    // opens first back-facing camera
        }
        if (camera == null) {
            throw new RuntimeException("Unable to open camera");
        }

		Camera.Parameters parms = camera.getParameters();

		CameraUtils.choosePreviewSize(parms, desiredWidth, desiredHeight);

        // Takes and returns frames per second times 1000, so 30 fps is requested as 30000.
        previewFps = CameraUtils.chooseFixedPreviewFps(parms, desiredFps * 1000);

		// Give the camera a hint that we're recording video.
		parms.setRecordingHint(true);

        // The preview is rotated 90 degrees so that a landscape sensor appears upright in the
        // portrait layout.
        camera.setDisplayOrientation(90);

		List<String> FocusModes = parms.getSupportedFocusModes();

		// Continuous video focus is set only when the camera lists it as supported.
		if (FocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
			parms.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		}

		camera.setParameters(parms);
		Camera.Size cameraPreviewSize = parms.getPreviewSize();
		String previewFacts = cameraPreviewSize.width + "x" + cameraPreviewSize.height +
				" @" + (previewFps / 1000.0f) + "fps";
		Timber.i("Camera config: " + previewFacts);

		AspectFrameLayout layout = (AspectFrameLayout) findViewById(R.id.continuousCapture_afl);
		// Height over width, since the display is rotated: a 1280x720 preview gives 0.5625.
		layout.setAspectRatio((double) cameraPreviewSize.height / cameraPreviewSize.width);
	}

	/**
	 * Stops camera preview, and releases the camera to the system.
	 */
	private void releaseCamera() {
		// The preview is stopped before the camera is released; the null check lets callers run
		// this at any time.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
			Timber.d("releaseCamera -- done");
		}
	}

    /**
     * Resumes muxing and restarts the preview. The touch handler calls this only while a muxer
     * exists, which requires surfaceCreated to have run with an open camera.
     */
    public void startCapture() {
        if (muxerWrapper != null) {
            muxerWrapper.startRecording();
        }
        camera.startPreview();
    }

    /**
     * drawFrame uses the flag on the next encoded frame to measure the paused gap.
     */
    public void pauseCapture() {
        if (muxerWrapper != null) {
            muxerWrapper.pauseRecording();
        }
        paused = true;
    }

    /**
     * Pauses first so the flag and muxer state match, then stops the muxer and releases the
     * camera. The muxer object itself is left for resetRecording to release.
     */
    public void stopMuxer() {
        pauseCapture();
        if (muxerWrapper != null) {
            muxerWrapper.stopRecording();
        }
        releaseCamera();
    }

    private void startPlayback() {


        RelativeLayout videoMainLayout = (RelativeLayout) this.findViewById(R.id.playerMainLayout);
        // The player reads the recorded file from capturePath.
        player = ChocoPlayerFactory.createPlayer(this, 1, 3, Uri.parse(capturePath), null, null, null);
        BitmapInfo bitmapInfo = new BitmapInfo();
        // 720x1280 matches the encoder output size that surfaceCreated sets.
        bitmapInfo.bitmapWidth = 720;
        bitmapInfo.bitmapHeight = 1280;
        player.preparePlayer(VideoNew10IntegratedActivity.this, videoMainLayout, new int[]{previewWidth, previewHeight}/*Size*/, false, bitmapInfo, 1, null, null);
        // Seeks to 0, then starts and immediately stops; onResume repeats this same sequence.
        seekPlayer(0);
		player.startPlayer();
		player.setBackgrounded(false);
		player.stopPlayer();


	}

	/** Switches between the camera preview and the playback of the recorded video.
	 */
	private void setPreviewMode(boolean isPreview) {

		// Both modes change the same set of controls, so showing one layer hides the controls of
		// the other.
		RelativeLayout previewLayer = (RelativeLayout) this.findViewById(R.id.previewLayout);
		RelativeLayout videoMainLayout = (RelativeLayout) this.findViewById(R.id.playerMainLayout);

		//preview
		if(isPreview == true) {

			// Any existing player is released before the camera preview is shown again.
			releasePlayer();

			videoMainLayout.setVisibility(View.GONE);
			previewLayer.setVisibility(View.VISIBLE);
			changeModeButton.setVisibility(View.VISIBLE);
			closeButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
			extraInfoText.setVisibility(View.GONE);
			regiLayout.setVisibility(View.GONE);
			doneText.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
			recordButton.setBackgroundResource(R.drawable.btn_ten_rec_selector);
			recordButton.setEnabled(true);

		}
		else {
			previewLayer.setVisibility(View.GONE);
			videoMainLayout.setVisibility( View.VISIBLE );
			View playerLayout = videoMainLayout.findViewById(R.id.video_frame);
			playerLayout.setVisibility( View.VISIBLE );
			View subTitilePanel = playerLayout.findViewById(R.id.subtitles);
			subTitilePanel.setVisibility( View.GONE );

			closeButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
			changeModeButton.setVisibility(View.GONE );
			extraInfoText.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);
			doneText.setVisibility(View.GONE);
			regiLayout.setVisibility(View.VISIBLE);
			// Hompy and avatar module callers cannot use the direct register button, so it and its
			// spacer are hidden.
			if( mAvatarRequestFrom != null && (mAvatarRequestFrom.equals(AVATAR_FROM_HOMPY) || mAvatarRequestFrom.equals(AVATAR_FROM_AVATAR_MODULE))) {
				regiLayout.findViewById(R.id.ibRegister).setVisibility( View.GONE );
				regiLayout.findViewById(R.id.spaceView).setVisibility( View.GONE );
			}


		}
	}

	/**
	 * Deletes the AVRecSample and AlleRioMovie folders under the public Movies directory.
	 */
	private void clearOldCaptures() {
        // Only these two folders are cleared. Captures are written under Weldedex and are left
        // alone.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "AVRecSample");
        // The first folder is deleted only if it exists; the second is passed to
        // Util.deleteDirectory without a check.
        if (dir.exists()) {
            Util.deleteDirectory(dir);
        }

		Util.deleteDirectory( new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "AlleRioMovie"));

	}
    
    
    /**
     * Returns a timestamped file path in path, or null when path cannot be written.
     */
    public final String getCaptureFileString(File path, String extension) {
        String file = null;

        Timber.d("path="+path.toString());
        if (path.canWrite()) {
            file = new File(path, createTimestampName() + extension).toString();
        }
        return file;
    }


	 public String getCaptureFile(final String type, final String extension) {
			File path;
			// Both branches choose the same folder under the given public directory, so the
			// request source does not change where captures go.
			if ((mAvatarRequestFrom != null) && (mAvatarRequestFrom.equals(AVATAR_FROM_REACTION_REPLY) ||
						mAvatarRequestFrom.equals(AVATAR_FROM_CHAT_REPLY))) {
				path = new File(Environment.getExternalStoragePublicDirectory(type), "Weldedex");

				} else {
				path = new File(Environment.getExternalStoragePublicDirectory(type), "Weldedex");

			}

			Timber.d("mAvatarRequestFrom=" +mAvatarRequestFrom + ", path="+path.toString());


			// When the directory is missing, mkdirs is tried twice and a failure is only logged;
			// the canWrite check below then yields null.
			if ((!path.exists())) {
				if (!path.mkdirs()) {
					Timber.w("getCaptureFile(): Failed to mkdirs, path=%s", path.getAbsolutePath());
				}
				path.mkdirs();
			}
			String file = null;
			if (path.canWrite()) {
				file = new File(path, createTimestampName() + extension).toString();
			}
			return file;
		}




	 /**
	  * Used for both clip and thumbnail names; see mDateFormat for the format.
	  */
	 private static final String createTimestampName() {
		 final GregorianCalendar now = new GregorianCalendar();
		 return mDateFormat.format(now.getTime());
	 }


    private void updateRecordProgress(long time) {
        // Updates that arrive after the clip is finished are ignored, so a late callback cannot
        // restart the countdown.
        if (mRecordingFinished) {
            return;
        }
        // The first update after a reset becomes time zero.
        if (mNeedsStartTime) {
            mRecordStartTime = time;
            mNeedsStartTime = false;

        }
        // The difference is divided by 1000 twice: 3,456,789 gives a progress of 3456 and then 3
        // seconds, so the bar reaches its maximum of 10000 as seconds reaches 10.
        int elapsedTime = (int) ((time - mRecordStartTime) / 1e3f);

        progressBar.setProgress(elapsedTime);
        int seconds = (int) (elapsedTime / 1e3f);
        mElapsedSeconds = seconds;
        showCountdownDigit(seconds);

        // The limit applies when the whole-second count equals 10. Reaction and chat replies
        // return their thumbnail at once; every other source stops the recording and plays it
        // back.
        if (seconds == 10) {
            mRecordingFinished = true;
            if (mAvatarRequestFrom != null && ( mAvatarRequestFrom.equals(AVATAR_FROM_REACTION_REPLY) || mAvatarRequestFrom.equals(AVATAR_FROM_CHAT_REPLY))) {
				returnReactionThumbnail();
            } else {
				captureHandler.requestStop();
            }
        }

    }

    /**
     * Shows the seconds remaining: elapsed 0 shows 10 on the two-digit width, 3 shows 7, and 10
     * shows 0. A value outside 0 to 10 changes only the width.
     */
    private void showCountdownDigit(int seconds) {
        ImageView timeDigit = (ImageView) findViewById(R.id.captureTime);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeDigit.getLayoutParams();

        if (seconds > 0) {
            params.width = (int) getResources().getDimension(R.dimen.ten_sec_video_one_number_width);
        } else {
            params.width = (int) getResources().getDimension(R.dimen.ten_sec_video_two_number_width);
        }
        switch (seconds) {
            case 0:
                timeDigit.setImageResource(R.drawable.number10);
                break;
            case 1:
                timeDigit.setImageResource(R.drawable.number9);
                break;
            case 2:
                timeDigit.setImageResource(R.drawable.number8);
                break;
            case 3:
                timeDigit.setImageResource(R.drawable.number7);
                break;
            case 4:
                timeDigit.setImageResource(R.drawable.number6);
                break;
            case 5:
                timeDigit.setImageResource(R.drawable.number5);
                break;
            case 6:
                timeDigit.setImageResource(R.drawable.number4);
                break;
            case 7:
                timeDigit.setImageResource(R.drawable.number3);
                break;
            case 8:
                timeDigit.setImageResource(R.drawable.number2);
                break;
            case 9:
                timeDigit.setImageResource(R.drawable.number1);
                break;
            case 10:
                timeDigit.setImageResource(R.drawable.number0);
                break;
        }

    }

	/**
	 * Needs an open camera from onResume. EGL is created first and made current, because the
	 * texture program and texture object need a current context. The SurfaceTexture is then
	 * attached to that texture, and the camera is pointed at it.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		eglCore = new EglCore(null, 1);	// recordable
		windowSurface = new WindowSurface(eglCore, holder.getSurface(), false);
		windowSurface.makeCurrent();

		fullFrameRect = new FullFrameRect(
				new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
		textureId = fullFrameRect.createTextureObject();

		surfaceTexture = new SurfaceTexture(textureId);

		surfaceTexture.setOnFrameAvailableListener(this);

		try {
			camera.setPreviewTexture(surfaceTexture);
		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}

		camera.startPreview();
        try {
            // If construction fails the error is only printed and muxerWrapper stays null, which
            // disables recording.
            muxerWrapper = new MediaMuxerWrapper(this, capturePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // 720x1280 output at 3,000,000 bits per second, with the frame rate converted from
            // previewFps; its input surface shares eglCore, so both draw passes can use one
            // texture.
            videoEncoder = new CircularVideoEncoder( muxerWrapper, null, 720, 1280, 3000000, previewFps / 1000, null);
            encoderSurface = new WindowSurface(eglCore, videoEncoder.getInputSurface(), true);

        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
        try {
            // Gets captureHandler as its callback, which is how capture time reaches
            // updateRecordProgress.
            audioEncoder = new CircularAudioEncoder( muxerWrapper, captureHandler, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	/**
	 * Only logs; drawFrame reads the view size on every frame instead.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Timber.d("surfaceChanged fmt=" + format + " size=" + width + "x" + height +
				" holder=" + holder);
	}

	/**
	 * Only logs; the GL objects are released by resetRecording in onPause and onDestroy.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Timber.d("surfaceDestroyed holder=" + holder);
	}


    /**
     * SurfaceTexture may call this on any thread, so the frame is posted to captureHandler and
     * drawn on the main thread, where the EGL context is used.
     */
    @Override	// SurfaceTexture.OnFrameAvailableListener
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        captureHandler.sendEmptyMessage(CaptureHandler.MSG_FRAME_AVAILABLE);
    }

    private void drawFrame() {
        // Frames queued before resetRecording are dropped once eglCore is null.
        if (eglCore == null) {
            Timber.d("Skipping drawFrame after shutdown");
            return;
        }

        // Latch the next frame from the camera.
        windowSurface.makeCurrent();

        // Latches the newest camera image into textureId; the window surface must be current for
        // this call.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.continuousCapture_surfaceView);
        // Use the size of our surface to determine the viewport size.
        int viewWidth = surfaceView.getWidth();
        int viewHeight = surfaceView.getHeight();

        // The first pass fills the whole on-screen view.
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        fullFrameRect.drawFrame(textureId, transformMatrix);
        windowSurface.swapBuffers();

        // The second pass, into the encoder surface at its fixed 720x1280 size, runs only while
        // the muxer reports that it is recording.
        if ((muxerWrapper != null) && (muxerWrapper.getRecordStatus() == true)) {

            Timber.v("Send it to the video encoder");

            encoderSurface.makeCurrent();
            GLES20.glViewport(0, 0, 720, 1280);
            fullFrameRect.drawFrame(textureId, transformMatrix);

            // The encoder is told a frame is coming before swapBuffers submits it.
            muxerWrapper.frameAvailableSoon();


            // Example: frames are encoded at 1,000,000,000 and 1,033,000,000 ns, then a pause
            // follows. A frame arriving at 3,033,000,000 gives an offset of 2,000,000,000, so a
            // frame at 3,066,000,000 is stamped 1,066,000,000. mLastTimestamp holds the shifted
            // time, so each later pause yields the total gap so far.
            long timestamp = surfaceTexture.getTimestamp();
            // after a pause, shift timestamps by the paused duration so the recording continues seamlessly

            if (paused) {
                mTimeOffset = timestamp - mLastTimestamp;
                paused = false;
            }
            //if firsttime , we don't need offset
            if (mLastTimestamp == 0) {
                mTimeOffset = 0;
            }

            if (mLastTimestamp == 0) {
                presentationTime = surfaceTexture.getTimestamp();
                encoderSurface.setPresentationTime(presentationTime);
            } else {
                presentationTime = timestamp - mTimeOffset;
                encoderSurface.setPresentationTime(presentationTime);
            }

            mLastTimestamp = presentationTime;
            encoderSurface.swapBuffers();
        }
        // Counts every drawn frame, whether or not it was encoded.
        frameCount++;
    }

    /**
     * Uses the system display density and rounds to a whole number: at 480 dpi the factor is 3, so
     * 300 px becomes 100 dp.
     */
    public static float convertPixelsToDp(float px){
		return  Math.round(px / (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
}

    /**
     * Inverse of convertPixelsToDp: at 480 dpi, 100 dp becomes 300 px.
     */
    public static float convertDpToPixel(float dp){
		return Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
	}

	public static boolean isAvailable() {
		return true;
	}

}
