// Stand-in for the ijkplayer-sample-derived widget tv.danmaku.ijk.media.widget.MediaControllerExo (a fork;
// in no published artifact): the playback controls of MediaController driven by an ExoPlayer
// PlayerControl (android.widget.MediaController.MediaPlayerControl), plus the full-screen toggle with its
// listeners. The in-tree MediaControllerFullExo extends it.
package tv.danmaku.ijk.media.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.WindowManager;

public class MediaControllerExo extends MediaController {
  /** Seek bar range, in progress units. */
  private static final int MAX_PROGRESS = 1000;

  public interface OnFullScreenListener {
    void onFullScreenMode(boolean isFull);
  }

  public interface OnMyOrientationChangedListener {
    void onMyOrientationChanged(boolean isFullScreen);
  }

  protected OnFullScreenListener onFullScreenListener;
  protected OnMyOrientationChangedListener orientationChangedListener;
  private android.widget.MediaController.MediaPlayerControl exoControl;

  public MediaControllerExo(Context context) {
    super(context);
  }

  public MediaControllerExo(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Drives the controls from an ExoPlayer PlayerControl. */
  public void setMediaPlayer(final android.widget.MediaController.MediaPlayerControl control) {
    exoControl = control;
    setMediaPlayer(control == null ? null : new MediaPlayerControl() {
      @Override public void start() {
        control.start();
      }

      @Override public void pause() {
        control.pause();
      }

      @Override public long getDuration() {
        return control.getDuration();
      }

      @Override public long getCurrentPosition() {
        return control.getCurrentPosition();
      }

      @Override public void seekTo(long pos) {
        control.seekTo((int) pos);
      }

      @Override public boolean isPlaying() {
        return control.isPlaying();
      }

      @Override public int getBufferPercentage() {
        return control.getBufferPercentage();
      }
    });
  }

  public void setOnFullScreenListener(OnFullScreenListener listener) {
    onFullScreenListener = listener;
  }

  public void setOnMyOrientationChagnedListener(OnMyOrientationChangedListener listener) {
    orientationChangedListener = listener;
  }

  /** Toggles full screen: window flag, orientation, and the listeners. */
  public void fullScreen() {
    isFullScreen = !isFullScreen;
    Activity activity = (Activity) mContext;
    if (isFullScreen) {
      activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    } else {
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
    if (orientationChangedListener != null) {
      orientationChangedListener.onMyOrientationChanged(isFullScreen);
    }
    if (onFullScreenListener != null) {
      onFullScreenListener.onFullScreenMode(isFullScreen);
    }
  }

  /** Current playback position in milliseconds (0 without a player). */
  public long getCurrentPosition() {
    return exoControl == null ? 0 : exoControl.getCurrentPosition();
  }

  public long getTotalDurationInSeconds() {
    return exoControl == null ? 0 : Math.max(0, exoControl.getDuration()) / 1000;
  }

  public int getMaxProgressValue() {
    return mProgress != null ? mProgress.getMax() : MAX_PROGRESS;
  }

  /** Position of the seek bar as a fraction 0..1. */
  public float getSeekPosByRatio() {
    if (mProgress != null && mProgress.getMax() > 0) {
      return (float) mProgress.getProgress() / mProgress.getMax();
    }
    long duration = exoControl == null ? 0 : exoControl.getDuration();
    return duration > 0 ? (float) exoControl.getCurrentPosition() / duration : 0f;
  }

  /** Moves the seek bar and the player to the given fraction 0..1 of the duration. */
  public void setSeekPosByRatio(float ratio) {
    float clamped = Math.max(0f, Math.min(1f, ratio));
    if (mProgress != null) {
      mProgress.setProgress(Math.round(clamped * mProgress.getMax()));
    }
    setSeekPos(clamped);
  }

  /** Hides the controls and drops the player and listeners. */
  public void release() {
    hide();
    mHandler.removeCallbacksAndMessages(null);
    exoControl = null;
    mPlayer = null;
    onFullScreenListener = null;
    orientationChangedListener = null;
  }
}
