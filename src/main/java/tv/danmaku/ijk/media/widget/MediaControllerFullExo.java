/*
 * Adds a fullscreen toggle, a chat-panel toggle and a like counter to the Exo media controller,
 * inflating its own layout and wiring the buttons in initControllerView. The fullscreen button
 * runs fullScreen, which either hands the switch to an installed FullscreenInterceptor or changes
 * window flags, orientation and listeners itself. The chat button flips isChatView and calls
 * chatViewVisible, which passes the chat height to the chat listener, or resets the flag when no
 * listener is set. Taps on the like row go to a LikeCounterInf, and updateControllerInfo shows the
 * count text.
 */
package tv.danmaku.ijk.media.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pelridor.minihompy.R;

@SuppressLint("NewApi") public class MediaControllerFullExo extends MediaControllerExo {

	/**
	 * Static, so it is shared by every instance. When true and a fullscreen listener is set,
	 * entering fullscreen keeps sensor portrait and reports through onFullScreenListener.
	 * Otherwise it switches to sensor landscape.
	 */
	public static boolean isNewFullScreenMode = true;
	/**
	 * Static and read only when entering fullscreen in the new mode with a fullscreen listener
	 * set. If true, the hosting activity is finished instead of rotating.
	 */
	public static boolean isVideoReply = false;
	
	public RelativeLayout mediacontrollerLayout;
	public ImageButton fullScreen;
	public ImageButton chatView;
	public RelativeLayout timeInfo;
	private LinearLayout likeLayout;
	private TextView likeCount;
	public boolean isChatView = false;
	private int fullControllerHeight;
	/**
	 * Pixel height from the full_chat_height dimension, passed to the chat listener on every
	 * chatViewVisible call that has a listener.
	 */
	private int chatHeight;

	protected OnChatViewListener mChatViewListener;
	
	private final OnClickListener fullScreenClickListener = new OnClickListener() {
		public void onClick(View v) {
			fullScreen();
		}
	};

	private final OnClickListener chatViewClickListener = new OnClickListener() {
		public void onClick(View v) {
			// The flip comes first so that chatViewVisible sees the new state, and chatViewVisible
			// may set it back to false.
			isChatView = !isChatView;
			chatViewVisible();
		}
	};
	
	/**
	 * When set, fullScreen asks this object and leaves the window untouched.
	 */
	private FullscreenInterceptor fullscreenInterceptor = null;
	
	public interface FullscreenInterceptor {
		/**
		 * Gets the proposed new fullscreen state. Returning true makes the controller adopt it and
		 * update its icon, and returning false leaves everything unchanged.
		 */
		public boolean intercept(boolean targetState);
	}
	
	public interface OnChatViewListener {
		public void onChatView(int height);
	}
	private LikeCounterInf likeCounter = null;
	public interface LikeCounterInf {
		public void updateLike();
	}
	public MediaControllerFullExo(Context context) {
		super(context);
	}
	
	public MediaControllerFullExo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View makeControllerView() {
		return ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mediacontrollerfull, this);
	}

	@Override
	protected void initControllerView(View v) {
		super.initControllerView(v);

		mediacontrollerLayout = (RelativeLayout)v.findViewById(R.id.mediacontroller_layout);
		fullScreen = (ImageButton)v.findViewById(R.id.mediacontroller_full_screen);
		chatView = (ImageButton)v.findViewById(R.id.mediacontroller_chatview); 
		timeInfo = (RelativeLayout)v.findViewById(R.id.mediacontroller_time_info); 
		
		// 추가: 좋아요 관련 컨트롤러 추가
		likeLayout = (LinearLayout)v.findViewById(R.id.like_layout); 
		likeCount = (TextView) v.findViewById(R.id.like_cnt);
		likeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (likeCounter != null) {
					likeCounter.updateLike();
				}
			}
		});
		
		fullScreen.setOnClickListener(fullScreenClickListener);
		chatView.setOnClickListener(chatViewClickListener);
		
		// Reset on every view initialisation, so a rebuilt controller starts with the chat panel
		// closed.
		isChatView = false;
		
		// getDimension returns a float in pixels, and the cast truncates it.
		fullControllerHeight = (int) getResources().getDimension(R.dimen.full_mediacontroller_height);
		chatHeight = (int) getResources().getDimension(R.dimen.full_chat_height);
		
		// Syncs the icon with isFullScreen, which setFullscreenInterceptor may have set before the
		// button existed.
		updateFullScreenButton();
	}
	
	protected void chatViewVisible() {
		if (mChatViewListener != null) {
			// While the controller is showing in fullscreen, it is hidden and shown again after
			// the chat state change.
			if (isFullScreen && isShowing()) {  // 이 부분을 고려해서 Visible 되도록 조정
				hide();
				show();
			}
			// The same height is passed on open and on close, so only isChatView tells the two
			// apart.
			mChatViewListener.onChatView(chatHeight);
		} else {
			// Without a listener the chat state cannot take effect, so the toggle is undone.
			isChatView = false;
		}	
	}
	
	public void setOnChatViewListener(OnChatViewListener l) {
		mChatViewListener = l;
	}
	
	public void setFullscreenInterceptor(boolean is_fullscreen, FullscreenInterceptor inter) {
		isFullScreen = is_fullscreen;
		fullscreenInterceptor = inter;
		updateFullScreenButton();
	}
	
	private void updateFullScreenButton() {
		if (fullScreen == null)
			return;
		// Example: isFullScreen true gives the compact icon, and false gives the expand icon.
		int resource_id = isFullScreen ? R.drawable.mediacontroller_compact_button : R.drawable.mediacontroller_expand_button;
		fullScreen.setBackgroundResource(resource_id);
	}
	
	@Override
	public void fullScreen() {
		if (fullscreenInterceptor != null) {
			// Handleable by the parent activity.
			boolean new_fullscreen_proposal = !isFullScreen;
			if (fullscreenInterceptor.intercept(new_fullscreen_proposal)) {
				// Update the state only if the parent activity has not prevented it.
				isFullScreen = new_fullscreen_proposal;
				updateFullScreenButton();
			}
			// With an interceptor, no window flags, orientation or other listeners are touched.
			return;
		}
				
		isFullScreen = !isFullScreen;
		updateFullScreenButton();
		// mContext must be an Activity here, or the cast throws ClassCastException.
		Activity activity = (Activity)mContext;
		if (isFullScreen) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			if(onFullScreenListener != null){
				if(isNewFullScreenMode) {
					// 방송보기는 닫아야 함.
					if(isVideoReply) {
						activity.finish();
						return;
					}
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}else {
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				}
			}else {
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
			// Reached on every entry into fullscreen except the finish path above.
			orientationChangedListener.onMyOrientationChanged(true);
			
			if(isNewFullScreenMode) {
				if(onFullScreenListener != null) {
					onFullScreenListener.onFullScreenMode(true);
				}
			}
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			// Leaving fullscreen always closes the chat panel, and the chat listener still
			// receives the chat height.
			isChatView = false;
			chatViewVisible();
			orientationChangedListener.onMyOrientationChanged(false);
			
			if(isNewFullScreenMode) {
				if(onFullScreenListener != null) {
					onFullScreenListener.onFullScreenMode(false);
				}
			}
		}
	}
	
	public void setLikeCntUpdater(LikeCounterInf updater) {
		this.likeCounter = updater;
	}
	
	/**
	 * likeCnt is shown as given, and the like row becomes visible on the first call.
	 */
	public void updateControllerInfo(final String likeCnt) {
		likeLayout.setVisibility(View.VISIBLE);
		likeCount.setText(likeCnt);
	}
}
