/*
 * A full-screen media controller that inflates its own layout, adds full-screen, chat-view and
 * like controls, and places its popup above the anchor view. initControllerView wires the buttons.
 * The full-screen button calls the player given to setMediaPlayer. The chat button flips
 * isChatView and reports the chat height to an OnChatViewListener. show then lifts the popup by
 * the controller height, plus the chat height while chat is on. Like clicks go to the counter set
 * by setLikeCntUpdater, and updateControllerInfo displays the count.
 */
package tv.danmaku.ijk.media.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pelridor.minihompy.R;

@SuppressLint("NewApi")
public class MediaControllerFull extends MediaController{
	@SuppressWarnings("unused")
	private static final String TAG = "MediaControllerFull";
	
	public RelativeLayout mediacontrollerLayout;
	public ImageButton fullScreen;
	public ImageButton chatView;
	public RelativeLayout timeInfo;
	public boolean isChatView = false;

    private LinearLayout likeLayout;
    private TextView likeCountView;
    private MediaControllerFullExo.LikeCounterInf likeCounter = null;

	private MediaPlayerControl playerControl;
	
	/**
	 * Pixel sizes read from dimension resources in initControllerView, truncated to int; they set
	 * the vertical offset in show.
	 */
	private int controllerHeight;
	private int chatHeight;
	
    protected OnChatViewListener mChatViewListener;
	
	
	public MediaControllerFull(Context context) {
		super(context);
	}
	
	public MediaControllerFull(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
    protected View makeControllerView() {
        return ((LayoutInflater) mContext
        		.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.mediacontrollerfull, this);
    }
	
	@Override
	protected void initControllerView(View v) {
		super.initControllerView(v);
		mediacontrollerLayout = (RelativeLayout) v.findViewById(R.id.mediacontroller_layout);
		fullScreen = (ImageButton) v.findViewById(R.id.mediacontroller_full_screen);
        chatView = (ImageButton) v.findViewById(R.id.mediacontroller_chatview);
		timeInfo = (RelativeLayout) v.findViewById(R.id.mediacontroller_time_info);
		
		likeLayout = (LinearLayout)v.findViewById(R.id.like_layout);
		likeCountView = (TextView) v.findViewById(R.id.like_cnt);
		
		// Clicks do nothing until setLikeCntUpdater supplies a counter.
		likeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(likeCounter != null) {
					likeCounter.updateLike();
			    }
			}
		});
		
		fullScreen.setOnClickListener(fullScreenClickListener);
		chatView.setOnClickListener(chatViewClickListener);
		
		// Resetting here makes each inflated controller start windowed, unlocked and without chat.
		isFullScreen = false;
		isLockScreen = false;
		isChatView = false;
		
		controllerHeight = (int) getResources().getDimension(R.dimen.full_mediacontroller_height);
		chatHeight = (int) getResources().getDimension(R.dimen.full_chat_height);
		
	}
	
	View.OnClickListener fullScreenClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Requires setMediaPlayer to have run first, because playerControl stays null until
			// then.
			playerControl.fullScreen();
		}
	};
	
	View.OnClickListener lockScreenClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			isLockScreen = !isLockScreen;
			if(isLockScreen) {
			} else {
				
			}
		}
	};
	
	View.OnClickListener chatViewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			isChatView = !isChatView;
			chatViewVisible();
		}
	};
	
	/**
	 * Re-running show on a visible full-screen popup places it again with the new chat offset.
	 * With no listener the toggle is undone, so isChatView cannot stay true when nobody handles
	 * it.
	 */
	protected void chatViewVisible() {
		if(mChatViewListener != null) {
			if(isFullScreen && isShowing()) {
				hide();
				show();
			}
			mChatViewListener.onChatView(chatHeight);
		} else {
			isChatView = false;
		}
	}

	@Override
	public void setMediaPlayer(MediaController.MediaPlayerControl player) {
		super.setMediaPlayer(player);
		// The cast needs a player that implements the nested MediaPlayerControl; any other player
		// throws ClassCastException here.
		playerControl = (MediaPlayerControl) player;
	}
	
	@Override
    public void show(int timeout) {
        // Positioning happens only when the popup is not yet showing. Repeated calls just refresh
        // the pause button, progress and fade timer.
        if (!mShowing && mAnchor != null && mAnchor.getWindowToken() != null) {
            if (mPauseButton != null) {
                mPauseButton.requestFocus();
            }
            disableUnsupportedButtons();

            if (mFromXml) {
                setVisibility(View.VISIBLE);
            } else {
                int [] anchorpos = new int[2];
                mAnchor.getLocationOnScreen(anchorpos);
                mWindow.setAnimationStyle(mAnimStyle);
                if(isChatView) {
                	// For example, controllerHeight 120 and chatHeight 300 give a y offset of
                	// -420, which lifts the popup above the chat area; without chat the offset is
                	// -120.
                	mWindow.showAsDropDown(mAnchor, 0, -controllerHeight-chatHeight);
                } else {
                	mWindow.showAsDropDown(mAnchor, 0, -controllerHeight);
                }
            }
            
            mShowing = true;
            if (mShownListener != null) {
                mShownListener.onShown();
            }
        }
        updatePausePlay();
        // 2: show progress message
        mHandler.sendEmptyMessage(2);

		// A timeout of 0 keeps the controller up. Otherwise any pending fade is dropped and
		// rescheduled, so the latest call decides when it hides.
		if (timeout != 0) {
            // 1: fade out message
            mHandler.removeMessages(1);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(1),timeout);
        }
    }
	
	public void setOnChatViewListener(OnChatViewListener l) {
        mChatViewListener = l;
    }
	
	public interface OnChatViewListener
	{
	    void onChatView(int height);
	}
	
	public void setLikeCntUpdater(MediaControllerFullExo.LikeCounterInf like_counter) {
		likeCounter = like_counter;
	}	
	/**
	 * The like area becomes visible on the first update; the null check skips calls made before
	 * initControllerView.
	 */
	public void updateControllerInfo(String like_cnt) {
		if(likeLayout != null) {
			likeLayout.setVisibility(VISIBLE);
			likeCountView.setText(like_cnt);
		}
	}

	/**
	 * Adds the actions this controller's buttons invoke on the player.
	 */
	public interface MediaPlayerControl extends MediaController.MediaPlayerControl {

	    void fullScreen();
	    void lockScreen();

	}

}
