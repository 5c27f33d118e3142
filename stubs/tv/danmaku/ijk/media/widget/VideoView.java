// Stand-in for the ijkplayer sample widget tv.danmaku.ijk.media.widget.VideoView (a fork; in no published
// artifact). The native ijk player is not rebuilt, so this view plays nothing: it goes through the player's
// states (buffering, prepared, started, paused, completed, error) and reports them to the listeners the
// code sets, with no frames and a duration of 0. Its size follows the layout mode and the bitmap size
// given by setBitmapSize (the thumbnail's). The in-tree VideoViewFull extends it.
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {
  public static final int VIDEO_LAYOUT_ORIGIN = 0;
  public static final int VIDEO_LAYOUT_SCALE = 1;
  public static final int VIDEO_LAYOUT_STRETCH = 2;
  public static final int VIDEO_LAYOUT_ZOOM = 3;

  private static final int STATE_ERROR = -1;
  private static final int STATE_IDLE = 0;
  private static final int STATE_PREPARING = 1;
  private static final int STATE_PREPARED = 2;
  private static final int STATE_PLAYING = 3;
  private static final int STATE_PAUSED = 4;
  private static final int STATE_PLAYBACK_COMPLETED = 5;

  protected Context mContext;
  public boolean isStarted = false;
  public boolean isTouching = false;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private String mUri;
  private int mCurrentState = STATE_IDLE;
  private int mTargetState = STATE_IDLE;
  private long mSeekWhenPrepared;
  protected int mVideoWidth;
  protected int mVideoHeight;
  private int mVideoLayout = VIDEO_LAYOUT_SCALE;
  private int mOffsetX;
  private int mOffsetY;
  private float mVolumeLeft = 1f;
  private float mVolumeRight = 1f;
  private MediaController mMediaController;
  private View mMediaBufferingIndicator;
  private IMediaPlayer.OnPreparedListener mOnPreparedListener;
  private IMediaPlayer.OnCompletionListener mOnCompletionListener;
  private IMediaPlayer.OnErrorListener mOnErrorListener;
  private IMediaPlayer.OnBufferingStateListener mOnBufferingStateListener;

  /** The player the listeners receive. */
  private final IMediaPlayer mMediaPlayer = new IMediaPlayer() {
    @Override public void setVolume(float leftVolume, float rightVolume) {
      mVolumeLeft = leftVolume;
      mVolumeRight = rightVolume;
    }
  };

  public VideoView(Context context) {
    super(context);
    mContext = context;
  }

  public VideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
  }

  public VideoView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;
  }

  public void setVideoPath(String path) {
    mUri = path;
    mSeekWhenPrepared = 0;
    openVideo();
    requestLayout();
    invalidate();
  }

  private void openVideo() {
    if (mUri == null) {
      return;
    }
    mCurrentState = STATE_PREPARING;
    setBuffering(true);
    attachMediaController();
    // Preparation ends on the next main-thread turn in this stub, and nothing is read from mUri;
    // the ijk VideoView instead opens a native player on the path and waits for its prepared
    // callback.
    handler.post(new Runnable() {
      @Override public void run() {
        if (mCurrentState != STATE_PREPARING) return;
        mCurrentState = STATE_PREPARED;
        setBuffering(false);
        if (mOnPreparedListener != null) {
          mOnPreparedListener.onPrepared(mMediaPlayer);
        }
        if (mMediaController != null) {
          mMediaController.setEnabled(true);
        }
        if (mTargetState == STATE_PLAYING) {
          start();
        }
      }
    });
  }

  private void setBuffering(boolean buffering) {
    if (mMediaBufferingIndicator != null) {
      mMediaBufferingIndicator.setVisibility(buffering ? View.VISIBLE : View.GONE);
    }
    if (mOnBufferingStateListener != null) {
      mOnBufferingStateListener.onBufferingState(buffering);
    }
  }

  public void setMediaController(MediaController controller) {
    if (mMediaController != null) {
      mMediaController.hide();
    }
    mMediaController = controller;
    attachMediaController();
  }

  private void attachMediaController() {
    if (mMediaController != null) {
      mMediaController.setMediaPlayer(this);
      View anchorView = getParent() instanceof View ? (View) getParent() : this;
      mMediaController.setAnchorView(anchorView);
      mMediaController.setEnabled(isInPlaybackState());
    }
  }

  public void setMediaBufferingIndicator(View indicator) {
    if (mMediaBufferingIndicator != null) {
      mMediaBufferingIndicator.setVisibility(View.GONE);
    }
    mMediaBufferingIndicator = indicator;
  }

  public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
    mOnPreparedListener = l;
  }

  public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
    mOnCompletionListener = l;
  }

  public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
    mOnErrorListener = l;
  }

  public void setOnBufferingStateListener(IMediaPlayer.OnBufferingStateListener l) {
    mOnBufferingStateListener = l;
  }

  /** The size used to lay the video out (the thumbnail's, as no frames are decoded). */
  public void setBitmapSize(int widthSize, int heightSize) {
    mVideoWidth = widthSize;
    mVideoHeight = heightSize;
    requestLayout();
  }

  /** Offsets of the view for the centered layout mode. */
  public void setViewSize(int offsetX, int offsetY) {
    mOffsetX = offsetX;
    mOffsetY = offsetY;
    requestLayout();
  }

  public void setVideoLayout(int layout) {
    mVideoLayout = layout;
    requestLayout();
  }

  public int getVideoWidth() {
    return mVideoWidth;
  }

  public int getVideoHeight() {
    return mVideoHeight;
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
    int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
    if (mVideoWidth > 0 && mVideoHeight > 0 && mVideoLayout != VIDEO_LAYOUT_STRETCH) {
      float videoRatio = (float) mVideoWidth / mVideoHeight;
      float viewRatio = height > 0 ? (float) width / height : videoRatio;
      if (mVideoLayout == VIDEO_LAYOUT_ORIGIN && mVideoWidth < width && mVideoHeight < height) {
        width = mVideoWidth;
        height = mVideoHeight;
      } else if (mVideoLayout == VIDEO_LAYOUT_ZOOM ? viewRatio < videoRatio : viewRatio > videoRatio) {
        width = (int) (height * videoRatio);
      } else {
        height = (int) (width / videoRatio);
      }
    }
    setMeasuredDimension(width, height);
  }

  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (mOffsetX != 0 || mOffsetY != 0) {
      setTranslationX(mOffsetX);
      setTranslationY(mOffsetY);
    }
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    if (isInPlaybackState() && mMediaController != null) {
      isTouching = true;
      touchMediaControlsVisiblity();
    }
    return false;
  }

  /** Shows the controls when hidden, hides them when shown. */
  public void touchMediaControlsVisiblity() {
    if (mMediaController == null) return;
    if (mMediaController.isShowing()) {
      mMediaController.hide();
    } else {
      mMediaController.show();
    }
  }

  @Override public void start() {
    if (isInPlaybackState()) {
      mCurrentState = STATE_PLAYING;
      isStarted = true;
      // Nothing is decoded, so playback of the (empty) media ends at once.
      handler.post(new Runnable() {
        @Override public void run() {
          if (mCurrentState != STATE_PLAYING) return;
          mCurrentState = STATE_PLAYBACK_COMPLETED;
          mTargetState = STATE_PLAYBACK_COMPLETED;
          if (mMediaController != null) {
            mMediaController.hide();
          }
          if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion(mMediaPlayer);
          }
        }
      });
    } else if (mUri == null && mOnErrorListener != null) {
      mCurrentState = STATE_ERROR;
      mOnErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_IO, 0);
    }
    mTargetState = STATE_PLAYING;
  }

  @Override public void pause() {
    if (isInPlaybackState() && mCurrentState == STATE_PLAYING) {
      mCurrentState = STATE_PAUSED;
    }
    mTargetState = STATE_PAUSED;
  }

  public void stopPlayback() {
    handler.removeCallbacksAndMessages(null);
    mCurrentState = STATE_IDLE;
    mTargetState = STATE_IDLE;
    isStarted = false;
  }

  @Override public long getDuration() {
    return isInPlaybackState() ? 0 : -1;
  }

  @Override public long getCurrentPosition() {
    return isInPlaybackState() ? mSeekWhenPrepared : 0;
  }

  @Override public void seekTo(long msec) {
    // The ijk VideoView seeks its player when in playback state and otherwise keeps the position
    // for after preparing; this stub only stores a clamped position. Once prepared the duration is
    // 0, so seekTo(5000) stores 0. Before then getDuration gives -1, so 5000 is kept as is and
    // getCurrentPosition returns it after preparing.
    mSeekWhenPrepared = Math.max(0, Math.min(msec, getDuration() < 0 ? msec : getDuration()));
  }

  @Override public boolean isPlaying() {
    return isInPlaybackState() && mCurrentState == STATE_PLAYING;
  }

  @Override public int getBufferPercentage() {
    // Always 100 once prepared in this stub, where the ijk VideoView reports the percentage its
    // player last buffered.
    return isInPlaybackState() ? 100 : 0;
  }

  protected boolean isInPlaybackState() {
    return mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
  }
}
