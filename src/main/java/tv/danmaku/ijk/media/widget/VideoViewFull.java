/*
 * Video view whose fullscreen toggle drives a MediaControllerFull directly. It flips the
 * controller's isFullScreen, sets the window flags and a fixed landscape or portrait orientation,
 * swaps the button icon and closes the chat panel on exit. backEvent lets the host know whether
 * Back should be handled normally.
 */
package tv.danmaku.ijk.media.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.WindowManager;
import com.pelridor.minihompy.R;

public class VideoViewFull extends VideoView implements MediaControllerFull.MediaPlayerControl {
    @SuppressWarnings("unused")
	private final static String TAG = VideoViewFull.class.getName();
    private MediaControllerFull mediaController;

    public VideoViewFull(Context context) {
        super(context);
    }

    public VideoViewFull(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewFull(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMediaController(MediaController controller){
    	super.setMediaController(controller);
    	// Any controller other than a MediaControllerFull throws ClassCastException here.
    	mediaController = ((MediaControllerFull)controller);
    }

    @Override
    public void lockScreen() {}

    @Override
    public void fullScreen() {
		// Does nothing while the controller is locked or absent.
		if (mediaController != null && !mediaController.isLockScreen) {
			mediaController.isFullScreen = !mediaController.isFullScreen;
			Activity activity = (Activity)mContext;
	        if (mediaController.isFullScreen) {
	        	activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        	mediaController.fullScreen.setBackgroundResource(R.drawable.mediacontroller_compact_button);
	        } else {
	        	activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        	mediaController.fullScreen.setBackgroundResource(R.drawable.mediacontroller_expand_button);
	        	mediaController.isChatView = false;
	        	mediaController.chatViewVisible();
	        }
        }
    }
    /**
     * Returns false and does nothing while locked. In fullscreen it leaves fullscreen and returns
     * false. Otherwise, or with no controller, it returns true so the caller handles Back.
     */
    public boolean backEvent() {
    	if (mediaController != null) {
	    	if (mediaController.isLockScreen) {
	    		return false;
	    	} else if (mediaController.isFullScreen) {
	    		fullScreen();
	    		return false;
	    	} else {
	    		return true;
	    	}
    	} else {
    		return true;
    	}
    }

    @Override
    public void setBitmapSize(int widthSize, int heightSize) {
    	super.setBitmapSize(widthSize, heightSize);
    }
}
