// Stand-in for the ijkplayer sample widget tv.danmaku.ijk.media.widget.MediaController (a fork; in no
// published artifact): the playback controls (play/pause, seek bar, times) shown in a popup window over an
// anchor view, or in place when the controller comes from XML. The in-tree MediaControllerFull extends it.
// Control views are looked up by the names the app's layouts use (mediacontroller_play_pause,
// mediacontroller_seekbar, mediacontroller_time_current, mediacontroller_time_total).
package tv.danmaku.ijk.media.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class MediaController extends FrameLayout {
  private static final int DEFAULT_TIMEOUT = 3000;
  private static final int FADE_OUT = 1;
  private static final int SHOW_PROGRESS = 2;

  public interface MediaPlayerControl {
    void start();

    void pause();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();

    int getBufferPercentage();
  }

  public interface OnShownListener {
    void onShown();
  }

  public interface OnHiddenListener {
    void onHidden();
  }

  protected MediaPlayerControl mPlayer;
  protected Context mContext;
  protected PopupWindow mWindow;
  protected int mAnimStyle;
  protected View mAnchor;
  protected View mRoot;
  protected SeekBar mProgress;
  protected TextView mEndTime;
  protected TextView mCurrentTime;
  protected long mDuration;
  protected boolean mShowing;
  protected boolean mDragging;
  protected boolean mFromXml = false;
  protected ImageButton mPauseButton;
  protected OnShownListener mShownListener;
  protected OnHiddenListener mHiddenListener;
  public boolean isFullScreen = false;
  public boolean isLockScreen = false;
  private boolean visibleController = true;

  @SuppressLint("HandlerLeak")
  protected Handler mHandler = new Handler(Looper.getMainLooper()) {
    @Override public void handleMessage(Message msg) {
      switch (msg.what) {
        case FADE_OUT:
          hide();
          break;
        case SHOW_PROGRESS:
          long pos = setProgress();
          if (!mDragging && mShowing) {
            msg = obtainMessage(SHOW_PROGRESS);
            sendMessageDelayed(msg, 1000 - (pos % 1000));
            updatePausePlay();
          }
          break;
        default:
          break;
      }
    }
  };

  public MediaController(Context context, AttributeSet attrs) {
    super(context, attrs);
    mRoot = this;
    mFromXml = true;
    initController(context);
  }

  public MediaController(Context context) {
    super(context);
    if (!mFromXml && initController(context)) {
      initFloatingWindow();
    }
  }

  private boolean initController(Context context) {
    mContext = context;
    return true;
  }

  @Override public void onFinishInflate() {
    super.onFinishInflate();
    if (mRoot != null) {
      initControllerView(mRoot);
    }
  }

  private void initFloatingWindow() {
    mWindow = new PopupWindow(mContext);
    mWindow.setFocusable(false);
    mWindow.setBackgroundDrawable(null);
    mWindow.setOutsideTouchable(true);
    mAnimStyle = android.R.style.Animation;
  }

  /** Sets the view the controller window is shown against, and builds the controller views. */
  public void setAnchorView(View view) {
    mAnchor = view;
    if (!mFromXml) {
      removeAllViews();
      mRoot = makeControllerView();
      mWindow.setContentView(mRoot);
      mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    initControllerView(mRoot);
  }

  /** Builds the controller's views; subclasses inflate their own layout into this view. */
  protected View makeControllerView() {
    // This stub builds a plain bar in code: the button, the current time, a seek bar weighted to
    // fill the rest, and the total time. The ijk sample widget inflates its mediacontroller layout
    // resource instead.
    LinearLayout bar = new LinearLayout(mContext);
    bar.setOrientation(LinearLayout.HORIZONTAL);
    bar.setGravity(Gravity.CENTER_VERTICAL);
    ImageButton pause = new ImageButton(mContext);
    pause.setId(idOf("mediacontroller_play_pause"));
    TextView current = new TextView(mContext);
    current.setId(idOf("mediacontroller_time_current"));
    SeekBar seekBar = new SeekBar(mContext);
    seekBar.setId(idOf("mediacontroller_seekbar"));
    TextView total = new TextView(mContext);
    total.setId(idOf("mediacontroller_time_total"));
    bar.addView(pause);
    bar.addView(current);
    bar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    bar.addView(total);
    addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    return this;
  }

  protected void initControllerView(View v) {
    mPauseButton = (ImageButton) findByName(v, "mediacontroller_play_pause");
    if (mPauseButton != null) {
      mPauseButton.requestFocus();
      mPauseButton.setOnClickListener(mPauseListener);
    }
    View progress = findByName(v, "mediacontroller_seekbar");
    if (progress instanceof SeekBar) {
      mProgress = (SeekBar) progress;
      mProgress.setOnSeekBarChangeListener(mSeekListener);
      mProgress.setMax(1000);
    }
    mEndTime = (TextView) findByName(v, "mediacontroller_time_total");
    mCurrentTime = (TextView) findByName(v, "mediacontroller_time_current");
  }

  private int idOf(String name) {
    int id = getResources().getIdentifier(name, "id", mContext.getPackageName());
    return id != 0 ? id : View.generateViewId();
  }

  private View findByName(View root, String name) {
    // This stub finds controls by resource name at run time, unlike the ijk sample widget, which
    // uses compiled R.id constants. A name the app package does not define gives 0 here and so a
    // null view, and initControllerView then leaves that control unset.
    int id = getResources().getIdentifier(name, "id", mContext.getPackageName());
    return id == 0 ? null : root.findViewById(id);
  }

  public void setMediaPlayer(MediaPlayerControl player) {
    mPlayer = player;
    updatePausePlay();
  }

  public void setOnShownListener(OnShownListener l) {
    mShownListener = l;
  }

  public void setOnHiddenListener(OnHiddenListener l) {
    mHiddenListener = l;
  }

  /** Whether show() may display the controller at all. */
  public void setVisibleMediaController(boolean visible) {
    visibleController = visible;
    if (!visible) {
      hide();
    }
  }

  /** Seeks to the given fraction (0..1) of the duration. */
  public void setSeekPos(float ratio) {
    if (mPlayer == null) return;
    long duration = mPlayer.getDuration();
    long pos = (long) (duration * Math.max(0f, Math.min(1f, ratio)));
    mPlayer.seekTo(pos);
    setProgress();
  }

  public void show() {
    show(DEFAULT_TIMEOUT);
  }

  public void show(int timeout) {
    if (!visibleController) return;
    if (!mShowing && mAnchor != null && mAnchor.getWindowToken() != null) {
      if (mPauseButton != null) {
        mPauseButton.requestFocus();
      }
      disableUnsupportedButtons();
      if (mFromXml) {
        setVisibility(View.VISIBLE);
      } else {
        int[] location = new int[2];
        mAnchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0] + mAnchor.getWidth(),
            location[1] + mAnchor.getHeight());
        mWindow.setAnimationStyle(mAnimStyle);
        mWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY, anchorRect.left, anchorRect.bottom);
      }
      mShowing = true;
      if (mShownListener != null) {
        mShownListener.onShown();
      }
    }
    updatePausePlay();
    mHandler.sendEmptyMessage(SHOW_PROGRESS);
    if (timeout != 0) {
      mHandler.removeMessages(FADE_OUT);
      mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
    }
  }

  public boolean isShowing() {
    return mShowing;
  }

  public void hide() {
    if (mShowing) {
      mHandler.removeMessages(SHOW_PROGRESS);
      if (mFromXml) {
        setVisibility(View.GONE);
      } else if (mWindow != null && mWindow.isShowing()) {
        mWindow.dismiss();
      }
      mShowing = false;
      if (mHiddenListener != null) {
        mHiddenListener.onHidden();
      }
    }
  }

  /** Disables the pause button when the player cannot pause. */
  protected void disableUnsupportedButtons() {
    if (mPauseButton != null && mPlayer == null) {
      mPauseButton.setEnabled(false);
    }
  }

  protected long setProgress() {
    if (mPlayer == null || mDragging) return 0;
    long position = mPlayer.getCurrentPosition();
    long duration = mPlayer.getDuration();
    if (mProgress != null) {
      if (duration > 0) {
        mProgress.setProgress((int) (1000L * position / duration));
      }
      mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * 10);
    }
    mDuration = duration;
    if (mEndTime != null) mEndTime.setText(generateTime(mDuration));
    if (mCurrentTime != null) mCurrentTime.setText(generateTime(position));
    return position;
  }

  protected void updatePausePlay() {
    if (mRoot == null || mPauseButton == null || mPlayer == null) return;
    mPauseButton.setSelected(mPlayer.isPlaying());
  }

  protected void doPauseResume() {
    if (mPlayer == null) return;
    if (mPlayer.isPlaying()) {
      mPlayer.pause();
    } else {
      mPlayer.start();
    }
    updatePausePlay();
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    show(DEFAULT_TIMEOUT);
    return true;
  }

  @Override public boolean dispatchKeyEvent(KeyEvent event) {
    int keyCode = event.getKeyCode();
    if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
      doPauseResume();
      show(DEFAULT_TIMEOUT);
      if (mPauseButton != null) mPauseButton.requestFocus();
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
      hide();
      return true;
    }
    show(DEFAULT_TIMEOUT);
    return super.dispatchKeyEvent(event);
  }

  @Override public void setEnabled(boolean enabled) {
    if (mPauseButton != null) mPauseButton.setEnabled(enabled);
    if (mProgress != null) mProgress.setEnabled(enabled);
    disableUnsupportedButtons();
    super.setEnabled(enabled);
  }

  private final View.OnClickListener mPauseListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      doPauseResume();
      show(DEFAULT_TIMEOUT);
    }
  };

  private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
    @Override public void onStartTrackingTouch(SeekBar bar) {
      mDragging = true;
      show(3600000);
      mHandler.removeMessages(SHOW_PROGRESS);
    }

    @Override public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
      if (!fromUser || mPlayer == null) return;
      long newPosition = (mDuration * progress) / 1000;
      mPlayer.seekTo(newPosition);
      if (mCurrentTime != null) mCurrentTime.setText(generateTime(newPosition));
    }

    @Override public void onStopTrackingTouch(SeekBar bar) {
      mDragging = false;
      show(DEFAULT_TIMEOUT);
      mHandler.removeMessages(SHOW_PROGRESS);
      mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
    }
  };

  /** Formats milliseconds as mm:ss, or h:mm:ss from one hour. */
  public static String generateTime(long position) {
    int totalSeconds = (int) (position / 1000);
    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;
    if (hours > 0) {
      return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    }
    return String.format(Locale.US, "%02d:%02d", minutes, seconds);
  }
}
