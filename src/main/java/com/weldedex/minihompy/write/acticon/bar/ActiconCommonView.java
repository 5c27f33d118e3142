/*
 * Shows a small animated image, either the default loading image or one downloaded from a URL, by
 * playing a bitmap of four stacked frames. Each new bitmap goes to a fresh FrameAnimator, which
 * splits it into frames on a background task and scales one frame per request. FrameTicker's timer
 * asks the animator for its next frame every 200 ms on the main thread, and each ready frame comes
 * back through onFrame, which stores it in currentFrame and redraws the view. startRunning and
 * stopRunning drive the ticker, and playback ends itself after LOOP_COUNT passes.
 */
package com.weldedex.minihompy.write.acticon.bar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.allerio.apps.popcorn.utils.DensityUtil;
import com.weldedex.minihompy.write.acticon.common.ActiconDefines;
import com.weldedex.minihompy.write.acticon.data.ActiconDownloadTask;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class ActiconCommonView extends View {
	private final Context context;
	@Nullable
	private Callback callback;
	private final Paint paint;
	private final FrameTicker frameTicker;
	@Nullable
	private ActiconDownloadTask downloadTask;

	@Nullable
	private String acticonUrl;
	@Nullable
	private Bitmap sourceBitmap;
	@Nullable
	private Bitmap currentFrame;
	@NonNull
	private final Rect srcRect = new Rect();
	@NonNull
	private final Rect dstRect = new Rect();
	private int viewWidth;
	private int viewHeight;
	private boolean running = false;
	private int loopsPlayed = 0;
	public static final int LOOP_COUNT = 3;


	public ActiconCommonView(@NonNull final Context context) {
		this(context, null);
	}

	public ActiconCommonView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		paint = new Paint();
		frameTicker = new FrameTicker();
		// Default maximum frame size, used until setSize changes it; FrameAnimator scales frames
		// to fit inside this box.
		viewWidth = DensityUtil.getDpToPix(this.context, 134.0);
		viewHeight = DensityUtil.getDpToPix(this.context, 96.0);
		// The ticker is not active yet, so this only builds an animator and shows its first frame
		// without starting playback.
		loadDefaultImage();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		frameTicker.stop();
	}

	@Override
	public void onWindowFocusChanged(final boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// The paused flag is set only here, so focus returning restarts ticking only if focus loss
		// stopped it, not after pauseRunning or stopRunning; running is left unchanged either way.
		if (hasWindowFocus) {
			if (frameTicker.isPaused()) {
				frameTicker.setPaused(false);
				frameTicker.start();
			}
		} else {
			if (frameTicker.isActive()) {
				// pause keeps the animator's frame index, so playback continues from the same
				// frame when focus returns.
				frameTicker.pause();
				frameTicker.setPaused(true);
			}
		}
	}

	public void setCallback(@Nullable final Callback callback) {
		this.callback = callback;
	}

	public void setActicon(@Nullable final String url) {
		// A repeated URL is ignored, but null is never treated as a repeat, so setActicon(null)
		// always reloads the default image.
		if (acticonUrl != null && acticonUrl.equals(url)) {
			return;
		}
		acticonUrl = url;
		if (url == null) {
			if (downloadTask != null) {
				downloadTask.cancel(true);
				downloadTask = null;
			}
			loadDefaultImage();
		} else {
			loadFromUrl(url);
		}
	}

	public void startRunning() {
		// The timer's first tick runs with no delay, so the first frame request is posted at once.
		loopsPlayed = 0;
		running = true;
		frameTicker.start();
		if (callback != null) {
			callback.onStart();
		}
	}

	public void pauseRunning() {
		running = false;
		frameTicker.pause();
	}

	public void stopRunning() {
		loopsPlayed = 0;
		running = false;
		// stop also resets the animator to frame 0, unlike pause, so the next start begins a fresh
		// pass.
		frameTicker.stop();
		if (callback != null) {
			callback.onEnd();
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void setSize(final int width, final int height) {
		viewWidth = width;
		viewHeight = height;
		// Rebuilds the animator from the kept source bitmap so frames are rescaled to the new
		// size; does nothing if no bitmap is kept.
		reapplyBitmap();
	}

	private void loadDefaultImage() {
		setBitmap(ActiconDefines.GetCommonLoadinImg(context));
	}

	private void loadFromUrl(@NonNull final String url) {
		if (downloadTask != null) {
			downloadTask.cancel(true);
		}

		downloadTask = new ActiconDownloadTask(context, url);
		downloadTask.SetCallBack(this::onDownloaded);
		downloadTask.execute();
	}

	private void onDownloaded(final Bitmap bitmap) {
		// The finished task is dropped so later cancels in setActicon or recycle do not touch it.
		downloadTask = null;
		setBitmap(bitmap);
	}

	private void reapplyBitmap() {
		setBitmap(sourceBitmap);
	}

	private void setBitmap(@Nullable final Bitmap bitmap) {
		// Ticking is stopped while the animator is swapped and restarted afterwards only if it was
		// running before.
		final boolean active = frameTicker.isActive();
		if (active) {
			frameTicker.stop();
		}
		sourceBitmap = bitmap;

		// With a null bitmap the old animator is kept and keeps playing, but sourceBitmap is now
		// null, so a later setSize rebuilds nothing.
		if (bitmap == null) {
			if (active) {
				frameTicker.start();
			}
			return;
		}
		loopsPlayed = 0;
		// setAnimator releases the old animator and starts this one, which later shows its first
		// frame as frame -1.
		frameTicker.setAnimator(new FrameAnimator(bitmap, 4, viewWidth, viewHeight, this::onFrame));
		if (active) {
			frameTicker.start();
		}
	}

	private void onFrame(final Bitmap bitmap, final int frameNumber) {
		// Frame 3 ends a pass, so with LOOP_COUNT 3 a run from frame 0 shows 12 frames and the
		// 13th delivery stops playback and calls onEnd; that frame is still drawn.
		if (loopsPlayed == LOOP_COUNT) {
			stopRunning();
		} else if (frameNumber == 3) {
			loopsPlayed++;
		}

		currentFrame = bitmap;
		if (frameNumber >= 0) {
			invalidate();
		} else {
			requestLayout();
			invalidate();
		}
	}

	public void recycle() {
		// Cancels a pending download too, but keeps the current animator and its frames.
		stopRunning();

		if (downloadTask != null) {
			downloadTask.cancel(true);
			downloadTask = null;
		}
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Without a usable frame the view falls back to the standard View measurement.
		if (currentFrame == null || currentFrame.isRecycled()) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}

		int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final float bitmapWidth = currentFrame.getWidth();
		final float bitmapHeight = currentFrame.getHeight();

		// Only when a side is unconstrained is it derived from the frame's aspect ratio; if both
		// have a size, both are used as given.
		if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
			if (widthMode != MeasureSpec.UNSPECIFIED) {
				// For example, width 268 with a 134x96 frame and no padding gives height
				// 268*96/134 = 192.
				desiredHeight = (int)((desiredWidth - getPaddingTop() - getPaddingBottom()) * bitmapHeight / bitmapWidth);
			} else if (heightMode != MeasureSpec.UNSPECIFIED) {
				desiredWidth = (int)((desiredHeight - getPaddingLeft() - getPaddingRight()) * bitmapWidth / bitmapHeight);
			} else {
				// With neither side constrained, the view takes the frame's own pixel size.
				desiredWidth = (int)(bitmapWidth);
				desiredHeight = (int)(bitmapHeight);
			}
		}

		setMeasuredDimension(desiredWidth, desiredHeight);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (currentFrame == null || currentFrame.isRecycled()) {
			return;
		}
		srcRect.set(0, 0, currentFrame.getWidth(), currentFrame.getHeight());

		final int canvasWidth = canvas.getWidth();
		final int canvasHeight = canvas.getHeight();
		final float bitmapWidth = currentFrame.getWidth();
		final float bitmapHeight = currentFrame.getHeight();
		final float width = canvasWidth - getPaddingLeft() - getPaddingRight();
		final float height = canvasHeight - getPaddingTop() - getPaddingBottom();
		final float scaleX = width / bitmapWidth;
		final float scaleY = height / bitmapHeight;
		// The frame is fitted inside the padded area, shrunk if needed but never enlarged.
		final float scale = Math.min(1f, Math.min(scaleX, scaleY));
		final int deltaX = (int)(Math.max(0, width - bitmapWidth * scale) / 2f);
		// For example, a 300x200 canvas with no padding and a 134x96 frame: scale 1, deltaX 83,
		// deltaY 52, so dst is 83,52 to 217,148, a centred 134x96 box.
		final int deltaY = (int)(Math.max(0, height - bitmapHeight * scale) / 2f);

		dstRect.set(getPaddingLeft() + deltaX, getPaddingTop() + deltaY, canvasWidth - (getPaddingRight() + deltaX), canvasHeight - (getPaddingBottom() + deltaY));
		paint.setAlpha(255);
		canvas.drawBitmap(currentFrame, srcRect, dstRect, paint);
	}

	public interface Callback {
		void onStart();

		void onEnd();
	}


	/**
	 * Turns one strip bitmap into frames and delivers them one at a time, scaled to the maximum
	 * size, through its listener; all of its methods and task callbacks run on the main thread.
	 */
	static class FrameAnimator {
		private final Bitmap source;
		private final int frameCount;
		private final int maxWidth;
		private final int maxHeight;
		private final FrameListener listener;
		/**
		 * 0 means usable; 1 split failed, 2 scale failed, 3 released. Any nonzero value blocks
		 * every later render and notify.
		 */
		private int errorCode = 0;
		private int frameIndex = 0;
		private Bitmap[] frames;
		private Bitmap currentFrame;
		private SplitTask splitTask;
		private ScaleTask scaleTask;

		FrameAnimator(final Bitmap source,
		              final int frameCount,
		              final int maxWidth, final int maxHeight,
		              final FrameListener listener) {
			this.source = source;
			this.frameCount = frameCount;
			this.maxWidth = maxWidth;
			this.maxHeight = maxHeight;
			this.listener = listener;
		}

		public void start() {
			// Frame -1 shows frames[0], and notifyFrame then sets frameIndex to (-1+1)%4 = 0, so
			// the first tick shows frame 0 again.
			if (frames == null) {
				startAt(-1);
			} else {
				renderFrame(-1);
			}
		}

		public void resume() {
			if (frames == null) {
				startAt(0);
			} else {
				renderFrame(frameIndex);
			}
		}

		public void reset() {
			frameIndex = 0;
		}

		public void release() {
			if (splitTask != null) {
				splitTask.cancel(true);
				splitTask = null;
			}
			if (scaleTask != null) {
				scaleTask.cancel(true);
				scaleTask = null;
			}
			if (frames != null) {
				for (final Bitmap frame : frames) {
					frame.recycle();
				}
				frames = null;
			}
			if (currentFrame != null) {
				currentFrame.recycle();
				currentFrame = null;
			}
			frameIndex = 0;
			// Setting errorCode 3 makes every later start, resume or notify on this animator a
			// no-op.
			errorCode = 3;
		}

		private void startAt(final int frameNumber) {
			if (errorCode > 0) {
				Timber.d("Failed to start, error=%s", errorCode);
				return;
			}
			// While a scale is pending, no new split starts.
			if (scaleTask != null) {
				return;
			}
			loadFrames(frameNumber);
		}

		private void loadFrames(final int frameNumber) {
			splitTask = new SplitTask(source, frameCount, frames -> onFramesLoaded(frameNumber, frames));
			splitTask.execute();
		}

		private void onFramesLoaded(final int frameNumber, final Bitmap[] frames) {
			splitTask = null;
			this.frames = frames;
			if (frames == null) {
				errorCode = 1;
			}
			renderFrame(frameNumber);
		}

		private void renderFrame(final int frameNumber) {
			if (errorCode > 0) {
				Timber.w("Failed to start, error=%s", errorCode);
				return;
			}
			if (frames == null) {
				Timber.w("Failed to start, frames are not ready");
				return;
			}
			scaleFrame(frameNumber);
		}

		private void scaleFrame(final int frameNumber) {
			// Frame -1 maps to index 0.
			final Bitmap frame = frames[Math.max(0, frameNumber)];
			if (frame == null || frame.isRecycled()) {
				return;
			}
			// Bitmap.createScaledBitmap may return its input when no scaling is needed, and the
			// previous result is recycled in onFrameScaled, so scaling a copy keeps the split
			// frames from being recycled.
			final Bitmap bitmap = frame.copy(frame.getConfig(), false);
			scaleTask = new ScaleTask(bitmap, maxWidth, maxHeight, scaledFrame -> onFrameScaled(frameNumber, scaledFrame));
			scaleTask.execute();
		}

		private void onFrameScaled(final int frameNumber, final Bitmap scaledFrame) {
			scaleTask = null;

			if (currentFrame != null) {
				// The view may still hold this bitmap, which is why onDraw and onMeasure check
				// isRecycled.
				currentFrame.recycle();
			}
			currentFrame = scaledFrame;
			if (scaledFrame == null || scaledFrame.isRecycled()) {
				errorCode = 2;
			}
			notifyFrame(frameNumber);
		}

		private void notifyFrame(final int frameNumber) {
			if (errorCode > 0) {
				Timber.w("Failed to start, error=%s", errorCode);
				return;
			}
			if (currentFrame == null) {
				Timber.w("Failed to start, current frame is not ready");
				return;
			}
			listener.onFrameReady(currentFrame, frameNumber);
			// Advances to the next frame, wrapping at frameCount: frame 3 of 4 leads to 0.
			frameIndex = (frameNumber + 1) % frameCount;
		}

		@FunctionalInterface
		interface FrameListener {
			void onFrameReady(@NonNull Bitmap frame, int frameNumber);
		}

		static class ScaleTask extends AsyncTask<Void, Void, Bitmap> {
			@NonNull
			private final Bitmap source;
			private final int targetWidth;
			private final int targetHeight;
			private final ScaledListener listener;

			@FunctionalInterface
			interface ScaledListener {
				void onComplete(@Nullable Bitmap bitmap);
			}

			ScaleTask(@NonNull final Bitmap source,
			          final int targetWidth, final int targetHeight,
			          final ScaledListener listener) {
				this.source = source;
				this.targetWidth = targetWidth;
				this.targetHeight = targetHeight;
				this.listener = listener;
			}

			@Nullable
			@Override
			protected Bitmap doInBackground(final Void... params) {
				try {
					if (source.isRecycled()) {
						return null;
					}
					final float bitmapWidth = source.getWidth();
					final float bitmapHeight = source.getHeight();
					final float ratio;
					// The smaller ratio keeps the whole frame inside the box and may enlarge it: a
					// 100x50 frame with target 134x96 gives min(1.34, 1.92) = 1.34, so 134x67.
					if (targetWidth > 0 && targetHeight > 0) {
						final float wr = targetWidth / bitmapWidth;
						final float hr = targetHeight / bitmapHeight;
						ratio = Math.min(wr, hr);
					} else if (targetWidth > 0) {
						ratio = targetWidth / bitmapWidth;
					} else if (targetHeight > 0) {
						ratio = targetHeight / bitmapHeight;
					} else {
						// With no positive target size, the frame keeps its size.
						ratio = 1f;
					}
					return Bitmap.createScaledBitmap(source, (int)(bitmapWidth * ratio), (int)(bitmapHeight * ratio), true);
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(@Nullable final Bitmap bitmap) {
				listener.onComplete(bitmap);
			}
		}

		static class SplitTask extends AsyncTask<Void, Void, Bitmap[]> {
			@NonNull
			private final Bitmap source;
			private final int frameCount;
			private final FramesListener listener;

			@FunctionalInterface
			interface FramesListener {
				void onComplete(@Nullable Bitmap[] frames);
			}

			SplitTask(@NonNull final Bitmap source, final int frameCount, final FramesListener listener) {
				this.source = source;
				this.frameCount = frameCount;
				this.listener = listener;
			}

			@Nullable
			@Override
			protected Bitmap[] doInBackground(final Void... params) {
				try {
					if (source.isRecycled()) {
						return null;
					}
					// The source is a vertical strip of equally tall frames.
					final Bitmap[] bitmaps = new Bitmap[frameCount];
					final int width = source.getWidth();
					// Integer division drops leftover rows: a 134x386 strip gives 96-pixel frames
					// at tops 0, 96, 192, 288, and the last two rows are unused.
					final int height = source.getHeight() / frameCount;
					for (int index = 0; index < frameCount; ++index) {
						final int top = index * height;
						bitmaps[index] = Bitmap.createBitmap(source, 0, top, width, height);
					}
					return bitmaps;
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(@Nullable final Bitmap[] bitmaps) {
				// If any piece was already recycled, the whole split counts as failed and null is
				// reported.
				if (bitmaps != null) {
					for (final Bitmap bitmap : bitmaps) {
						if (bitmap.isRecycled()) {
							listener.onComplete(null);
							return;
						}
					}
				}
				listener.onComplete(bitmaps);
			}
		}
	}


	/**
	 * Owns the animator and a repeating Timer that requests frames. active means ticks may reach
	 * the animator. paused is a separate marker set only by the view's focus handling.
	 */
	static class FrameTicker {
		@Nullable
		private Timer timer;
		@Nullable
		private FrameAnimator animator;
		private boolean active = false;
		private boolean paused = false;
		private final Handler mainHandler = new Handler(Looper.getMainLooper());

		public void start() {
			// Any earlier timer is cancelled first, so at most one timer ticks at a time.
			cancelTimer();
			active = true;
			timer = new Timer();
			// Ticks come every 200 ms on the Timer's own thread, and each tick posts a request to
			// the main thread for the animator's next frame. With four frames one pass takes about 800
			// ms.
			timer.scheduleAtFixedRate(createTimerTask(), 0, 200);
		}

		public void pause() {
			// Ticks already posted to the main thread check active and then do nothing.
			active = false;
			cancelTimer();
		}

		public void stop() {
			cancelTimer();
			active = false;
			if (animator != null) {
				animator.reset();
			}
		}

		public boolean isActive() {
			return active;
		}

		void setPaused(final boolean paused) {
			this.paused = paused;
		}

		boolean isPaused() {
			return paused;
		}

		void setAnimator(@Nullable final FrameAnimator frameManager) {
			if (animator != null) {
				// The old animator is released so its frames are recycled and its pending tasks
				// are cancelled.
				animator.release();
			}
			animator = frameManager;
			if (animator != null) {
				animator.start();
			}
		}

		private void cancelTimer() {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		private TimerTask createTimerTask() {
			return new TimerTask() {
				@Override
				public void run() {
					// The animator is only touched on the main thread, where it is also replaced
					// and released.
					mainHandler.post(() -> {
						if (active && animator != null) {
							animator.resume();
						}
					});
				}
			};
		}
	}
}
